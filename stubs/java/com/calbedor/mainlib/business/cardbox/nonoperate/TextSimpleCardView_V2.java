package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host app's text-only card: a title over a "more" line, built in code.
 */
public class TextSimpleCardView_V2 extends LinearLayout {

    private final TextSimpleCardViewHolder_V2 mHolder;

    public TextSimpleCardView_V2(Context context) {
        this(context, null);
    }

    public TextSimpleCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        mHolder = new TextSimpleCardViewHolder_V2(this);
    }

    public TextSimpleCardViewHolder_V2 getViewHolder() {
        return mHolder;
    }

    public static class TextSimpleCardViewHolder_V2 {
        private final TextView title;
        private final TextView more;
        private Tag tag1;

        TextSimpleCardViewHolder_V2(LinearLayout card) {
            title = new TextView(card.getContext());
            title.setTextSize(16);
            card.addView(title);
            more = new TextView(card.getContext());
            more.setTextSize(12);
            more.setTextColor(Color.GRAY);
            card.addView(more);
        }

        /** Clears the texts and shows both lines again. */
        public void resetAllViewState() {
            title.setText("");
            more.setText("");
            title.setVisibility(VISIBLE);
            more.setVisibility(VISIBLE);
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getMore() {
            return more;
        }

        /** The first tag before the "more" text, made on first use. */
        public Tag getTag1() {
            if (tag1 == null) {
                LinearLayout card = (LinearLayout) title.getParent();
                tag1 = new Tag(card.getContext());
                card.addView(tag1, card.indexOfChild(more));
            }
            return tag1;
        }
    }

    /** A small tag text; the colour style is kept as given. */
    public static class Tag extends TextView {
        public int colorStyle;

        public Tag(android.content.Context context) {
            super(context);
            setTextSize(10);
        }

        public void setColorStyle(int style) {
            colorStyle = style;
        }
    }
}
