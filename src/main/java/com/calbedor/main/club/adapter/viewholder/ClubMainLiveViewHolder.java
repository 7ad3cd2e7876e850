/*
 * Holder for a live-stream card in the club home feed. It shows the cover at the stream's own
 * aspect ratio kept within the base bounds, along with the title, the host's avatar and name, and
 * a status badge. The live type picks the badge text and background and decides whether the
 * audience count appears.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.StringUtil;

public class ClubMainLiveViewHolder extends BaseViewHolder {
    protected AHPictureView pic;
    private TextView status;
    private TextView title;
    private AHPictureView userImg;
    private TextView userName;
    private TextView viewNum;


    public ClubMainLiveViewHolder(View view, Context context) {
        super(view, context);
        pic = (AHPictureView) view.findViewById(R.id.club_main_live_item_pic);
        pic.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(context, defaultImage, 4, 4, 0, 0, ImageView.ScaleType.FIT_XY));
        status = (TextView) view.findViewById(R.id.club_main_live_item_status);
        title = (TextView) view.findViewById(R.id.club_main_live_item_title);
        userImg = (AHPictureView) view.findViewById(R.id.club_main_live_item_user_img);
        ClubImageUtils.setCircleView(context, userImg);
        userName = (TextView) view.findViewById(R.id.club_main_live_item_user_name);
        viewNum = (TextView) view.findViewById(R.id.club_main_live_item_view_num);
    }

    @Override
    public void render(ClubBeanB bean) {
        if (bean != null) {
            pic.setPictureUrl(bean.getCoverImg());
            // Multiplying by 1f makes this a float division, so 1920 over 1080 gives 1.78 rather
            // than 1.
            float ratio = bean.getWidth() * 1f / bean.getHeight();
            // Out-of-range ratios become the bound, and in-range ones are kept. For example,
            // 4000x1000 gives 3.17, 500x1000 gives 0.625, and 1920x1080 gives 1.78.
            if (ratio > MAX_RATIO) {
                ratio = MAX_RATIO;
            } else if (ratio < MIN_RATIO) {
                ratio = MIN_RATIO;
            } else if (Float.isNaN(ratio)) {
                ratio = DEFAULT_RATIO;
            }
            pic.setAspectRatio(ratio);
            title.setText(bean.getTitle());
            if (TextUtils.isEmpty(bean.getHeadImg())) {
                // With no avatar URL, the default user picture is shown.
                userImg.setImageDrawable(context.getResources().getDrawable(R.drawable.userpic_default));
            } else {
                userImg.setPictureUrl(bean.getHeadImg());
            }
            userName.setText(bean.getUserName());
            // Type 0 is a preview (预告) with no audience count. Types 1, 2 and 3 show the count and
            // badges for live (直播中), replay (重播) and paused (暂停), and replay and paused share the
            // blue background. Any other type leaves the badge and count as they were.
            if (bean.getLiveType() == 0) {
                viewNum.setVisibility(View.GONE);
                status.setText("预告");
                status.setBackground(context.getResources().getDrawable(R.drawable.club_main_shape_tag_orange_bg));
            } else if (bean.getLiveType() == 1) {
                viewNum.setVisibility(View.VISIBLE);
                // The formatted count gets the 观众 (audience) suffix.
                viewNum.setText(StringUtil.formatNumber(bean.getViewCount()).concat("观众"));
                status.setText("•直播中");
                status.setBackground(context.getResources().getDrawable(R.drawable.club_main_shape_tag_red_bg));
            } else if (bean.getLiveType() == 2) {
                viewNum.setVisibility(View.VISIBLE);
                viewNum.setText(StringUtil.formatNumber(bean.getViewCount()).concat("观众"));
                status.setText("重播");
                status.setBackground(context.getResources().getDrawable(R.drawable.club_main_shape_tag_blue_bg));
            } else if (bean.getLiveType() == 3) {
                viewNum.setVisibility(View.VISIBLE);
                viewNum.setText(StringUtil.formatNumber(bean.getViewCount()).concat("观众"));
                status.setText("暂停");
                status.setBackground(context.getResources().getDrawable(R.drawable.club_main_shape_tag_blue_bg));
            }
        }
    }
}
