package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the host app's second article card: the same picture/title/comment/more card as
 * {@link ArticleCardView}, built in code.
 */
public class ArticleCardView_V2 extends LinearLayout {

    private final ArticleCardViewHolder_V2 mHolder;

    public ArticleCardView_V2(Context context) {
        this(context, null);
    }

    public ArticleCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolder = new ArticleCardViewHolder_V2(this);
    }

    public ArticleCardViewHolder_V2 getViewHolder() {
        return mHolder;
    }

    public static class ArticleCardViewHolder_V2 extends ArticleCardView.ArticleCardViewHolder {
        /** The footer's tag ("广告" on an ad), before the other footer texts; gone until set. */
        private final android.widget.TextView footerTag;
        private boolean showBottomDivider;

        ArticleCardViewHolder_V2(LinearLayout card) {
            super(card);
            footerTag = new android.widget.TextView(card.getContext());
            footerTag.setTextSize(10);
            footerTag.setTextColor(android.graphics.Color.GRAY);
            footerTag.setPadding(0, 0, 8, 0);
            footerTag.setVisibility(GONE);
            ((LinearLayout) getMore().getParent()).addView(footerTag, 0);
        }

        /** The card's category (its comment text here). */
        public void setCategory(CharSequence text) {
            setComment(text);
        }

        /** Shows the footer tag; the style number is not drawn here. */
        public void setLeftFooterTag(String text, int style) {
            footerTag.setText(text);
            footerTag.setVisibility(VISIBLE);
        }

        /** The tag under the picture: the same footer tag here. */
        public void setBottomTag1(String text, int style) {
            setLeftFooterTag(text, style);
        }

        public void showBottomDivider(boolean show) {
            showBottomDivider = show;
        }
    }
}
