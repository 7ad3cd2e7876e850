/*
 * Draws one publish shortcut card and routes its taps. The icon comes from the card's URL when it
 * starts with "http"; otherwise it comes from a bundled drawable looked up by the card type. Taps
 * are debounced and require login. Type 2 goes through the OneMinUser presenter, whose
 * setOneMinUser callback then opens video publishing with that flag. Every other type invokes the
 * card's own schema, and both paths log a click event.
 */
package com.calbedor.main.club.feature.publish;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.publish.PublishShortcutBean;
import com.calbedor.main.club.feature.BaseViewHolder;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.common.user.UserHelper;

public class ShortcutItemViewHolder extends BaseViewHolder<PublishShortcutBean.CardBean> {

    /**
     * Static map from card type to bundled drawable, shared by all holders and filled once when
     * the class loads.
     */
    private static SparseIntArray sRes = new SparseIntArray(13);

    static {
        sRes.put(1, R.drawable.post_image);
        sRes.put(2, R.drawable.post_smailvideo);
        sRes.put(3, R.drawable.post_topic);
        sRes.put(4, R.drawable.post_ask);
        sRes.put(5, R.drawable.post_talk);
        sRes.put(6, R.drawable.post_travel);
        sRes.put(7, R.drawable.post_mycarnum);
        sRes.put(8, R.drawable.post_video);
        sRes.put(9, R.drawable.post_article);
        sRes.put(100, R.drawable.post_price);
        sRes.put(101, R.drawable.post_evalue);
        sRes.put(102, R.drawable.post_insurance);
        sRes.put(103, R.drawable.post_maintain);
        sRes.put(104, R.drawable.post_oil);
        sRes.put(105, R.drawable.post_comment);
        sRes.put(106, R.drawable.post_salecar);
    }

    private TextView mTitleView;
    private AHPictureView mIconView;

    /**
     * Filled in when the presenter calls setPresenter on the view created in the constructor;
     * handleClick dereferences it for type 2.
     */
    private OneMinUserContract.Presenter mPresenter;

    public ShortcutItemViewHolder(View itemView) {
        super(itemView);
        mTitleView = itemView.findViewById(R.id.tv_title);
        mIconView = itemView.findViewById(R.id.iv_icon);

        new OneMinUserPresenter(new OneMinUserContract.View() {
            @Override
            public void setPresenter(OneMinUserContract.Presenter presenter) {
                ShortcutItemViewHolder.this.mPresenter = presenter;
            }

            @Override
            public void setOneMinUser(boolean isOneMin) {
                // The answer to requestData arrives here, and the video publishing page is opened
                // with whether the user qualifies as a one-minute user.
                PluginUtil.launch2PublishVideo(getContext(), isOneMin);
            }
        });
    }

    @Override
    public void onBind(final PublishShortcutBean.CardBean cardBean) {

        mTitleView.setText(cardBean.getTitle());
        // A remote icon is used only when it is non-empty and starts with "http". Any other value,
        // such as a relative path, falls back to the type lookup.
        if (!TextUtils.isEmpty(cardBean.getIcon()) && cardBean.getIcon().startsWith("http")) {
            mIconView.setPictureUrl(cardBean.getIcon());
        } else {
            // SparseIntArray returns 0 for a missing key, so an unknown type leaves the icon view
            // untouched.
            int res = sRes.get(cardBean.getType());
            if (res > 0) {
                mIconView.setPictureResource(sRes.get(cardBean.getType()));
            }
        }

        // A fresh listener is set on each bind so the click uses the card bound last.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(cardBean);
            }
        });
    }

    // 1-图片 2-短视频 3-话题 4-提问 5-吐口水 6-游记 7-我的车数 8-视频 9-文章 100-报价 101-估值 102-保险 103-保养 104-油耗 105-点评 106-卖车
    private void handleClick(PublishShortcutBean.CardBean cardBean) {
        if (!ClickUtil.isFastDoubleClick()) {
            if (!UserHelper.isLogin()) {
                PluginUtil.launchLogin(getContext());
            } else if (cardBean.getType() == 2) {
                // While a request is still running, further taps are ignored, so neither a second
                // request nor a second analytics event is sent.
                if (!mPresenter.isRequesting()) {
                    mPresenter.requestData();
                    PvAnalyticsUtil.createClubTopicsEntersClickPv("1", cardBean.getTitle(), "4");
                }
            } else {
                PluginUtil.invokeScheme(getContext(), cardBean.getSchema());

                PvAnalyticsUtil.createClubTopicsEntersClickPv("1", cardBean.getTitle(), "4");
            }
        }
    }
}
