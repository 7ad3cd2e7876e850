/*
 * Displays a reply page's HTML in a web view, loading it with its URL as the base URL. It loads
 * again only when that URL differs from the one last loaded, compared ignoring case. On each load,
 * the view height is set to the screen height minus 150dp.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.view.AHDnsWebView;
import com.calbedor.mainlib.common.view.AHErrorLayout;

/**
 *    desc   : 话题文章详情页——回复回帖的viewholder
 */

public class TopicContentReplyViewHolder extends TopicContentBaseViewHolder {

    public AHDnsWebView getWebView() {
        return mWebView;
    }

    private AHDnsWebView mWebView;
    private AHErrorLayout mErrorView;

    /**
     * URL of the HTML last loaded into mWebView. It starts null, so the first non-empty card
     * always loads.
     */
    private String lastUrl;

    public TopicContentReplyViewHolder(final Context context, View itemView) {
        super(context, itemView);

        mWebView = (AHDnsWebView) itemView.findViewById(R.id.topic_content_b_reply_view);
        mWebView.setTag("contentView");
    }

    public void render(TopicContentCardEntity entity, int position) {
        // Non-empty HTML data is required. equalsIgnoreCase is called on getHtmlUrl, so the card's
        // URL must be non-null whenever its HTML is present.
        if (entity != null && !TextUtils.isEmpty(entity.getHtmlData())) {
            // 同一地址只加载一次
            if (!entity.getHtmlUrl().equalsIgnoreCase(lastUrl)) {
                lastUrl = entity.getHtmlUrl();
                mWebView.loadDataWithBaseURL(entity.getHtmlUrl(), entity.getHtmlData(), "text/html", "utf-8", null);
                // The height is set only on the binds that load new content; binds with the same
                // URL leave it unchanged.
                mWebView.getLayoutParams().height = ScreenUtils.getScreenHeight(context) - ScreenUtils.dpToPxInt(context, 150);
            }
        }
    }

}
