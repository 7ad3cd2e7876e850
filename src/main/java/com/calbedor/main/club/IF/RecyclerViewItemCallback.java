/*
 * Notices for when header, footer and topic item view holders of a list attach to or detach from
 * the window.
 */
package com.calbedor.main.club.IF;

import com.calbedor.main.club.adapter.viewholder.BaseTopicViewHolder;
import com.calbedor.main.club.adapter.viewholder.FooterViewHolder;
import com.calbedor.main.club.adapter.viewholder.HeaderViewHolder;

public interface RecyclerViewItemCallback {
    void onHeaderViewAttachedToWindow(HeaderViewHolder holder);

    void onHeaderViewDetachedFromWindow(HeaderViewHolder holder);

    void onFooterViewAttachedToWindow(FooterViewHolder holder);

    void onFooterViewDetachedFromWindow(FooterViewHolder holder);


    /**
     * Topic items share the BaseTopicViewHolder type, so every topic row kind arrives here.
     */
    void onItemViewAttachedToWindow(BaseTopicViewHolder holder);

    void onItemViewDetachedFromWindow(BaseTopicViewHolder holder);
}
