/*
 * Binds the navigation strip shown between topic contents. It shows either an error view that
 * forwards clicks to the error listener, or a container with two text tabs and a page counter.
 * Both tabs call the look-main listener, with true for mLookMain and false for mLastMessage, but
 * only when NetUtil reports a network; otherwise a network error toast is shown. setIndex then
 * styles the tab that matches isHost as bold 22sp and the other as normal 16sp. The listeners are
 * read at click time, so they may be set before or after render.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.utils.NetUtil;

public class TopicContentMiddleNavViewHolder extends TopicContentBaseViewHolder {

    
    private TextView mLastMessage;
    private TextView mLookMain;
    private TextView mPageIndex;
    private TextView mNavError;
    private View mNavContainer;

    /**
     * Each of these may be null; every click handler checks before calling it.
     */
    private TopicContentLookMainClickListener mTopicContentLookMainClickListener;
    private TopicContentPageIndexClickListener mTopicContentPageIndexClickListener;
    private TopicContentPageErrorClickListener mTopicContentPageErrorClickListener;

    public TopicContentMiddleNavViewHolder(Context context, View parent) {
        super(context, parent);
        mLastMessage = (TextView) parent.findViewById(R.id.topic_content_b_middle_nav_last_message);
        mLookMain = (TextView) parent.findViewById(R.id.topic_content_b_middle_nav_look_main);
        mPageIndex = (TextView) parent.findViewById(R.id.topic_content_b_middle_nav_page_index);
        mNavError = (TextView) parent.findViewById(R.id.topic_content_b_middle_nav_error);
        mNavContainer = parent.findViewById(R.id.topic_content_b_middle_nav_container);
    }

    /**
     * Click handlers are reattached on every call. When error is true only the error view gets a
     * handler, and the tabs keep whatever handlers an earlier call gave them.
     */
    public void render(final TopicContentCardEntity entity, int position, boolean error, final boolean isHost) {
        if (entity == null) {
            return;
        }
        if (error) {
            mNavContainer.setVisibility(View.GONE);
            mNavError.setVisibility(View.VISIBLE);
            mNavError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTopicContentPageErrorClickListener != null) {
                        mTopicContentPageErrorClickListener.onClick(v);
                    }
                }
            });
        } else {
            mNavContainer.setVisibility(View.VISIBLE);
            mNavError.setVisibility(View.GONE);
            mLookMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network state is checked when the tab is tapped, not when the strip is
                    // bound.
                    if (NetUtil.CheckNetState()) {
                        if (mTopicContentLookMainClickListener != null) {
                            mTopicContentLookMainClickListener.onClick(v, true);
                        }
                    } else {
                        // Without a context the tap is ignored silently, since no toast can be
                        // built.
                        if (context != null) {
                            AHCustomToast.makeTextShow(context, Toast.LENGTH_SHORT, context.getResources().getString(com.calbedor.main.club.R.string.network_error_info));
                        }
                    }
                }
            });
            mLastMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtil.CheckNetState()) {
                        if (mTopicContentLookMainClickListener != null) {
                            mTopicContentLookMainClickListener.onClick(v, false);
                        }
                    } else {
                        if (context != null) {
                            AHCustomToast.makeTextShow(context, Toast.LENGTH_SHORT, context.getResources().getString(com.calbedor.main.club.R.string.network_error_info));
                        }
                    }
                }
            });
            mPageIndex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTopicContentPageIndexClickListener != null) {
                        mTopicContentPageIndexClickListener.onClick(v);
                    }
                }
            });
            // The typeface is reapplied on every bind, so a recycled view always gets it.
            mPageIndex.setTypeface(FontsUtil.getAlternateBoldFont());
            // A page count of 0 or less hides the counter. Otherwise the text is built from the
            // page index and count, for example "3 / 10".
            if (entity.getPageCount() <= 0) {
                mPageIndex.setVisibility(View.GONE);
            } else {
                mPageIndex.setVisibility(View.VISIBLE);
                mPageIndex.setText(entity.getPageIndex() + " / " + entity.getPageCount());
            }
        }
        // Runs in both branches, so the tab styling is updated even while the error view is shown.
        setIndex(isHost);
    }
    
    public void setTopicContentLookMainClickListener(TopicContentLookMainClickListener topicContentLookMainClickListener) {
        this.mTopicContentLookMainClickListener = topicContentLookMainClickListener;
    }

    /**
     * Replaces the page counter listener; passing null turns taps on the counter into no-ops.
     */
    public void setTopicContentPageIndexClickListener(TopicContentPageIndexClickListener topicContentLookMainClickListener) {
        this.mTopicContentPageIndexClickListener = topicContentLookMainClickListener;
    }

    /**
     * Replaces the error view listener; passing null turns taps on the error view into no-ops.
     */
    public void setmTopicContentPageErrorClickListener(TopicContentPageErrorClickListener mTopicContentPageErrorClickListener) {
        this.mTopicContentPageErrorClickListener = mTopicContentPageErrorClickListener;
    }

    /**
     * Returns without change if either tab view was not found in the layout. For example, isHost
     * true makes mLookMain bold at 22sp and mLastMessage normal at 16sp.
     */
    private void setIndex(boolean isHost) {
        if (mLastMessage == null || mLookMain == null) {
            return;
        }
        if (isHost) {
            mLastMessage.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mLastMessage.setTextSize(16.0F);
            mLookMain.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mLookMain.setTextSize(22.0F);
        } else {
            mLastMessage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mLastMessage.setTextSize(22.0F);
            mLookMain.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mLookMain.setTextSize(16.0F);
        }
    }

    /**
     * Receives the tapped tab view, with true from mLookMain and false from mLastMessage.
     */
    public interface TopicContentLookMainClickListener {
        void onClick(View v, boolean isHost);
    }

    public interface TopicContentPageIndexClickListener {
        void onClick(View v);
    }

    public interface TopicContentPageErrorClickListener {
        void onClick(View v);
    }

}
