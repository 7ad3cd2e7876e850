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
        ArticleCardViewHolder_V2(LinearLayout card) {
            super(card);
        }
    }
}
