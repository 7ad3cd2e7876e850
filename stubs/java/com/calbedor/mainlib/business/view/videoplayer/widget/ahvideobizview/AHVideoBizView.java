package com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.NetUtils;
import com.calbedor.mainlib.business.view.videoplayer.callback.IImageCallBack;
import com.calbedor.mainlib.business.view.videoplayer.callback.IShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBackImpl;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBack_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.VideoPlayDialog;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play.IVideoPlayView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's video player view. There is no video decoder here: the view keeps
 * its media info, settings and state views and the play / pause / mute / full-screen state,
 * shows the video's picture (thumbnail, or first frame while playing) under the state view of
 * its UI state, and tells its play-state listeners of each change. A play never advances nor
 * ends by itself. UI states: 0 initial, 1 loading, 2 playing, 3 paused, 4 error, 5 complete.
 * Full screen is a state only (the view is not moved).
 */
public class AHVideoBizView extends FrameLayout {
    private static final int UI_INITIAL = 0;
    private static final int UI_LOADING = 1;
    private static final int UI_PLAYING = 2;
    private static final int UI_PAUSED = 3;
    private static final int UI_ERROR = 4;
    private static final int UI_COMPLETE = 5;

    private final ImageView mCover;
    private final FrameLayout mReserveLayout;
    private final FrameLayout mStateLayer;
    private final ImageView mStartButton;
    private final ProgressBar mAlongProgressBar;

    private MediaInfo mMediaInfo;
    private AHVideoViewSetting mNormalSetting = new AHVideoViewSetting();
    private AHVideoViewSetting mFullScreenSetting = AHVideoViewSetting.createFullScreenSetting();
    private IVideoInitialView mInitialView;
    private IVideoLoadingView mLoadingView;
    private IVideoPlayView mPlayView;
    private IVideoErrorView mErrorView;
    private IVideoCompleteView mCompleteView;
    private IShowVideo234GAlertCallback mAlertCallback;
    private AbstractOperateListener mOperateListener;
    private final List<AbstractPlayStateListener> mStateListeners = new ArrayList<AbstractPlayStateListener>();
    private IImageCallBack mImageCallBack = new ImageCallBackImpl();

    private String mThumbUrl;
    private String mFirstFrameUrl;
    private Bitmap mFirstFrameBitmap;
    private String mShownUrl;

    private boolean mAutoGainFocusEnabled = true;
    private boolean mQuietPlayMode;
    private boolean mInterceptTouchEvent;
    private boolean mLoopPlay;
    private int mUiState = UI_INITIAL;
    private boolean mPlaying;
    private boolean mFullScreen;
    private boolean mStartClicked;
    private boolean mPausedByHost;
    private int mProgress;
    private Context mHostContext;
    private int mRatioHeight;
    private int mRatioWidth;

    public AHVideoBizView(Context context) {
        this(context, null);
    }

