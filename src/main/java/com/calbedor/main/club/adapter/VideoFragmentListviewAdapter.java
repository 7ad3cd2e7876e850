/*
 * Lays out a flat list of video entries two per ListView row: getCount halves the list size,
 * rounding up, and getView maps row n to list items 2n and 2n + 1. Each row reuses a ViewHolder
 * stored in the view's tag. It sizes both cells and a 1dp divider from the screen width, then
 * fills the left cell through initLeft and the right cell through initRight, hiding the right cell
 * when an odd-length list leaves the last row with one item. Clicks turn the row index back into a
 * list index for the video launcher and the click analytics call.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.VideoFragmentBean;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.util.LogUtil;

/**
 * Uses the inherited mList and mContext; mContext serves as an Activity here, for its layout
 * inflater, so the constructor takes an Activity.
 */
public class VideoFragmentListviewAdapter extends ArrayListAdapter<VideoFragmentBean> {

    public VideoFragmentListviewAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Rounds up so an odd last item still gets its own row: 5 items give 5 % 2 = 1, so 5 / 2 +
        // 1 = 3 rows; 4 items give 2 rows; an empty list gives 0.
        return mList.size() % 2 == 0 ? mList.size() / 2 : (mList.size() / 2 + 1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view = convertView;
        // Row 2 covers items 4 and 5; with 5 items, indexRight is 5, which is not below the size,
        // so right stays null and initRight hides that cell.
        int indexLeft = position * 2;
        int indexRight = indexLeft + 1;
        VideoFragmentBean left = mList.get(indexLeft);
        VideoFragmentBean right = null;
        if (indexRight < mList.size()) {
            right = mList.get(indexRight);
        }

        LayoutInflater inflater = mContext.getLayoutInflater();
        // A fresh row inflates the layout and caches every child view in a ViewHolder kept as the
        // view's tag, so a recycled row skips the findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.video_frament_listview_item, null);

            holder.video_fragment_left_item_image = (AHPictureView) view.findViewById(R.id.video_fragment_left_item_image);
            holder.video_fragment_left_item_content = (TextView) view.findViewById(R.id.video_fragment_left_item_content);
            holder.video_fragment_left_item_icon = (AHPictureView) view.findViewById(R.id.video_fragment_left_item_icon);
            holder.video_fragment_left_item_name = (TextView) view.findViewById(R.id.video_fragment_left_item_name);
            holder.video_fragment_left_item_playnum = (TextView) view.findViewById(R.id.video_fragment_left_item_playnum);

            holder.video_fragment_right_item_image = (AHPictureView) view.findViewById(R.id.video_fragment_right_item_image);
            holder.video_fragment_right_item_content = (TextView) view.findViewById(R.id.video_fragment_right_item_content);
            holder.video_fragment_right_item_icon = (AHPictureView) view.findViewById(R.id.video_fragment_right_item_icon);
            holder.video_fragment_right_item_name = (TextView) view.findViewById(R.id.video_fragment_right_item_name);
            holder.video_fragment_right_item_playnum = (TextView) view.findViewById(R.id.video_fragment_right_item_playnum);

            holder.left = (RelativeLayout) view.findViewById(R.id.left);
            holder.right = (RelativeLayout) view.findViewById(R.id.right);
            holder.center = view.findViewById(R.id.center);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Each cell takes half the screen width left after the 1dp divider, and its height follows
        // a 300:187 ratio; with a 1080px screen and 3px per dp, width = (1080 - 3) / 2 = 538 and
        // height = (int) (538 * 300 / 187) = 863.
        int width = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 1)) / 2;
        int height = (int) (width * 300d / 187);
        // The returned LayoutParams are edited in place, and these sizes are written again on
        // every bind, for fresh and recycled rows alike.
        ViewGroup.LayoutParams centerLp = holder.center.getLayoutParams();
        centerLp.width = ScreenUtils.dpToPxInt(mContext, 1);
        centerLp.height = height;
        ViewGroup.LayoutParams leftlp = holder.left.getLayoutParams();
        leftlp.width = width;
        leftlp.height = height;

        ViewGroup.LayoutParams rightlp = holder.right.getLayoutParams();
        rightlp.width = width;
        rightlp.height = height;

        ViewGroup.LayoutParams leftImageLp = holder.video_fragment_left_item_image.getLayoutParams();
        leftImageLp.width = width;
        leftImageLp.height = height;

        ViewGroup.LayoutParams rightImageLp = holder.video_fragment_right_item_image.getLayoutParams();
        rightImageLp.width = width;
        rightImageLp.height = height;

        // Each cell carries the row index in its tag; the click handler reads it back and doubles
        // it to get the left item's list index.
        holder.left.setTag(position);
        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                int listPosition = index * 2;
                LogUtil.e("why", "itemclick===" + mList.get(listPosition).getUserid());
                // Passes listPosition together with fixed arguments, and the analytics call
                // reports listPosition + 1 as a one-based rank, so the left cell of row 3 sends
                // index 6 and rank 7.
                PluginUtil.videoFragmentToVideo(mContext, 29, 18, "VideoCommunity", listPosition, "video_fragment_small_video_cache_key", 999);
                PvAnalyticsUtil.videoFragmentVideoClickPV(mList.get(listPosition).getId(), listPosition + 1);
            }
        });
        holder.right.setTag(position);
        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                // The right cell maps to the odd list index, so row 3 gives 7; an INVISIBLE cell
                // receives no touches, so this runs only when the row has a right item.
                int listPosition = index * 2 + 1;
                LogUtil.e("why", "itemclick===" + mList.get(listPosition).getUserid());
                PluginUtil.videoFragmentToVideo(mContext, 29, 18, "VideoCommunity", listPosition, "video_fragment_small_video_cache_key", 999);
                PvAnalyticsUtil.videoFragmentVideoClickPV(mList.get(listPosition).getId(), listPosition + 1);
            }
        });

        // The left item always exists for a row within getCount; the right one may be null, and
        // initRight handles that case.
        initLeft(holder, left, indexLeft);
        initRight(holder, right, position);

        return view;
    }

    private void initLeft(ViewHolder holder, VideoFragmentBean bean, int position) {
        holder.video_fragment_left_item_image.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(mContext,
                R.drawable.logo_default_big, ImageView.ScaleType.FIT_XY));
        // Clears the bitmap left by a recycled row before the new 4:3 cover URL is set; the left
        // bean's fields are used without empty checks.
        holder.video_fragment_left_item_image.setImageBitmap(null);
        holder.video_fragment_left_item_image.setPictureUrl(bean.getImgurl4x3());
        holder.video_fragment_left_item_content.setText(bean.getContent());
        holder.video_fragment_left_item_icon.setPictureUrl(bean.getHeadimg());
        ClubImageUtils.setCircleView(mContext, holder.video_fragment_left_item_icon);
        holder.video_fragment_left_item_name.setText(bean.getUsername());
        // The play count is shown as the number followed by a fixed text suffix.
        holder.video_fragment_left_item_playnum.setText(bean.getPlaycount() + "播放");
    }

    private void initRight(ViewHolder holder, VideoFragmentBean bean, int position) {
        // INVISIBLE rather than GONE keeps the empty right cell's space, so the lone left cell of
        // the last row stays in its column.
        if (bean == null) {
            holder.right.setVisibility(View.INVISIBLE);
        } else {
            holder.right.setVisibility(View.VISIBLE);
        }
        if (bean != null) {
            holder.video_fragment_right_item_image.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(mContext,
                    R.drawable.logo_default_big, ImageView.ScaleType.FIT_XY));
            if (!TextUtils.isEmpty(bean.getImgurl4x3())) {
                holder.video_fragment_right_item_image.setImageBitmap(null);
                holder.video_fragment_right_item_image.setPictureUrl(bean.getImgurl4x3());
            } else {
                holder.video_fragment_right_item_image.setImageBitmap(null);
                holder.video_fragment_right_item_image.setPictureUrl(bean.getImgurl4x3());
            }
            // Empty or null text is replaced with an empty string, so a recycled row does not keep
            // the previous entry's text.
            if (!TextUtils.isEmpty(bean.getContent())) {
                holder.video_fragment_right_item_content.setText(bean.getContent());
            } else {
                holder.video_fragment_right_item_content.setText("");
            }
            // The circle shape is applied to the avatar only when a head image URL is present;
            // otherwise the old bitmap is cleared before the URL is set.
            if (!TextUtils.isEmpty(bean.getHeadimg())) {
                holder.video_fragment_right_item_icon.setPictureUrl(bean.getHeadimg());
                ClubImageUtils.setCircleView(mContext, holder.video_fragment_right_item_icon);
            } else {
                holder.video_fragment_right_item_icon.setImageBitmap(null);
                holder.video_fragment_right_item_icon.setPictureUrl(bean.getHeadimg());
            }
            if (!TextUtils.isEmpty(bean.getUsername())) {
                holder.video_fragment_right_item_name.setText(bean.getUsername());
            } else {
                holder.video_fragment_right_item_name.setText("");
            }
            holder.video_fragment_right_item_playnum.setText(bean.getPlaycount() + "播放");
        }
    }

    /**
     * Holds one row's child views: each cell's cover, text, avatar, name and play count, the two
     * cell containers, and the divider between them.
     */
    static class ViewHolder {

        private AHPictureView video_fragment_left_item_image;
        private TextView video_fragment_left_item_content;
        private AHPictureView video_fragment_left_item_icon;
        private TextView video_fragment_left_item_name;
        private TextView video_fragment_left_item_playnum;

        private AHPictureView video_fragment_right_item_image;
        private TextView video_fragment_right_item_content;
        private AHPictureView video_fragment_right_item_icon;
        private TextView video_fragment_right_item_name;
        private TextView video_fragment_right_item_playnum;
        private RelativeLayout left;
        private RelativeLayout right;
        private View center;
    }
}
