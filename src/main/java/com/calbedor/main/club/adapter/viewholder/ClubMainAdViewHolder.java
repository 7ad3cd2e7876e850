/*
 * Holder for an ad card in the club home feed. It shows the ad image at a fixed aspect ratio, an
 * optional title, and a tag whose visibility follows the ad's icon flag.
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

public class ClubMainAdViewHolder extends BaseViewHolder {
    private AHPictureView pic;
    protected TextView title;
    private TextView tag;

    public ClubMainAdViewHolder(View view, Context context) {
        super(view, context);
        pic = (AHPictureView) itemView.findViewById(R.id.club_main_ad_item_pic);
        pic.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(context, defaultImage, 4, 4, 0, 0, ImageView.ScaleType.FIT_XY));
        title = (TextView) view.findViewById(R.id.club_main_ad_item_title);
        tag = (TextView) view.findViewById(R.id.club_main_ad_item_tag);
    }

    @Override
    public void render(ClubBeanB bean) {
        // Without an ad image nothing is rebound, so the views keep whatever they showed before.
        if (bean != null && bean.getAd() != null && bean.getAd().addata != null && bean.getAd().addata.img != null) {
            pic.setPictureUrl(bean.getAd().addata.img.src);
            // Ad images use DEFAULT_RATIO (162/121 ≈ 1.34), not the image's own dimensions.
            pic.setAspectRatio(DEFAULT_RATIO);

            // An empty title hides the text view instead of leaving a blank line.
            if (TextUtils.isEmpty(bean.getAd().addata.title.src)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(bean.getAd().addata.title.src);
            }

            // Only iconflag 1 shows the tag, and any other value, 0 included, hides it.
            tag.setVisibility(bean.getAd().iconflag == 1 ? View.VISIBLE : View.GONE);
        }
    }

}
