package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the host app's card view holder: keeps the card's root view, shows parts of it,
 * and makes them as new for the next item (the base has no parts of its own).
 */
public class BaseCardViewHolder_V2 {
    protected View mHolderView;
    /** The card's title; a view of its own that no layout shows, until a subclass puts one. */
    protected TextView title;

    public BaseCardViewHolder_V2(View holderView) {
        mHolderView = holderView;
        title = new TextView(holderView.getContext());
    }

    public View getHolderView() {
        return mHolderView;
    }

    public TextView getTitle() {
        return title;
    }

    public void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Makes the card as new before it is bound to another item. */
    public void resetAllViewState() {
    }
}
