/*
 * Binds a list of QuestionEntity rows into recycled list-item views for a question feed. getView
 * inflates question_list_item once per row view and caches its children in a ViewHolder stored as
 * the view's tag. Each bind resets every conditional section and then shows either the
 * accepted-answer block or the plain block, based on item.getConfirm(). Click handlers are rebuilt
 * on each bind so they capture the current item, and they forward to whichever listeners the
 * setters installed. updataView and getView share readColor, so a title recoloured in place
 * matches what the next full bind draws.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.QuestionEntity;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class QuestionListAdapter extends ArrayListAdapter<QuestionEntity> {

    /**
     * Supplies the callback fired from the reply-count icon; while it is null, taps on that icon
     * do nothing.
     */
    public void setReplycountsClickListener(ReplycountsClickListener replycountsClickListener) {

        this.replycountsClickListener = replycountsClickListener;
    }
    public void setZanClickListener(ZanClickListener zanClickListener) {

        this.zanClickListener = zanClickListener;
    }
    /**
     * Both listeners default to null, and each click handler checks for null before calling its
     * listener.
     */
    private  ZanClickListener zanClickListener=null;
    private  ReplycountsClickListener replycountsClickListener=null;

    /**
     * color_b4 The title color of a question already read
     */
    private int readColor;
    /**
     * color_b2 The title color of an unread question
     */
    private int unReadColor;
    /**
     * Receives the tapped row's entity when the share icon is clicked; this is set through
     * setOnShareClickListener.
     */
    private ShareClickListener mShareClickListener;
    /**
     * Receives the user id and name when the avatar, the level badge or the name is tapped.
     */
    private UserInfoClickListener userInfoClickListener;
    /**
     * Both title colours are resolved once here, so getView and updataView only pick between two
     * cached ints.
     */
    public QuestionListAdapter(Activity context) {
        super(context);
        mContext = context;
        readColor = context.getResources().getColor(R.color.color_b4);
        unReadColor = context.getResources().getColor(R.color.color_b2);
    }

    public void setOnShareClickListener(ShareClickListener shareClickListener){
        this.mShareClickListener = shareClickListener;
    }

    public void setOnUserInfoClickListener(UserInfoClickListener userInfoClickListener) {
        this.userInfoClickListener = userInfoClickListener;
    }

    /**
     * Inflates or reuses a row, fills it from the item at this position, and returns the same
     * view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int pos = position;
        // Out-of-range positions fall back to the first item instead of indexing past the list.
        if (pos < 0 || pos >= mList.size()) {
            pos = 0;
        }
        final QuestionEntity item = mList.get(pos);
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row, so the layout is inflated and every
        // child is looked up once. Recycled rows read those children back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mContext.getLayoutInflater().inflate(R.layout.question_list_item, null);

            viewHolder.userIcon = (AHPictureView) convertView.findViewById(R.id.question_list_item_user_icon);
            viewHolder.userAuthentication = (ImageView) convertView.findViewById(R.id.question_list_item_user_authentication);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.question_list_item_user_name);
            viewHolder.userAuthenticationCar = (TextView) convertView.findViewById(R.id.question_list_item_user_authentication_car);

            viewHolder.title = (TextView) convertView.findViewById(R.id.question_list_item_title);
            viewHolder.subTitle = (TextView) convertView.findViewById(R.id.question_list_item_subtitle);
            viewHolder.solvedView = convertView.findViewById(R.id.question_list_item_solved_status);
            viewHolder.solvedUser = convertView.findViewById(R.id.question_list_item_solved_user);
            viewHolder.solvedUserName = (TextView) convertView.findViewById(R.id.question_list_item_solved_user_name);
            viewHolder.solvedUserAuthenticationCar = (TextView) convertView.findViewById(R.id.question_list_item_solved_user_authentication_car);
            viewHolder.followers = (TextView) convertView.findViewById(R.id.question_list_item_followers);
            viewHolder.remark = (TextView) convertView.findViewById(R.id.question_list_item_remark);

            viewHolder.linSolvedUser = (LinearLayout) convertView.findViewById(R.id.lin_solved_user);
            viewHolder.imagevieShare = (ImageView) convertView.findViewById(R.id.imageview_share);
            viewHolder.imageviewReplycountsCount = (ImageView) convertView.findViewById(R.id.imageview_replycounts_count);
           viewHolder.imageviewZan = (ImageView) convertView.findViewById(R.id.imageview_zan);
            viewHolder.textviewZanCount = (TextView) convertView.findViewById(R.id.textview_zan_count);
            viewHolder.textviewReplycountsCount = (TextView) convertView.findViewById(R.id.textview_replycounts_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Colour 0 is fully transparent, which clears any background a recycled row may still
        // carry.
        convertView.setBackgroundColor(0);
        // The display options are reapplied on every bind, which gives the avatar a circular shape
        // and the default placeholder before a URL or drawable is set.
        setCircleView(viewHolder.userIcon);

        // An empty picture URL shows the default user drawable, so a recycled row never keeps
        // another user's avatar.
        if (!TextUtils.isEmpty(item.getUserPic())) {
            viewHolder.userIcon.setPictureUrl(item.getUserPic());
        } else {
            viewHolder.userIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_default));
        }
        setUserVipItem(item.getAuthLevel(), viewHolder.userAuthentication);
        viewHolder.userName.setText(TextUtils.isEmpty(item.getUserName()) ? "" : item.getUserName());
        // The series label is shown with a leading slash only when present, so an empty value
        // leaves no stray separator.
        viewHolder.userAuthenticationCar.setText(TextUtils.isEmpty(item.getAuthSeries()) ? "" : "/" + item.getAuthSeries());
        viewHolder.title.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        // getHaveRead picks between the read colour and the unread colour for the title.
        viewHolder.title.setTextColor(item.getHaveRead() ? readColor : unReadColor);

        // Every conditional section is hidden first because rows are recycled; each branch below
        // then reveals only what the current item needs.
        viewHolder.solvedView.setVisibility(View.GONE);
        viewHolder.followers.setVisibility(View.GONE);
        viewHolder.subTitle.setVisibility(View.GONE);
        viewHolder.linSolvedUser.setVisibility(View.GONE);

        // A confirmed question shows the reply excerpt, the replier's name and the agree count.
        // The followers line stays hidden.
        if (item.getConfirm()) {
            viewHolder.solvedView.setVisibility(View.VISIBLE);
            viewHolder.subTitle.setVisibility(View.VISIBLE);
            viewHolder.linSolvedUser.setVisibility(View.VISIBLE);
            viewHolder.solvedUser.setVisibility(View.VISIBLE);
            viewHolder.solvedUserName.setVisibility(View.VISIBLE);
            viewHolder.solvedUserAuthenticationCar.setVisibility(View.VISIBLE);
            viewHolder.followers.setVisibility(View.GONE);

            viewHolder.subTitle.setText(TextUtils.isEmpty(item.getReplyContent()) ? "":item.getReplyContent());
            viewHolder.solvedUserName.setText(TextUtils.isEmpty(item.getReplyUserName()) ? "" :item.getReplyUserName());

            // A zero count clears the remark. Any other parsed value, or a value that fails to
            // parse, is shown as the raw string followed by the agree suffix. For example, "12"
            // becomes "12人赞同" and "0" becomes empty.
            if (!TextUtils.isEmpty(item.getReplyPraisedCount())) {
                try {
                    int replayCount = NumberFormatUtil.parseInt(item.getReplyPraisedCount());
                    if (replayCount == 0) {
                        viewHolder.remark.setText("");
                    } else {
                        viewHolder.remark.setText(item.getReplyPraisedCount().concat("人赞同"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.remark.setText(item.getReplyPraisedCount().concat("人赞同"));
                }
            } else {
                viewHolder.remark.setText("");
            }

        } else {
            // Unconfirmed questions hide the whole solved-user block and use the remark slot for
            // the reply time instead of an agree count.
            viewHolder.solvedView.setVisibility(View.GONE);
            viewHolder.solvedUser.setVisibility(View.GONE);
            viewHolder.subTitle.setVisibility(View.GONE);
            viewHolder.linSolvedUser.setVisibility(View.GONE);
            viewHolder.solvedUserName.setVisibility(View.GONE);
            viewHolder.solvedUserAuthenticationCar.setVisibility(View.GONE);

            viewHolder.followers.setVisibility(View.VISIBLE);
            viewHolder.followers.setText("");
            viewHolder.remark.setText(TextUtils.isEmpty(item.getReplyTime()) ? "" :item.getReplyTime());
        }

        // The avatar, the badge and the name each get the same handler, so tapping any of them
        // reports this item's id and name.
        viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userInfoClickListener != null) {
                    userInfoClickListener.onUserInfoClick(String.valueOf(item.getUserId()),item.getUserName());
                }
            }
        });

        viewHolder.userAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userInfoClickListener != null) {
                    userInfoClickListener.onUserInfoClick(String.valueOf(item.getUserId()),item.getUserName());
                }
            }
        });

        viewHolder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userInfoClickListener != null) {
                    userInfoClickListener.onUserInfoClick(String.valueOf(item.getUserId()),item.getUserName());
                }
            }
        });

        /*
            根据remark长度 动态调整解决人等级标识集合 修改为rightMargin
         */
        viewHolder.remark.measure(0, 0);
        // remark already holds this bind's text from one of the branches above, so measuring it
        // here gives its current natural width.
        int width = viewHolder.remark.getMeasuredWidth();

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.solvedUserAuthenticationCar.getLayoutParams();

        // The remark's width becomes the cert label's right margin, which keeps that label clear
        // of the remark text. For example, a remark that is 120 px wide gives a right margin of
        // 120 px.
        lp.rightMargin = width;

        viewHolder.solvedUserAuthenticationCar.setLayoutParams(lp);

        // Only cert type 1 shows a title; other types clear it.
        if (item.getReplyUserCertType() == 1) {
            viewHolder.solvedUserAuthenticationCar.setText(TextUtils.isEmpty(item.getReplyUserCertTitle()) ? "" : item.getReplyUserCertTitle());
        } else {
            viewHolder.solvedUserAuthenticationCar.setText("");
        }

        viewHolder.imagevieShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareClickListener != null){
                    mShareClickListener.onShareClick(item);
                }

            }
        });

        viewHolder.imageviewReplycountsCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replycountsClickListener != null){
                    replycountsClickListener.onmoreClick(item);
                }

            }
        });
        // A non-empty reply count is shown in compact form, and an empty one shows "0".
        if (!TextUtils.isEmpty(item.getReplyCount())){
            viewHolder.textviewReplycountsCount.setText(""+changToTenThousand(Integer.parseInt(item.getReplyCount())));
        }else {
            viewHolder.textviewReplycountsCount.setText("0");
        }

        // The like icon and the like count are always hidden, whatever the item holds.
        viewHolder.imageviewZan.setVisibility(View.GONE);
        viewHolder.textviewZanCount.setVisibility(View.GONE);

        return convertView;
    }
    /**
     * Values under 10000 are returned as plain digits. Larger values are divided by 10000,
     * truncated to one decimal and followed by 万. For example, 12345 gives 1.2345, which becomes
     * "1.2万". 20500 gives 2.05, which floors to 2.0 and prints as "2万" because no fraction digits
     * are forced.
     */
    private String changToTenThousand(int number)
    {
        String resultString = "";
        if (number < 10000)
        {
            resultString = Integer.toString(number);
        }
        else
        {
            double tempResult = number / 10000.00;
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(1); // 保留几位小数
            df.setGroupingSize(0); // 不分组
            df.setRoundingMode(RoundingMode.FLOOR); // 向下取整
            // This holds only for exactly 10000, because any larger int gives a quotient above
            // 1.0.
            if (tempResult == 1.0)
            {
                resultString = "1万";
            }
            else
            {
                String resultString1 = df.format(tempResult);
                resultString = resultString1 + "万";
            }
        }
        return resultString;
    }

    /**
     * Levels 1 to 3 show the matching badge. Level 0 hides the badge but keeps its space, using
     * INVISIBLE.
     */
    private void setUserVipItem(int authLevel, ImageView item){
        switch(authLevel){
            case 0:
                item.setVisibility(View.INVISIBLE);
                break;
            case 1:
                item.setVisibility(View.VISIBLE);
                item.setImageResource(R.drawable.icon_lv1);
                break;
            case 2:
                item.setVisibility(View.VISIBLE);
                item.setImageResource(R.drawable.icon_lv2);
                break;
            case 3:
                item.setVisibility(View.VISIBLE);
                item.setImageResource(R.drawable.icon_lv3);
                break;
            // Any other level changes nothing, so the badge keeps whatever state the row had from
            // its last bind.
            default:
                break;
        }

    }

    /**
     * Recolours one row's title to the read colour without rebinding the whole list. Rows off
     * screen are skipped because they pick up the colour from getHaveRead on their next bind.
     */
    public void updataView(int position, ListView listView) {
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        int visibleLastPosi = listView.getLastVisiblePosition();
        if (position >= visibleFirstPosi && position <= visibleLastPosi) {
            // ListView children are indexed from the first visible row. For example, position 7
            // with first visible position 5 is child 2.
            View view = listView.getChildAt(position - visibleFirstPosi);
            if(view.getTag() instanceof ViewHolder) {
                ViewHolder holder =(ViewHolder) view.getTag();
                holder.title.setTextColor(readColor);
            }

        }
    }

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        AHPictureView userIcon;
        TextView  followers;
        TextView userName;
        TextView userAuthenticationCar;
        TextView title;
        TextView subTitle;
        View solvedView;
        TextView solvedUserName;
        TextView solvedUserAuthenticationCar;
        TextView remark;
        ImageView userAuthentication;
        View solvedUser;
        LinearLayout linSolvedUser;

        ImageView imagevieShare;
        ImageView imageviewReplycountsCount;
        ImageView  imageviewZan;
        TextView textviewZanCount;
        TextView textviewReplycountsCount;

    }

    /**
     * Builds new display options for each call, making the picture circular and using the default
     * user drawable as the placeholder.
     */
    private void setCircleView(AHPictureView pictureView) {
        AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources());
        options.setRoundingParams(AHRoundingParams.asCircle());
        options.setPlaceholderImage(R.drawable.userpic_default);
        pictureView.setDisplayOptions(options);
    }
    public interface ShareClickListener {
        void onShareClick(QuestionEntity questionEntity);
    }
    /**
     * The callback used for taps on the reply-count icon.
     */
    public interface ReplycountsClickListener {
        void onmoreClick(QuestionEntity questionEntity);
    }
    public interface ZanClickListener {
        void onmoreClick(QuestionEntity questionEntity);
    }
    public interface UserInfoClickListener{
        void onUserInfoClick(String userId,String userName);
    }
}
