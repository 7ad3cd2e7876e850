package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.business.cardbox.nonoperate.view.TagView;

/**
 * Stand-in for the host app's three-picture card, built in code: a title, a row of three pictures
 * and a footer of a tag, a comment count and a "more" text.
 */
public class MultiImageCardView_V2 extends LinearLayout {

    private final MultiImageCardViewHolder_V2 mHolder;

    public MultiImageCardView_V2(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mHolder = new MultiImageCardViewHolder_V2(this);
    }

    public MultiImageCardViewHolder_V2 getViewHolder() {
        return mHolder;
    }

    public static class MultiImageCardViewHolder_V2 extends BaseCardViewHolder_V2 {
        private final AHPictureView[] images = new AHPictureView[3];
        private final TagView tag1;
        private final TextView commentCount;
        private final TextView more;

        MultiImageCardViewHolder_V2(LinearLayout card) {
            super(card);
            Context context = card.getContext();
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            card.setPadding(pad, pad, pad, pad);
            title = new TextView(context);
            title.setTextSize(16);
            card.addView(title);
            LinearLayout row = new LinearLayout(context);
            card.addView(row);
            for (int i = 0; i < 3; i++) {
                images[i] = new AHPictureView(context);
                row.addView(images[i], new LayoutParams(0, pad * 7, 1));
            }
            LinearLayout footer = new LinearLayout(context);
            card.addView(footer);
            tag1 = new TagView(context);
            commentCount = new TextView(context);
            more = new TextView(context);
            for (TextView v : new TextView[]{tag1, commentCount, more}) {
                v.setTextColor(Color.GRAY);
                v.setPadding(0, 0, pad, 0);
                footer.addView(v);
            }
        }

        public AHPictureView getImageFirst() {
            return images[0];
        }

        public AHPictureView getImageSecond() {
            return images[1];
        }

        public AHPictureView getImageThird() {
            return images[2];
        }

        /** Height to width of the pictures. */
        public void setImageRatio(float ratio) {
            for (AHPictureView image : images) {
                image.setAspectRatio(ratio);
            }
        }

        public TagView getTag1() {
            return tag1;
        }

        public TextView getCommentCount() {
            return commentCount;
        }

        public TextView getMore() {
            return more;
        }
    }
}
