/*
 * Binds Posts records into rows that show either a club-style entry (only a name) or a topic entry
 * with author avatar, nickname, badge, owned car series, title, reply count and time, plus a radio
 * button for multi-select. While isShowRadio is on, tapping the avatar or nickname toggles that
 * post in the selection list and broadcasts the new selected and total counts. While it is off,
 * the same taps open the author's user page. Selection is matched by id, and each change calls
 * notifyDataSetChanged so getView redraws the check state of every visible row.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.Posts;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

public class OwnerTopicAdapter2 extends ArrayListAdapter<Posts> {
    private boolean isSelectAllMode = false;//全选标识
    private boolean isShowRadio = false;//单选按钮的显示标识

    /**
     * getIsSelected returns this list itself, so callers share the live selection.
     */
    private List<Posts> isSelected;//被选中的
    private Context context;

    public OwnerTopicAdapter2(Activity context) {
        super(context);
        this.context = context;
        isSelected = new ArrayList<>();
    }

    public boolean isShowRadio() {
        return isShowRadio;
    }

    public void setShowRadio(boolean isShowRadio) {
        this.isShowRadio = isShowRadio;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final Posts item = mList.get(position);
        final ViewHolder holder;
        if (row == null) {
            holder = new ViewHolder();
            row = mContext.getLayoutInflater().inflate(R.layout.owner_collect_topic_new_item1, null);
            holder.radioButton = (RadioButton) row.findViewById(R.id.owner_article_item_cb);
            holder.vUsericon = (AHPictureView) row.findViewById(R.id.iv_user_icon);
            holder.vCertificateCar = (ImageView) row.findViewById(R.id.iv_certificate_car);
            holder.vUsername = (TextView) row.findViewById(R.id.tv_user_name);
            holder.vUsercar = (TextView) row.findViewById(R.id.tv_user_car);
            holder.vUserHeader = (RelativeLayout) row.findViewById(R.id.rl_topic_list_item_header);
            holder.club_title = (TextView) row.findViewById(R.id.club_title);
            holder.topic_title = (TextView) row.findViewById(R.id.topic_title);
            holder.topic_reply_count = (TextView) row.findViewById(R.id.topic_reply_count);
            holder.topic_reply_time = (TextView) row.findViewById(R.id.topic_reply_time);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The post is stored as a keyed tag on the avatar and as the plain tag on the nickname;
        // the click handlers read it back in non-selection mode.
        holder.vUsericon.setTag(R.id.iv_user_icon, item);
        holder.vUsername.setTag(item);
        // Listeners are re-created on every bind so they capture the post this recycled row now
        // shows.
        holder.vUsericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowRadio) {
                    // The toggle runs before getSelectedCount is read, so the broadcast carries
                    // the count after this tap, for example selectCount 2 of totalCount 10.
                    setSelectedRecord(item);
                    Intent intent = new Intent();
                    intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("from", "fromTopic");
                    intent.putExtra("type", "setDeleteBtnText");
                    intent.putExtra("selectCount", getSelectedCount());
                    intent.putExtra("totalCount", getCount());
                    IntentHelper.sendBroadcast(context,intent);
                } else {
                    Object object = v.getTag(R.id.iv_user_icon);
                    if (object != null) {
                        Posts item = (Posts) object;
                        jump2OtherUserInfo(item);
                    }
                }
            }
        });
        // Same behaviour as the avatar click: toggle and broadcast in selection mode, open the
        // author page otherwise.
        holder.vUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowRadio) {
                    setSelectedRecord(item);
                    Intent intent = new Intent();
                    intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("from", "fromTopic");
                    intent.putExtra("type", "setDeleteBtnText");
                    intent.putExtra("selectCount", getSelectedCount());
                    intent.putExtra("totalCount", getCount());
                    IntentHelper.sendBroadcast(context,intent);
                } else {
                    Posts item = (Posts) v.getTag();
                    jump2OtherUserInfo(item);
                }
            }
        });
        // An uncheck, including one made by setChecked(false) during binding, clears
        // isSelectAllMode.
        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    isSelectAllMode = false;
                }
                if (!isSelectAllMode) {
                }
            }
        });
        // An empty nickname marks a club-style row: the author header and topic fields are hidden
        // and only the name shows in club_title; otherwise the topic layout is restored, since a
        // recycled row may have hidden it.
        if(TextUtils.isEmpty(item.getNickname())){
            holder.vUserHeader.setVisibility(View.GONE);
            holder.club_title.setVisibility(View.VISIBLE);
            holder.club_title.setText(item.getName());
            holder.topic_title.setVisibility(View.GONE);
            holder.topic_reply_time.setVisibility(View.GONE);
            holder.topic_reply_count.setVisibility(View.GONE);
        }else{
            holder.topic_title.setVisibility(View.VISIBLE);
            holder.topic_reply_time.setVisibility(View.VISIBLE);
            holder.topic_reply_count.setVisibility(View.VISIBLE);
            holder.club_title.setText("");
            holder.club_title.setVisibility(View.GONE);
            holder.vUserHeader.setVisibility(View.VISIBLE);
            holder.vUsername.setText(item.getNickname());
        }
        if (TextUtils.isEmpty(item.getHeadimg())) {
            holder.vUsericon.setPictureResource(R.drawable.userpic_default);
        } else {
            holder.vUsericon.setPictureUrl(item.getHeadimg());
        }
        // The circle styling is applied after the picture source is chosen, both for the default
        // drawable and for a URL.
        ClubImageUtils.setCircleView(context,holder.vUsericon);
        if (!TextUtils.isEmpty(item.getName())) {
            holder.topic_title.setText(item.getName());
        } else {
            holder.topic_title.setText("");
        }
        if (!TextUtils.isEmpty(item.getReplycount())) {
            // The reply count gets a suffix, so "12" is shown as "12回"; an empty count clears the
            // text left over from a recycled row.
            holder.topic_reply_count.setText(item.getReplycount() + "回");
        } else {
            holder.topic_reply_count.setText("");
        }
        holder.topic_reply_time.setText(StringUtil.checkoutPublishTime(item.getTimestamp()));
        // Badge by user type: 0 and any unlisted value hide it, while 1 and 2 show different badge
        // drawables.
        switch (item.getVtype()) {
            case 0:// 普通用户
                holder.vCertificateCar.setVisibility(View.GONE);
                break;

            case 1:// 个人用户
                holder.vCertificateCar.setVisibility(View.VISIBLE);
                holder.vCertificateCar.setImageResource(R.drawable.user_icon_vip);
                break;

            case 2:// 商家用户
                holder.vCertificateCar.setVisibility(View.VISIBLE);
                holder.vCertificateCar.setImageResource(R.drawable.user_icon_business_vip);
                break;

            default:
                holder.vCertificateCar.setVisibility(View.GONE);
                break;
        }
        // 设置用户拥有的车辆系列
        if (!TextUtils.isEmpty(item.getAuthseries())) {
            holder.vUsercar.setVisibility(View.VISIBLE);
            holder.vUsercar.setText(item.getAuthseries());
        } else {
            holder.vUsercar.setVisibility(View.GONE);
        }

        //根据是否显示 设置单选按钮的显示状态
        holder.radioButton.setVisibility(View.GONE);
        if (isShowRadio) {
            holder.radioButton.setVisibility(View.VISIBLE);
        }

        //根据当前对象的选择与否 设置checkbox的选择状态
        boolean contains = false;
        // The check state is set on every bind so a recycled row does not keep the previous post's
        // state.
        for (int i = 0; i < isSelected.size(); i++) {
            Posts selectEntity = isSelected.get(i);
            if (selectEntity.getId() == item.getId()) {
                contains = true;
                holder.radioButton.setChecked(true);
            }
        }
        if (!contains) {//当前对象没有被选中，则复位
            holder.radioButton.setChecked(false);
        }

        return row;
    }

    private void jump2OtherUserInfo(Posts item) {
        // A member id of 0 means there is no author page to open, so nothing happens.
        if (item.getMemberid() == 0) return;
        // Builds a view URI whose query carries the member id, user name, a fixed from value of 15
        // and an authorid of 0.
        Uri uri = Uri.parse("autohome://user/hiscenter").buildUpon()
                .appendQueryParameter("userid", String.valueOf(item.getMemberid()))
                .appendQueryParameter("username", item.getUserName())
                .appendQueryParameter("from", "15")
                .appendQueryParameter("authorid", String.valueOf(0))
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from the stored Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentHelper.startActivity(context,intent);
    }


    public List<Posts> getIsSelected() {
        return isSelected;
    }

    public int getSelectedCount() {
        return isSelected.size();
    }

    //设置全选
    public void setSelectAll() {
        isSelectAllMode = true;
        // Clearing first and then toggling each post means every post ends up selected once, as
        // long as ids are distinct and isShowRadio is on; with it off the list stays empty.
        isSelected.clear();
        for (Posts item : mList) {
            setSelectedRecord(item);
        }
    }

    public void setUnSelectAll() {
        isSelectAllMode = false;
        clearSelect();
    }

    //单选
    public void setSelectedRecord(Posts entity) {
        // Toggles by id: a post whose id is already held is removed, otherwise it is appended;
        // calls made while the button is hidden change nothing and trigger no redraw.
        if (isShowRadio) {
            boolean isAdd = false;
            for (int i = 0; i < isSelected.size(); i++) {
                Posts selectEntity = isSelected.get(i);
                if (selectEntity.getId() == entity.getId()) {
                    isAdd = true;
                    isSelected.remove(selectEntity);
                }
            }
            if (!isAdd) {
                isSelected.add(entity);
            }
            notifyDataSetChanged();
        }
    }

    //清空
    public void clearSelect() {
        isSelected.clear();
        notifyDataSetChanged();
    }

    public String getLimitString(String title, int maxCount) {
        String retVal = title;
        // The cut point is fixed at 30: a 40-character title becomes its first 30 characters plus
        // "...", and a null title throws.
        if (title.trim().length() >= 30) {
            retVal = title.substring(0, 30).concat("...");
        }
        return retVal;
    }

    static class ViewHolder {
        RadioButton radioButton;
        AHPictureView vUsericon;
        ImageView vCertificateCar;
        TextView vUsername;
        TextView vUsercar;
        RelativeLayout vUserHeader;
        TextView  club_title;
        TextView topic_title;
        TextView topic_reply_count;
        TextView topic_reply_time;
    }
}