    public AHVideoBizView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCover = new ImageView(context);
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mReserveLayout = new FrameLayout(context);
        addView(mReserveLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStateLayer = new FrameLayout(context);
        addView(mStateLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick();
            }
        });
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mAlongProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mAlongProgressBar.setMax(100);
        addView(mAlongProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (2 * getResources().getDisplayMetrics().density), Gravity.BOTTOM));
        updateViews();
    }

    // ---- content ----

    public void setContentMediaInfo(MediaInfo mediaInfo) {
        mMediaInfo = mediaInfo;
    }

    public MediaInfo getContentMediaInfo() {
        return mMediaInfo;
    }

    public void setImageCallBack_V2(ImageCallBack_V2 imageCallBack) {
        mImageCallBack = imageCallBack != null ? imageCallBack : new ImageCallBackImpl();
    }

    public void setThumbImageUrl_V2(String url, ImageInfo previewInfo, AHResizeOptions resizeOptions) {
        mThumbUrl = url;
        updateCover();
    }

    public void setThumbImageUrl(String url) {
        setThumbImageUrl_V2(url, null, null);
    }

    public void setFirstFrame_V2(String url, ImageInfo previewInfo, AHResizeOptions resizeOptions) {
        setFirstFrame(url);
    }

    public void setFirstFrame(String url) {
        mFirstFrameUrl = url;
        mFirstFrameBitmap = null;
        updateCover();
    }

    public void setFirstFrame(Bitmap bitmap) {
        mFirstFrameBitmap = bitmap;
        mFirstFrameUrl = null;
        updateCover();
    }

    /** Keeps the picture now shown, at the given size, as the first frame (to show while moving). */
    public void saveScreenshot(int width, int height) {
        if (getWidth() <= 0 || getHeight() <= 0 || width <= 0 || height <= 0) {
            return;
        }
        Bitmap shot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(shot));
        Bitmap scaled = Bitmap.createScaledBitmap(shot, width, height, true);
        mFirstFrameBitmap = scaled;
        mFirstFrameUrl = null;
        mShownUrl = null;
        mCover.setImageBitmap(scaled);
    }

    public ViewGroup getReserveLayout() {
        return mReserveLayout;
    }

    // ---- settings ----

    public void initVideoViewSetting(AHVideoViewSetting normalSetting) {
        if (normalSetting != null) {
            mNormalSetting = normalSetting;
        }
        updateViews();
    }

    public void initVideoViewSetting(AHVideoViewSetting normalSetting, AHVideoViewSetting fullScreenSetting) {
        if (fullScreenSetting != null) {
            mFullScreenSetting = fullScreenSetting;
        }
        initVideoViewSetting(normalSetting);
    }

    public AHVideoViewSetting getVideoViewSetting() {
        return mNormalSetting;
    }

    public AHVideoViewSetting getAHVideoViewNormalSetting() {
        return mNormalSetting;
    }

    public AHVideoViewSetting getAHVideoViewFullScreenSetting() {
        return mFullScreenSetting;
    }

    public void setInitialLayout(IVideoInitialView view) {
        mInitialView = view;
        updateViews();
    }

    public IVideoInitialView getInitialLayout() {
        return mInitialView;
    }

    public void setLoadingLayout(IVideoLoadingView view) {
        mLoadingView = view;
        updateViews();
    }

    public IVideoLoadingView getLoadingLayout() {
        return mLoadingView;
    }

    public void setPlayLayout(IVideoPlayView view) {
        mPlayView = view;
        updateViews();
    }

    public IVideoPlayView getPlayLayout() {
        return mPlayView;
    }

    public void setLoadFailLayout(IVideoErrorView view) {
        mErrorView = view;
        updateViews();
    }

    public IVideoErrorView getLoadFailLayout() {
        return mErrorView;
    }

    public void setCompleteLayout(IVideoCompleteView view) {
        mCompleteView = view;
        updateViews();
    }

    public IVideoCompleteView getCompleteLayout() {
        return mCompleteView;
    }

    public void setShowVideo234GAlertCallback(IShowVideo234GAlertCallback callback) {
        mAlertCallback = callback;
    }

    public IShowVideo234GAlertCallback getShowVideo234GAlertCallback() {
        return mAlertCallback;
    }

    public void setAutoGainFocusEnabled(boolean enabled) {
        mAutoGainFocusEnabled = enabled;
    }

    public boolean isAutoGainFocusEnabled() {
        return mAutoGainFocusEnabled;
    }

    /** Quiet play mode: the video plays muted. */
    public void setQuietPlayMode(boolean quiet) {
        mQuietPlayMode = quiet;
    }

    public boolean isQuietPlayMode() {
        return mQuietPlayMode;
    }

    /** In quiet play mode, taps go to the view's own click listener instead of its controls. */
    public void setInterceptTouchEvent(boolean intercept) {
        mInterceptTouchEvent = intercept;
    }

    public boolean isInterceptTouchEvent() {
        return mInterceptTouchEvent;
    }

    public void setLoopPlay(boolean loop) {
        mLoopPlay = loop;
    }

    /** Height and width the view keeps in proportion when its width is known. */
    public void setRatio(int height, int width) {
        mRatioHeight = height;
        mRatioWidth = width;
        requestLayout();
    }

    public void setBorderRadius(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
    }

    public void setHostContext(Context context) {
        mHostContext = context;
    }

    public void keepScreenOn(Activity activity, boolean on) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // ---- listeners ----

    public void registerPlayBizStateListener(AbstractPlayStateListener listener) {
        if (listener != null && !mStateListeners.contains(listener)) {
            mStateListeners.add(listener);
        }
    }

    /** Progress never changes in this stand-in, so there is no progress listener to drop. */
    public void unregisterProgressChangeListenerAll() {
    }

    public void setVideoPlayOperateListener(AbstractOperateListener listener) {
        mOperateListener = listener;
    }

    // ---- play state ----

    public void startPlay() {
        startPlay(mUiState == UI_PAUSED ? mProgress : 0);
    }

    /** Plays from the given position; on a mobile network the 2G/3G/4G callback is asked first. */
    public void startPlay(int progress) {
        if (mAlertCallback != null && NetUtils.isMobileNet(getContext()) && !mAlertCallback.onInterceptAlert()) {
            askMobilePlay(progress);
            return;
        }
        play(progress);
    }

    private void askMobilePlay(final int progress) {
        Context context = mHostContext != null ? mHostContext : getContext();
        final VideoPlayDialog dialog = new VideoPlayDialog(context);
        dialog.setMessage("您正在使用非wifi网络，播放将会产生流量费用");
        dialog.setOkBtnClickListener("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mAlertCallback != null) {
                    mAlertCallback.confirm();
                }
                play(progress);
            }
        });
        dialog.setCancelBtnClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mAlertCallback != null) {
                    mAlertCallback.cancel();
                }
            }
        });
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // no window to show it in: taken as cancelled
            if (mAlertCallback != null) {
                mAlertCallback.cancel();
            }
        }
    }

    private void play(int progress) {
        if (mMediaInfo == null) {
            mPlaying = false;
            setUiState(UI_ERROR);
            return;
        }
        mProgress = Math.max(0, progress);
        mPlaying = true;
        mPausedByHost = false;
        setUiState(UI_PLAYING);
        for (AbstractPlayStateListener l : listeners()) {
            l.onPlay();
        }
    }

    private void pausePlay() {
        if (mUiState != UI_PLAYING && mUiState != UI_LOADING) {
            return;
        }
        mPlaying = false;
        setUiState(UI_PAUSED);
        for (AbstractPlayStateListener l : listeners()) {
            l.onPause();
        }
    }

    public void stopPlay() {
        if (mUiState == UI_INITIAL && !mPlaying) {
            return;
        }
        mPlaying = false;
        mPausedByHost = false;
        setUiState(UI_INITIAL);
        for (AbstractPlayStateListener l : listeners()) {
            l.onStop();
        }
    }

    /** Stops, forgets the position and leaves full screen: the view is as new for its media. */
    public void resetVideoView() {
        stopPlay();
        mProgress = 0;
        mStartClicked = false;
        if (mFullScreen) {
            switchScreen(false);
        }
        setUiState(UI_INITIAL);
    }

    public void changeUiToInitial() {
        mPlaying = false;
        setUiState(UI_INITIAL);
    }

    /** The host went to the background: a playing video pauses and plays on at onResume. */
    public void onPause() {
        if (mPlaying) {
            pausePlay();
            mPausedByHost = true;
        }
    }

    public void onResume() {
        if (mPausedByHost) {
            mPausedByHost = false;
            play(mProgress);
        }
    }

    public boolean isPlay() {
        return mPlaying;
    }

    /** Whether the view is loading or playing. */
    public boolean isGuessTheStatePlay() {
        return mUiState == UI_LOADING || mUiState == UI_PLAYING;
    }

    public int getCurrentUIState() {
        return mUiState;
    }

    public int getProgressBarProgress() {
        return mProgress;
    }

    // ---- screen mode ----

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** Switches to full screen (true) or back to the small view (false), if not so already. */
    public void trySwitchBigAndSmall(boolean fullScreen) {
        if (fullScreen != mFullScreen) {
            switchScreen(fullScreen);
        }
    }

    /** The back key in full screen: the operate listener may take it, else full screen ends. */
    public void goBack() {
        if (!mFullScreen) {
            return;
        }
        if (mOperateListener != null && mOperateListener.onKeyDownBack()) {
            return;
        }
        switchScreen(false);
    }

    private void switchScreen(boolean fullScreen) {
        for (AbstractPlayStateListener l : listeners()) {
            l.onChangedScreenSizeBefore(mFullScreen);
        }
        mFullScreen = fullScreen;
        updateViews();
        for (AbstractPlayStateListener l : listeners()) {
            l.onChangedScreenSizeAfter(mFullScreen);
        }
    }

    // ---- inside ----

    private List<AbstractPlayStateListener> listeners() {
        return new ArrayList<AbstractPlayStateListener>(mStateListeners);
    }

    private void onStartClick() {
        if (!mStartClicked) {
            mStartClicked = true;
            if (mOperateListener != null && mOperateListener.onFirstClickStartButton()) {
                return;
            }
        }
        if (mOperateListener != null && mOperateListener.onClickPlay()) {
            return;
        }
        startPlay();
    }

    private void setUiState(int state) {
        if (state == mUiState) {
            updateViews();
            return;
        }
        mUiState = state;
        updateViews();
        for (AbstractPlayStateListener l : listeners()) {
            l.onChangeUiStateType(state);
        }
    }

    private IVideoStateView stateView() {
        switch (mUiState) {
            case UI_LOADING:
                return mLoadingView;
            case UI_PLAYING:
            case UI_PAUSED:
                return mPlayView;
            case UI_ERROR:
                return mErrorView;
            case UI_COMPLETE:
                return mCompleteView;
            default:
                return mInitialView;
        }
    }

    private void updateViews() {
        IVideoStateView state = stateView();
        View shown = state == null ? null : state.getView();
        if (shown == null || shown.getParent() != mStateLayer || mStateLayer.getChildCount() != 1) {
            mStateLayer.removeAllViews();
            if (shown != null) {
                if (shown.getParent() instanceof ViewGroup) {
                    ((ViewGroup) shown.getParent()).removeView(shown);
                }
                mStateLayer.addView(shown, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        AHVideoViewSetting setting = mFullScreen ? mFullScreenSetting : mNormalSetting;
        boolean stopped = mUiState != UI_PLAYING && mUiState != UI_LOADING;
        mStartButton.setVisibility(stopped && setting.isShowCenterStartButton() ? View.VISIBLE : View.GONE);
        mAlongProgressBar.setVisibility(setting.isShowAlongProgressBar() ? View.VISIBLE : View.GONE);
        mAlongProgressBar.setProgress(mProgress);
        updateCover();
    }

    private void updateCover() {
        boolean playing = mUiState == UI_LOADING || mUiState == UI_PLAYING || mUiState == UI_PAUSED;
        if (playing && mFirstFrameBitmap != null) {
            mShownUrl = null;
            mCover.setImageBitmap(mFirstFrameBitmap);
            return;
        }
        String url = playing && mFirstFrameUrl != null ? mFirstFrameUrl : mThumbUrl;
        if (url == null) {
            url = mFirstFrameUrl;
        }
        if (url == null) {
            if (mFirstFrameBitmap != null) {
                mShownUrl = null;
                mCover.setImageBitmap(mFirstFrameBitmap);
            }
            return;
        }
        if (url.equals(mShownUrl)) {
            return;
        }
        mShownUrl = url;
        mCover.setImageDrawable(null);
        mImageCallBack.setImageUrl(url, mCover);
    }

    /** The host's configuration changed (e.g. the screen turned): the view is laid out again. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (mQuietPlayMode && mInterceptTouchEvent) || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatioHeight > 0 && mRatioWidth > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) ((long) width * mRatioHeight / mRatioWidth);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
