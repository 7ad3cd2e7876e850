package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;

/**
 * Stand-in for the host app's article card (picture on the left, title, a line of comment text
 * and a "more" text): builds its children in code; the holder sets and resets them.
 */
public class ArticleCardView extends LinearLayout {

    private final ArticleCardViewHolder mHolder;

    public ArticleCardView(Context context) {
        this(context, null);
    }

    public ArticleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolder = new ArticleCardViewHolder(this);
    }

    public ArticleCardViewHolder getViewHolder() {
        return mHolder;
    }

    /** The card's views, built in code: picture, title, comment, more, hot label and comment count. */
    public static class ArticleCardViewHolder {
        private final ThumbPictureView thumbPic;
        private final TextView articleTitle;
        private final TextView comment;
        private final TextView more;
        private final TextView hotLabel;
        private final TextView commentCount;
        private final TextView deleteIcon;

        ArticleCardViewHolder(LinearLayout card) {
            Context context = card.getContext();
            card.setOrientation(HORIZONTAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            card.setPadding(pad, pad, pad, pad);
            thumbPic = new ThumbPictureView(context);
            card.addView(thumbPic, new LayoutParams(pad * 10, pad * 7));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            card.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            articleTitle = new TextView(context);
            articleTitle.setTextSize(16);
            texts.addView(articleTitle);
            LinearLayout line = new LinearLayout(context);
            texts.addView(line);
            comment = new TextView(context);
            more = new TextView(context);
            hotLabel = new TextView(context);
            hotLabel.setText("热");
            commentCount = new TextView(context);
            for (TextView v : new TextView[]{comment, more, hotLabel, commentCount}) {
                v.setTextSize(12);
                v.setTextColor(Color.GRAY);
                v.setPadding(0, 0, pad, 0);
                line.addView(v);
            }
            // The "×" that removes the card from a list; shown only where a list offers it.
            deleteIcon = new TextView(context);
            deleteIcon.setText("×");
            deleteIcon.setTextSize(18);
            deleteIcon.setPadding(pad, 0, 0, 0);
            deleteIcon.setVisibility(GONE);
            card.addView(deleteIcon);
        }

        /** Clears the texts and picture and shows every child again. */
        public void resetAllViewState() {
            articleTitle.setText("");
            comment.setText("");
            more.setText("");
            commentCount.setText("");
            thumbPic.setImageDrawable(null);
            for (View v : new View[]{thumbPic, articleTitle, comment, more, hotLabel, commentCount}) {
                v.setVisibility(VISIBLE);
            }
        }

        public void invalidateCardView() {
            ((View) articleTitle.getParent().getParent()).invalidate();
        }

        public ThumbPictureView getThumbPic() {
            return thumbPic;
        }

        public TextView getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(CharSequence text) {
            articleTitle.setText(text);
        }

        public void setComment(CharSequence text) {
            comment.setText(text);
        }

        public void setMore(CharSequence text) {
            more.setText(text);
        }

        public TextView getMore() {
            return more;
        }

        public TextView getHotLabel() {
            return hotLabel;
        }

        public TextView getCommentCount() {
            return commentCount;
        }

        public TextView getComment() {
            return comment;
        }

        public TextView getDeleteIcon() {
            return deleteIcon;
        }

        /** Height to width of the picture. */
        public void setImageRatio(float ratio) {
            LayoutParams lp = (LayoutParams) thumbPic.getLayoutParams();
            lp.height = (int) (lp.width * ratio);
            thumbPic.setLayoutParams(lp);
        }
    }

    /** The card's picture: loads a URL like {@link AHPictureView}. */
    public static class ThumbPictureView extends AHPictureView {
        public ThumbPictureView(Context context) {
            super(context);
        }

        public void setImageUrl(String url) {
            setPictureUrl(url);
        }
    }
}
