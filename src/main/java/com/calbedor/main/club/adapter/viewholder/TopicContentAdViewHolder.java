/*
 * Binds an advertising card inside topic content. render fills the picture, title, tag and a label
 * from the entity's AdvertItemBean, and routes clicks on the title and picture through click to
 * AdvertClickUtils.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.advert.util.AdvertClickUtils;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.utils.ClubImageUtils;

public class TopicContentAdViewHolder extends TopicContentBaseViewHolder {
    private TextView mAdName;
    private AHPictureView mAdImg;
    private TextView mAdTag;
    private TextView mAdLab;

    private static final float AD_DEFAULT_RATIO = 16 / 9f;
    public TopicContentAdViewHolder(Context context, View itemView) {
        super(context, itemView);

        mAdName = (TextView)itemView.findViewById(R.id.topic_content_b_ad_name);
        mAdImg = (AHPictureView)itemView.findViewById(R.id.topic_content_b_ad_img);
        mAdTag = (TextView) itemView.findViewById(R.id.topic_content_b_ad_tag);
        mAdLab = (TextView)itemView.findViewById(R.id.topic_content_b_ad_lab);
    }

    public void render(final TopicContentCardEntity entity, int position) {

        // Without an entity or ad bean nothing is bound and no click listeners are set.
        if(entity == null || entity.getAdvertItemBean() == null) {
            return;
        }

        AdvertItemBean itemBean = entity.getAdvertItemBean();

        // The picture is sized only when it sits in a LinearLayout: width is the screen width
        // minus 40dp and height 9/16 of that, so a 1080-pixel screen at density 3 gives 960 by
        // 540.
        if(mAdImg.getLayoutParams() != null
                && mAdImg.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)mAdImg.getLayoutParams();
            llp.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPxInt(context, 40);
            llp.height = (int)(llp.width * 9.0 / 16);
        }

        mAdImg.setBackground(defaultImage);
        mAdImg.setDisplayOptions(ClubImageUtils.getPlaceHolderWithRoundOptions(context, defaultImage, 2));

        // Each part of addata is checked separately, and a view is updated only when its part is
        // present.
        if(itemBean.addata != null && itemBean.addata.imgextend != null) {
            mAdImg.setPictureUrl(itemBean.addata.imgextend.src);
        }
        if(itemBean.addata != null && itemBean.addata.title != null) {
            mAdName.setText(itemBean.addata.title.src);
        }
        if(itemBean.addata != null && itemBean.addata.info != null) {
            mAdTag.setText(itemBean.addata.info.dspname);
        }
        mAdName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v,entity);
            }
        });
        mAdImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v,entity);
            }
        });
        mAdLab.setVisibility(itemBean.iconflag ==1?View.VISIBLE:View.GONE);
    }

    private void click(View v, TopicContentCardEntity entity) {
        // Re-checks the entity at click time before handing the clicked view and ad bean to
        // AdvertClickUtils.
        if(entity == null || entity.getAdvertItemBean() == null) {
            return;
        }
        AdvertClickUtils.onClickView(v, entity.getAdvertItemBean(), null, true);
    }

}
