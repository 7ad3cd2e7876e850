/*
 * Tracks the one video view registered for playback and moves it between parents. singlePlay
 * resets the previously tracked view when a different one is registered. netherSwap detaches the
 * tracked view and remembers its parent, layout params and both view settings. It then either
 * returns the view for the caller to attach (Context overload) or adds it to another view's parent
 * in that view's place. netherSwapReturn later reattaches the view to the remembered parent and
 * restores those settings. netherSwapBefore asks a view to save a screenshot at the target size.
 */
package com.calbedor.main.club.listener;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class YoungSinglePlayManage {

    private static YoungSinglePlayManage mInstance;
    public static YoungSinglePlayManage getInstance() {
        if (mInstance == null) {
            synchronized (YoungSinglePlayManage.class) {
                if (mInstance == null) {
                    mInstance = new YoungSinglePlayManage();
                }
            }
        }
        return mInstance;
    }


    protected AHVideoBizView mAHVideoBizView;
    /**
     * Set to -1 when no view is registered.
     */
    protected int mPosition = -1;

    public void singlePlay(AHVideoBizView ahVideoBizView, int position) {
        // Registering the same view again keeps its state, while a different view causes the old
        // one to be reset.
        if (mAHVideoBizView !=null && mAHVideoBizView != ahVideoBizView) {
            mAHVideoBizView.resetVideoView();
        }
        mAHVideoBizView = ahVideoBizView;
        mPosition = position;
    }

    public AHVideoBizView getSingleAHVideoBizView() {
        return mAHVideoBizView;
    }

    public int getSinglePosition() {
        return mPosition;
    }

    /**
     * Clears the registration, and resets the old view first only when asked to.
     */
    public void clearSinglePlayManage(boolean isResetVideoView) {
        if (isResetVideoView && mAHVideoBizView!=null) {
            mAHVideoBizView.resetVideoView();
        }
        mAHVideoBizView = null;
        mPosition = -1;
    }

    public void clearSinglePlayManage() {
        clearSinglePlayManage(true);
    }






    protected ViewGroup mNowViewParent;
    protected ViewGroup.LayoutParams mNowViewParentlayoutParams;
    protected AHVideoViewSetting mNowAHVideoViewSetting;
    protected AHVideoViewSetting mNowFullAHVideoViewSetting;
    public void netherSwapBefore(AHVideoBizView luckyView, int toVideoViewWidth, int toVideoViewHigh) {
        luckyView.saveScreenshot(toVideoViewWidth, toVideoViewHigh);
    }

    /**
     * Returns null when no view is tracked or the tracked view has no parent. The caller is
     * responsible for attaching the returned view.
     */
    public AHVideoBizView netherSwap(Context context) {
        AHVideoBizView nowView = saveNetherSwap();
        if (nowView == null) {
            return null;
        }
        nowView.setHostContext(context);
        // In UI states 1 and 2 the screen is kept on. This requires the context to be an Activity,
        // or the cast fails.
        if (nowView.getCurrentUIState() == 2
                || nowView.getCurrentUIState() == 1) {
            nowView.keepScreenOn((Activity) context, true);
        }
        return nowView;
    }

    public AHVideoBizView netherSwap(AHVideoBizView luckyView, ViewGroup.LayoutParams layoutParams) {
        AHVideoBizView nowView = saveNetherSwap();
        if (nowView == null) {
            return null;
        }
        if (luckyView != null) {
            // luckyView must have a parent. It is removed, and the tracked view is added to that
            // same parent with the given layout params.
            ViewGroup luckyViewwParent = (ViewGroup) luckyView.getParent();
            luckyViewwParent.removeView(luckyView);
            luckyViewwParent.addView(nowView, layoutParams);
            nowView.setHostContext(luckyView.getContext());
            if (nowView.getCurrentUIState() == 2
                    || nowView.getCurrentUIState() == 1) {
                nowView.keepScreenOn((Activity) luckyView.getContext(), true);
            }

        }
        return nowView;
    }

    @Nullable
    private AHVideoBizView saveNetherSwap() {
        // Saves the parent, layout params and both settings before detaching, so netherSwapReturn
        // can undo the move.
        if (mAHVideoBizView == null || mAHVideoBizView.getParent() == null) {
            return null;
        }
        mNowViewParent = (ViewGroup) mAHVideoBizView.getParent();
        mNowViewParentlayoutParams = mAHVideoBizView.getLayoutParams();
        mNowAHVideoViewSetting = mAHVideoBizView.getVideoViewSetting();
        mNowFullAHVideoViewSetting = mAHVideoBizView.getAHVideoViewFullScreenSetting();
        mNowViewParent.removeView(mAHVideoBizView);
        return mAHVideoBizView;
    }

    public AHVideoBizView netherSwapReturn() {
        // Delegates with zero sizes.
        return netherSwapReturn(0, 0);
    }

    public AHVideoBizView netherSwapReturn(int toVideoViewWidth, int toVideoViewHigh) {
        // Reads the tracked view from the singleton, so it returns whatever view singlePlay last
        // registered.
        AHVideoBizView nowView = getInstance().getSingleAHVideoBizView();
        if (nowView == null) {
            return null;
        }
        // Runs only after a swap has saved the parent information; otherwise it returns null and
        // leaves the view where it is.
        if (mNowViewParent != null && mNowViewParentlayoutParams != null) {
            if (nowView.getParent() != null) {
                ViewGroup nowViewParent = (ViewGroup) nowView.getParent();
                nowViewParent.removeView(nowView);
            }
            nowView.setHostContext(null);
            mAHVideoBizView.initVideoViewSetting(mNowAHVideoViewSetting, mNowFullAHVideoViewSetting);
            mNowViewParent.addView(nowView, mNowViewParentlayoutParams);
            // Clears the saved parent and params, so a second return call gives null. The saved
            // settings fields remain.
            cancelNetherSwap();
            return nowView;
        } else {
            return null;
        }

    }

    public void cancelNetherSwap() {
        mNowViewParent = null;
        mNowViewParentlayoutParams = null;
    }
}
