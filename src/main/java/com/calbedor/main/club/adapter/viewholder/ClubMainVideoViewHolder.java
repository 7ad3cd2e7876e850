/*
 * Binds a club video card that shows a still cover rather than a player. The cover picture is
 * sized by the video's clamped width/height ratio, alongside the title, the author's avatar and
 * name, and the play count. For a non-null item, each render sets every view, so a recycled holder
 * carries nothing over from the previous item.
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

public class ClubMainVideoViewHolder extends BaseViewHolder {

    protected AHPictureView pic;

    private TextView title;

    private AHPictureView userImg;

    private TextView userName;

    private TextView playNum;

    public ClubMainVideoViewHolder(View convertView, Context context) {
        super(convertView, context);
        pic = (AHPictureView) convertView.findViewById(R.id.club_main_video_item_pic);
        pic.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(context, defaultImage, 4, 4, 0, 0, ImageView.ScaleType.FIT_XY));
        title = (TextView) convertView.findViewById(R.id.club_main_video_item_title);
        userImg = (AHPictureView) convertView.findViewById(R.id.club_main_video_item_user_img);
        // The avatar is made circular once here; render only changes its source.
        ClubImageUtils.setCircleView(context, userImg);
        userName = (TextView) convertView.findViewById(R.id.club_main_video_item_user_name);
        playNum = (TextView) convertView.findViewById(R.id.club_main_video_item_play_num);
    }

    @Override
    public void render(ClubBeanB data) {
        if(data != null){
            // An empty cover URL falls back to the shared defaultImage drawable instead of loading
            // anything.
            if(TextUtils.isEmpty(data.getCoverImg())){
                pic.setImageDrawable(defaultImage);
            }else{
                pic.setPictureUrl(data.getCoverImg());
            }
            // Same rule as ClubMainPlayVideoViewHolder.getRatio: ratios out of range are clamped
            // to MAX_RATIO or MIN_RATIO, and ratios in range are kept. A height of 0
            // gives Infinity or NaN, which ends at MAX_RATIO or DEFAULT_RATIO.
            float ratio = 1.0f * data.getWidth() / data.getHeight();
            if (ratio > MAX_RATIO) {
                ratio = MAX_RATIO;
            } else if (ratio < MIN_RATIO) {
                ratio = MIN_RATIO;
            } else if (Float.isNaN(ratio)) {
                ratio = DEFAULT_RATIO;
            }
            // The aspect ratio is set on every bind so a recycled holder does not keep the last
            // item's shape.
            pic.setAspectRatio(ratio);
            title.setText(data.getTitle());
            // Authors without a head image get the bundled default avatar.
            if (TextUtils.isEmpty(data.getHeadImg())){
                userImg.setPictureResource(R.drawable.userpic_default);
            }else{
                userImg.setPictureUrl(data.getHeadImg());
            }
            userName.setText(data.getUserName());
            // StringUtil.formatNumber shapes the view count, and the fixed "播放" suffix is
            // appended, as in the playing video card.
            playNum.setText(StringUtil.formatNumber(data.getViewCount()).concat("播放"));
        }

    }
}
