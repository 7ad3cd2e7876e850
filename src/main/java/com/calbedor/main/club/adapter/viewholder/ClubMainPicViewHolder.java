/*
 * Holder for a picture-post card in the club home feed. It shows the cover at its own clamped
 * aspect ratio, along with the title, an optional category tag, the author's avatar and name, and
 * a view count.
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

public class ClubMainPicViewHolder extends BaseViewHolder {
    private AHPictureView pic;
    protected TextView title;
    private TextView tag;
    private AHPictureView userImg;
    private TextView userName;
    private TextView viewNum;


    public ClubMainPicViewHolder(View view, Context context) {
        super(view, context);
        pic = (AHPictureView) itemView.findViewById(R.id.club_main_pic_item_pic);
        pic.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(context, defaultImage, 4, 4, 0, 0, ImageView.ScaleType.FIT_XY));
        title = (TextView) view.findViewById(R.id.club_main_pic_item_title);
        tag = (TextView) view.findViewById(R.id.club_main_pic_item_tag);
        userImg = (AHPictureView) view.findViewById(R.id.club_main_pic_item_user_img);
        ClubImageUtils.setCircleView(context, userImg);
        userName = (TextView) view.findViewById(R.id.club_main_pic_item_user_name);
        viewNum = (TextView) view.findViewById(R.id.club_main_pic_item_view_num);
    }

    @Override
    public void render(ClubBeanB bean) {
        if (bean != null) {
            pic.setPictureUrl(bean.getCoverImg());
            // Same rule as the live card: out-of-range ratios become the nearer bound, and
            // in-range ones are kept.
            float ratio = bean.getWidth() * 1f / bean.getHeight();
            if (ratio > MAX_RATIO) {
                ratio = MAX_RATIO;
            } else if (ratio < MIN_RATIO) {
                ratio = MIN_RATIO;
            } else if (Float.isNaN(ratio)) {
                ratio = DEFAULT_RATIO;
            }
            pic.setAspectRatio(ratio);
            title.setText(bean.getTitle());
            // An empty class name hides the tag; otherwise it is shown with a leading #, so "SUV"
            // becomes "#SUV".
            if (TextUtils.isEmpty(bean.getClassTypeName())) {
                tag.setVisibility(View.GONE);
            } else {
                tag.setText("#".concat(bean.getClassTypeName()));
                tag.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(bean.getHeadImg())) {
                // With no avatar URL, the default user picture resource is shown.
                userImg.setPictureResource(R.drawable.userpic_default);
            } else {
                userImg.setPictureUrl(bean.getHeadImg());
            }
            userName.setText(bean.getUserName());
            // The formatted count gets the 浏览 (views) suffix and is shown for every post.
            viewNum.setText(StringUtil.formatNumber(bean.getViewCount()).concat("浏览"));
        }
    }
}
