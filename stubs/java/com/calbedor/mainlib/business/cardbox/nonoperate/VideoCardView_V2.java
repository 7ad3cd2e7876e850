package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.business.cardbox.nonoperate.view.TagView;
import com.calbedor.videoplayer.widget.videoplayer.AHAdVideoView;

/**
 * Stand-in for the host app's ad video card, built in code: a title, the video view and a footer
 * of a tag, a comment, a comment count and a "more" text.
 */
public class VideoCardView_V2 extends LinearLayout {

    private final VideoCardViewHolder_V2 mHolder;

    public VideoCardView_V2(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mHolder = new VideoCardViewHolder_V2(this);
    }

    public VideoCardViewHolder_V2 getViewHolder() {
        return mHolder;
    }

    public static class VideoCardViewHolder_V2 extends BaseCardViewHolder_V2 {
        private final AHAdVideoView videoView;
        private final TagView tag1;
        private final TextView comment;
        private final TextView commentCount;
        private final TextView more;

        VideoCardViewHolder_V2(LinearLayout card) {
            super(card);
            Context context = card.getContext();
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            card.setPadding(pad, pad, pad, pad);
            title = new TextView(context);
            title.setTextSize(16);
            card.addView(title);
            videoView = new AHAdVideoView(context);
            card.addView(videoView);
            LinearLayout footer = new LinearLayout(context);
            card.addView(footer);
            tag1 = new TagView(context);
            comment = new TextView(context);
            commentCount = new TextView(context);
            more = new TextView(context);
            for (TextView v : new TextView[]{tag1, comment, commentCount, more}) {
                v.setTextColor(Color.GRAY);
                v.setPadding(0, 0, pad, 0);
                footer.addView(v);
            }
        }

        public AHAdVideoView getVideoView() {
            return videoView;
        }

        public TagView getTag1() {
            return tag1;
        }

        public void setComment(CharSequence text) {
            comment.setText(text);
        }

        public TextView getCommentCount() {
            return commentCount;
        }

        public TextView getMore() {
            return more;
        }
    }
}
