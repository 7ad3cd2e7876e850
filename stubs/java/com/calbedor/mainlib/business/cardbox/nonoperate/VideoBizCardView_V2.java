package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHVideoBizViewUtils;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.view.AHLabelView;

/**
 * Stand-in for the host app's video card: a player (16:9) with a duration label over its bottom
 * right corner, a footer (the play count) and a bottom divider under it; the header is empty. The card's media info is the player's.
 */
public class VideoBizCardView_V2 extends LinearLayout {
    public Context mContext;
    private final AHVideoBizView mVideoView;
    private final AHLabelView mDuration;
    private final View mHeader;
    private final TextView mFooter;
    private final View mDivider;
    private final VideoCardViewHolder_V2 mHolder;
    private boolean mShowVideoDuration = true;

    public VideoBizCardView_V2(Context context) {
        this(context, null);
    }

    public VideoBizCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        mHeader = new View(context);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        FrameLayout playerBox = new FrameLayout(context);
        mVideoView = new AHVideoBizView(context);
        mVideoView.setRatio(9, 16);
        AHVideoBizViewUtils.commonInit(mVideoView);
        playerBox.addView(mVideoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mDuration = new AHLabelView(context);
        int margin = (int) (8 * context.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM);
        lp.setMargins(margin, margin, margin, margin);
        playerBox.addView(mDuration, lp);
        addView(playerBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooter = new TextView(context);
        mFooter.setTextSize(12);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mDivider = new View(context);
        mDivider.setBackgroundColor(0xFFEEEEEE);
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        mHolder = new VideoCardViewHolder_V2(this);
    }

    public AHVideoBizView getVideoView() {
        return mVideoView;
    }

    public VideoCardViewHolder_V2 getViewHolder() {
        return mHolder;
    }

    /** What the card's player plays. */
    public void setVideoData(MediaInfo mediaInfo) {
        mVideoView.setContentMediaInfo(mediaInfo);
    }

    /** Whether the duration label may show at all. */
    public void setShowVideoDuration(boolean show) {
        mShowVideoDuration = show;
        showVideoDuration(show);
    }

    /** Shows or hides the duration label (never shown once setShowVideoDuration(false)). */
    public void showVideoDuration(boolean show) {
        mDuration.setVisibility(show && mShowVideoDuration ? View.VISIBLE : View.GONE);
    }

    /** The video card's parts. */
    public static class VideoCardViewHolder_V2 extends BaseCardViewHolder_V2 {
        private final VideoBizCardView_V2 mCard;

        VideoCardViewHolder_V2(VideoBizCardView_V2 card) {
            super(card);
            mCard = card;
        }

        public AHVideoBizView getVideoView() {
            return mCard.mVideoView;
        }

        public TextView getDurationLabelView() {
            return mCard.mDuration;
        }

        /** The play count, in the footer. */
        public TextView getPlayNum() {
            return mCard.mFooter;
        }

        public void showHeader(boolean show) {
            mCard.mHeader.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void showFooter(boolean show) {
            mCard.mFooter.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void showBottomDivider(boolean show) {
            mCard.mDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        @Override
        public void resetAllViewState() {
            mCard.mDuration.setText("");
            mCard.showVideoDuration(true);
            showFooter(true);
            showBottomDivider(true);
        }
    }
}
