package com.calbedor.mainlib.business.cardbox.operate.cardholder;

import android.content.Context;

/**
 * Stand-in for the host app's holder of one cell inside an operate card: a {@link CardViewHolder}
 * of a cell, with the cell's preferred width and height in dp (written from this plug-in's
 * callers).
 */
public abstract class ItemCardViewHolder extends CardViewHolder {
    protected final int mItemWidth;
    protected final int mItemHeight;

    public ItemCardViewHolder(Context context, boolean isItem, int width, int height) {
        super(context, "item", 0);
        mItemWidth = width;
        mItemHeight = height;
    }
}
