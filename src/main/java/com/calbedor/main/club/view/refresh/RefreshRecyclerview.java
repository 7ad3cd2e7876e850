/*
 * Wraps a RecyclerView built by a subclass in a vertical LinearLayout that adds pull-to-refresh at
 * the top and load-more at the bottom. Touch interception turns a downward drag at the list top
 * into a pull whose offset, divided by FRICTION, moves a hidden header and switches its state;
 * release either starts a refresh or animates back. NATIVE mode scrolls the whole layout, while
 * WITH_TIP mode changes the header's top margin and moves a tip view. A scroll listener starts
 * load-more when scrolling stops near the end, and the footer state field blocks repeated loads
 * until it changes.
 */
package com.calbedor.main.club.view.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.calbedor.commonlib.tools.LibLogUtil;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.refreshableview.AbsRefreshableHeaderView;
import com.calbedor.commonlib.view.refreshableview.RefreshableFooterView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.RingAnimHeaderView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.RefreshAdapter;

public abstract class RefreshRecyclerview<T extends RecyclerView> extends LinearLayout implements RefreshableTopRecyViewHolder {

	protected static final String TAG = RefreshRecyclerview.class.getSimpleName();
	public static final int SMOOTH_SCROLL_DURATION_MS = 300;
	/**
	 * Screen height is divided by this to get the pull distance, e.g. 1920 / 8 = 240 px.
	 */
	protected static final int REFRESH_TRANSITION_DIVIDER = 8;
	/**
	 * Finger travel is divided by this, so a 500 px drag moves the header 250 px.
	 */
	protected static float FRICTION = 2.0f;
	protected boolean mIsPullRefreshEabled = true;
	private boolean mIsLoadMoreEabled = true;
	private T mAbsListView;
	private boolean mIsAutoLoadMore = true;
	private boolean mIsShowFooterWhileLoadMore = true;
	/**
	 * Written in onScrolled and read in onScrollStateChanged to decide whether the list has
	 * reached its end.
	 */
	private int lastCompletelyVisibleItemPosition;
	private int headAndFoot = 1;
	private RefreshableFooterView mRefreshableFooter;
	private Model mModel;

	protected AbsRefreshableHeaderView mRefreshableHeader;
	protected LinearLayout mHeaderLayout;
	private RefreshableTopRecyView mTopView;
	private RecyclerView.OnScrollListener mExternalOnScrollListener;
	
	protected RefreshableView.HeaderState mHeaderState = RefreshableView.HeaderState.STATE_RESET;
	private RefreshableView.FooterState mFooterState = RefreshableView.FooterState.STATE_LOAD_RESET;

	protected float mInitialMotionY;
	protected float mLastMotionY;
	protected float mCurMotionY;
	protected boolean mIsBeingDragged = false;
	/**
	 * Pull distance in pixels at which the header is fully shown; replaced by
	 * setHeightForScreenHeight during init.
	 */
	protected int mRefreshTransitionHeight = 250;
	/**
	 * Threshold used by performPullAction to switch from pull to release state.
	 */
	protected int mCurrentRefreshTransitionHeight = mRefreshTransitionHeight;
	/**
	 * Pull offset in pixels below which no progress is sent to the header; set to 50 dp in init.
	 */
	private int mDefaultProgressOffset;
	/**
	 * Measured in dp, not pixels; converted on each check in isReadyForPullAction.
	 */
	private int mMinPullActionShift = 5;

	private int mLastVisibleIndex = 0;

	protected OnRefreshListener mOnRefreshListener;
	protected PullToRefreshCallback mPullToRefreshCallback;
	protected LoadMoreCallback mLoadMoreCallback;
	private ListDataStatusAdapter mListDataStatusAdapter;
	private HeaderScrollListener mHeaderScrollListener;
	RecyclerScorllListener mRecyclerScorllListener;

	private SmoothScrollRunnable mSmoothScrollRunnable;
	private Interpolator mScrollAnimationInterpolator = new DecelerateInterpolator();

	/**
	 * Reused buffer for staggered grids, one slot per span.
	 */
	private int[] lastCompletelyVisiblePositions;

	// 判断最大的值
	private int getMaxPosition(int[] positions) {
		// Expects at least one element, since it reads index 0 first. For a staggered grid each
		// span reports its own last fully visible item, possibly -1 for an empty span, and the
		// largest one is the furthest down the list.
		int max = positions[0];
		for (int i = 1; i < positions.length; i++) {
			if (positions[i] > max) {
				max = positions[i];
			}
		}
		return max;
	}

	private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(RecyclerView view, int scrollState) {
			// Load-more fires only once scrolling stops and the last fully visible item is one of
			// the final two, e.g. position 18 or more with 20 items.
			RecyclerView.LayoutManager layoutManager = mAbsListView.getLayoutManager();
			// 判断所有item的数量
			int totalItemCount = layoutManager.getItemCount();
			// 表示到底了
			if (mAbsListView != null && mAbsListView.getAdapter() != null
					&& scrollState == RecyclerView.SCROLL_STATE_IDLE
					&& lastCompletelyVisibleItemPosition >= (totalItemCount - 2)
					) {
				// Skips a new load while one is running or after the footer has been set to
				// no-more.
				if (mIsAutoLoadMore && !isDataLoadingMore() && mFooterState != RefreshableView.FooterState.STATE_LOAD_NO_MORE) {
					startLoadMore(true);
				}
			}
			// The external listener and the scroll listener both get every callback after the
			// internal handling.
			if (mExternalOnScrollListener != null) {
				mExternalOnScrollListener.onScrollStateChanged(view, scrollState);
			}
			if(mRecyclerScorllListener != null){
				mRecyclerScorllListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScrolled(RecyclerView view, int dx, int dy) {
			// The external listener sees the scroll before the last visible position is updated.
			if (mExternalOnScrollListener != null) {
				mExternalOnScrollListener.onScrolled(view, dx, dy);
			}

			// 记录最后一个完全可见的条目位置，用于滑动到底部的判断
			RecyclerView.LayoutManager layoutManager = mAbsListView.getLayoutManager();
			// 瀑布流
			if (layoutManager instanceof StaggeredGridLayoutManager) {
				// 得到spanCount
				StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
				// The array is sized by the span count and reused until the span count changes.
				if (lastCompletelyVisiblePositions == null
						|| lastCompletelyVisiblePositions.length != staggeredGridLayoutManager.getSpanCount()) {
					lastCompletelyVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
				}
				staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastCompletelyVisiblePositions);
				lastCompletelyVisibleItemPosition = getMaxPosition(lastCompletelyVisiblePositions);
			} else if (layoutManager instanceof GridLayoutManager) {
				GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
				lastCompletelyVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
			} else if (layoutManager instanceof LinearLayoutManager) {
				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
				lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
			} else {
				// Only staggered, grid and linear layout managers are handled; any other type
				// throws on the first scroll.
				throw new RuntimeException("Unsupported LayoutManager.");
			}

			// In WITH_TIP mode the tip view follows horizontal scrolling via dx.
			if (mModel == Model.WITH_TIP && mTopView != null) {
				mTopView.onScroll(view, dx);
			}
			if(mRecyclerScorllListener != null){
				mRecyclerScorllListener.onScrolled(view, dx, dy);
			}
		}
	};

	public RefreshRecyclerview(Context context) {
		super(context);
		init(context, null);
	}

	public RefreshRecyclerview(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	/**
	 * The style argument is not passed on to the superclass.
	 */
	public RefreshRecyclerview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Subclasses return true to skip creating the list and footer; the touch handlers then fall
	 * back to the default LinearLayout behaviour.
	 */
	public boolean isOnlyPullRefresh() {
		return false;
	}

	/**
	 * The list must be created before nativeInit or tipInit run, because both add mAbsListView as
	 * a child; getModel is an overridable call made while the constructor is still running.
	 */
	private void init(Context context, AttributeSet attrs) {
		mDefaultProgressOffset = dpToPxInt(getContext(), 50f);
		setHeightForScreenHeight(context);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RefreshableView);
		setOrientation(LinearLayout.VERTICAL);

		if (!isOnlyPullRefresh()) {
			mAbsListView = createListView(context, attrs);
			mAbsListView.addOnScrollListener(mOnScrollListener);
			// Reads the styleable attribute at index 1 as the auto-load-more flag, defaulting to
			// true.
			mIsAutoLoadMore = typedArray.getBoolean(1, true);
			mRefreshableFooter = new RefreshableFooterView(context);
			// 加载更多点击事件
			mRefreshableFooter.setOnClickListener(mFooterOnClickListener);
			addLoadingFooterView(mRefreshableFooter);
			// The footer starts hidden until a load or a show call changes its state.
			showFooter(false);
		}
		mModel = getModel();
		if (mModel == Model.NATIVE) {
			nativeInit(context);
		} else if (mModel == Model.WITH_TIP) {
			tipInit(context);
		}

		// 设置背景颜色
		setBackgroundColor(getResources().getColor(R.color.color_b9));
		typedArray.recycle();
	}

	private void nativeInit(Context context) {
		// Clears any earlier children so it can be called again from setModel.
		removeAllViews();
		mRefreshableHeader = getHeaderView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				mRefreshTransitionHeight);
		// A negative top margin equal to the header height places the header just above the
		// visible area, so scrolling the layout by a negative y reveals it.
		lp.topMargin = -mRefreshTransitionHeight;
		addView(mRefreshableHeader, lp);
		if (!isOnlyPullRefresh()) {
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			addView(mAbsListView, lp2);
		}
	}

	private void tipInit(Context context) {
		// Child order is tip view at index 0, header container at 1 and list at 2.
		removeAllViews();
		mTopView = new RefreshableTopRecyView(getContext());
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(mTopView, 0, topParams);

		mHeaderLayout = new LinearLayout(getContext());
		mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
		mRefreshableHeader = getHeaderView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				mRefreshTransitionHeight);
		// Hidden by margin; scrollToY later reveals it by changing this top margin instead of
		// scrolling the layout.
		lp.topMargin = -mRefreshTransitionHeight;
		mHeaderLayout.addView(mRefreshableHeader, lp);
		addView(mHeaderLayout, 1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (!isOnlyPullRefresh()) {
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			addView(mAbsListView, 2, lp2);
		}
	}

	protected void setHeightForScreenHeight(Context context) {
		// The threshold is reset too, so both heights start equal.
		mRefreshTransitionHeight = ScreenUtils.getScreenHeight(context) / REFRESH_TRANSITION_DIVIDER;
		mCurrentRefreshTransitionHeight = mRefreshTransitionHeight;
	}

	public void setRefreshableHeaderView(AbsRefreshableHeaderView view) {
		// A null view is ignored; otherwise the old header is removed from whichever parent the
		// current model uses and the new one gets the same hidden layout.
		if (view != null) {
			if (mModel == Model.NATIVE) {
				removeView(mRefreshableHeader);
			} else if (mModel == Model.WITH_TIP) {
				mHeaderLayout.removeView(mRefreshableHeader);
			}
			mRefreshableHeader = view;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					mRefreshTransitionHeight);
			lp.topMargin = -mRefreshTransitionHeight;
			if (mModel == Model.NATIVE) {
				// Inserted at index 0 so the header stays above the list in NATIVE mode.
				addView(mRefreshableHeader, 0, lp);
			} else if (mModel == Model.WITH_TIP) {
				mHeaderLayout.addView(mRefreshableHeader, lp);
			}
		}
	}

	public AbsRefreshableHeaderView getRefreshableHeaderView() {
		return mRefreshableHeader;
	}

	protected AbsRefreshableHeaderView getHeaderView(Context context) {
		return new RingAnimHeaderView(context);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setSelection(int position) {
		mAbsListView.scrollToPosition(position);
	}

	/** 得到刷新的RecyclerView获取Adapter等操作都在这里 */
	public T getRecyclerview() {
		return mAbsListView;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public void startRefreshing() {
		startRefreshing(false);
	}

	/**
	 * Does nothing when pull-to-refresh is disabled; otherwise marks the header refreshing,
	 * animates it fully into view at minus the transition height, and notifies the callbacks.
	 */
	public void startRefreshing(boolean isUserManual) {
		// View Scrolling
		if (mIsPullRefreshEabled) {
			mHeaderState = RefreshableView.HeaderState.STATE_REFRESHING;
			mRefreshableHeader.onState(mHeaderState);

			smoothScrollTo(-mRefreshTransitionHeight, SMOOTH_SCROLL_DURATION_MS);

			onRefresh(isUserManual);
		}
	}

	protected void onRefresh(final boolean isUserManual) {
		// A callback that returns true consumes the refresh; only otherwise does the deprecated
		// listener get onRefresh.
		if (mPullToRefreshCallback != null && mPullToRefreshCallback.onPullToRefresh(isUserManual)) {
		} else if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	/**
	 * Animates the header back out before resetting its state to STATE_RESET.
	 */
	public void onRefreshComplete() {
		smoothScrollTo(0);
		resetHeaderState();
	}

	protected void resetHeaderState() {
		mHeaderState = RefreshableView.HeaderState.STATE_RESET;
		mRefreshableHeader.onState(mHeaderState);

	}

	private void smoothScrollTo(int scrollValue) {
		smoothScrollTo(scrollValue, SMOOTH_SCROLL_DURATION_MS);
	}

	/**
	 * Returns false when no animation has been created yet.
	 */
	protected boolean isSmoothScrollRunning() {
		return null == mSmoothScrollRunnable ? false : mSmoothScrollRunnable.isRunning();
	}

	/**
	 * Called after each animation frame with the current offset; empty here so subclasses can
	 * override it.
	 */
	protected void setCurrentScrollY(int currentY) {

	}

	protected void smoothScrollTo(int newScrollValue, long duration) {

		// Stops any running animation first so two runnables never fight over the offset.
		if (null != mSmoothScrollRunnable) {
			mSmoothScrollRunnable.stop();
		}

		int oldScrollValue = 0;
		if (mModel == Model.NATIVE) {
			oldScrollValue = getScrollY();
		} else if (mModel == Model.WITH_TIP) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRefreshableHeader.getLayoutParams();
			// In WITH_TIP mode the current offset is recovered from the margin set by scrollToY:
			// with height H and margin -H - y, -H - margin gives back y.
			oldScrollValue = -params.height - params.topMargin;
		}
		// No animation is posted when already at the target.
		if (oldScrollValue != newScrollValue) {

			if (null == mScrollAnimationInterpolator) {
				// Default interpolator is a Decelerate Interpolator
				mScrollAnimationInterpolator = new DecelerateInterpolator();
			}
			mSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, duration);
			post(mSmoothScrollRunnable);
		}
	}

	public void smoothScrollToPosition(int postion) {
		if (mAbsListView != null) {
			mAbsListView.smoothScrollToPosition(postion);
		}
	}

	/**
	 * Negative y shows the header. In WITH_TIP mode y = -H gives a top margin of 0, so the header
	 * is fully visible, and y = 0 hides it again.
	 */
	protected void scrollToY(int y) {
		if (mModel == Model.NATIVE) {
			scrollTo(0, y);
		} else if (mModel == Model.WITH_TIP) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRefreshableHeader.getLayoutParams();
			params.topMargin = -params.height - y;
			mRefreshableHeader.setLayoutParams(params);
			mTopView.onScrollHeader(y);
		}
	}

	// ============================================================================================监听器

	@Deprecated
	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}
	// 下拉刷新的回调对象
	public void setPullToRefreshCallback(PullToRefreshCallback pullToRefreshCallback) {
		mPullToRefreshCallback = pullToRefreshCallback;
	}

	public void setLoadMoreCallback(LoadMoreCallback loadMoreCallback) {
		mLoadMoreCallback = loadMoreCallback;
	}

	public void setListDataStatusAdapter(ListDataStatusAdapter adapter) {
		mListDataStatusAdapter = adapter;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Each early return hands the event to LinearLayout, so pulling is skipped in pull-only
		// mode, when pulling is disabled, or while a refresh runs.
		if (isOnlyPullRefresh()) {
			return super.onInterceptTouchEvent(ev);
		}
		final int action = ev.getAction();

		LibLogUtil.v(TAG, "onInterceptTouchEvent , action: " + action);
		if (!mIsPullRefreshEabled) {
			LibLogUtil.v(TAG, "onInterceptTouchEvent , NOT enable Pull to Refesh!");
			return super.onInterceptTouchEvent(ev);
		}
		if (isDataRefreshing()) {
			LibLogUtil.v(TAG, "onInterceptTouchEvent , is loading data!");
			return super.onInterceptTouchEvent(ev);
		}

		// 手指抬起或事件取消时结束拖动
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			LibLogUtil.v(TAG, "onInterceptTouchEvent result ACTION_UP: ---> false");
			return false;
		}

		// Once a drag is active, every later event is taken from the list and goes to
		// onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			LibLogUtil.v(TAG, "onInterceptTouchEvent result: ---> true");
			return true;
		}

		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Records the start of the gesture; mLastMotionY stays here until a move passes the
			// pull check, so the minimum shift is measured from the touch-down point.
			mInitialMotionY = ev.getY();
			mLastMotionY = mInitialMotionY;

			if (isReadyForPullAction()) {
				mIsBeingDragged = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mCurMotionY = y;
			// A move becomes a drag only when the list is at its top and the finger has moved down
			// by more than mMinPullActionShift dp.
			if (isReadyForPullAction()) {
				mLastMotionY = y;
				mIsBeingDragged = true;
			}
			break;

		}

		LibLogUtil.v(TAG, "onInterceptTouchEvent result: ---> " + mIsBeingDragged);
		return mIsBeingDragged;

	}

	/**
	 * Returns true with no adapter, false when the list can still scroll up or has no children,
	 * and otherwise true only when the first child is not cut off at the top and the downward move
	 * passes the minimum shift.
	 */
	protected boolean isReadyForPullAction() {
		if (isOnlyPullRefresh()) {
			return true;
		}
		final RecyclerView.Adapter adapter = mAbsListView.getAdapter();

		if (null != adapter) {
			// 列表还能向上滚动时不能下拉
			if (mAbsListView.canScrollVertically(-1)) {
				return false;
			}
			final View firstVisibleChild = mAbsListView.getChildAt(0);
			if (null != firstVisibleChild) {
				if(firstVisibleChild.getTop() >= 0
						&& (mCurMotionY-mLastMotionY) > ScreenUtils.dpToPxInt(getContext(), mMinPullActionShift) ){
					return true;
				}else{
					return false;
				}
			}
			return false;
		}

		return true;
	}

	public void setMinPullActionShift(int shiftValue) {
		mMinPullActionShift = shiftValue;
	}

	public int getMinPullActionShift() {
		return mMinPullActionShift;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isOnlyPullRefresh()) {
			return super.onTouchEvent(event);
		}

		LibLogUtil.v(TAG, "onTouchEvent, action: " + event.getAction());
		if (!mIsPullRefreshEabled) {
			LibLogUtil.v(TAG, "onTouchEvent , NOT enable Pull to Refesh!");
			return super.onTouchEvent(event);
		}
		if (isDataRefreshing()) {
			LibLogUtil.v(TAG, "onTouchEvent , is loading data!");
			return super.onTouchEvent(event);
		}

		// A touch-down that starts on a screen edge is not handled.
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}

		switch (event.getAction()) {
		// 当手指触摸下滑动
		case MotionEvent.ACTION_DOWN:
			// Returns true only when ready, so the layout keeps receiving the rest of the gesture.
			if (isReadyForPullAction()) {
				mInitialMotionY = event.getY();
				mLastMotionY = mInitialMotionY;
				return true;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Releasing a drag either starts a refresh or snaps back, depending on the header
			// state reached.
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				onPullRefreshActionUp();
				return true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mIsBeingDragged) {
				// The offset is always measured from the touch-down point, not from the previous
				// move.
				mLastMotionY = event.getY();
				performPullAction();
				return true;
			}
			break;

		}
		return false;
	}

	protected void onPullRefreshActionUp() {
		// 正在手动下拉刷新
		if (mHeaderState == RefreshableView.HeaderState.STATE_RELEASE_TO_REFRESH) {
			startRefreshing(true);
		} else {
			onRefreshComplete();
		}
	}

	// 处理下拉刷新的逻辑
	protected void performPullAction() {
		// A downward drag gives a negative value, e.g. down at 100 and now at 600 gives -500.
		final float scrollY = mInitialMotionY - mLastMotionY;

		performPullAction(scrollY);
	}

	protected void performPullAction(float scrollY) {
		// Measure if we've pulled enough to show the header

		final int newScrollValue = Math.round(Math.min(scrollY, 0) / FRICTION);

		// With a 240 px threshold, an offset of -250 gives 250 >= 240, so the header switches to
		// release-to-refresh.
		if (-newScrollValue < mCurrentRefreshTransitionHeight) {
			mHeaderState = RefreshableView.HeaderState.STATE_PULL_TO_REFRESH;
		} else {
			mHeaderState = RefreshableView.HeaderState.STATE_RELEASE_TO_REFRESH;
		}
		mRefreshableHeader.onState(mHeaderState);
		publishProgresToHeader(Math.abs(newScrollValue));

		if (mModel == Model.NATIVE) {
			scrollTo(0, newScrollValue);
		} else if (mModel == Model.WITH_TIP) {
			scrollToY(newScrollValue);

		}

		// Listeners get the same negative offset that was applied to the layout.
		onHeaderScroll(newScrollValue);
	}

	protected void publishProgresToHeader(int offset) {
		// Progress starts at mDefaultProgressOffset and reaches 100 at the full transition height.
		// With height 240 and offset 100, the divisor is 240 × 140/240 = 140, so a 170 px pull
		// gives 70 / 140 × 100 = 50; pulling past 240 gives values above 100.
		if (Math.abs(offset) >= mDefaultProgressOffset) {
			float fenmu = (float) (mRefreshTransitionHeight - mDefaultProgressOffset) / mRefreshTransitionHeight;
			float progress = ((float) Math.abs(offset) - mDefaultProgressOffset)
					/ (mRefreshTransitionHeight * fenmu)
					* 100f;
			LibLogUtil.d(TAG, "progress:" + progress);
			mRefreshableHeader.setProgress(progress);
		}
	}

	// ============================================================================================上拉加载的逻辑

	public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener){
		mExternalOnScrollListener = onScrollListener;
	}
	
	public void setAutoLoadMore(boolean autoLoadMore) {
		mIsAutoLoadMore = autoLoadMore;
	}

	public void setShowFooterWhileLoadMore(boolean showFooterWhileLoadMore) {
		mIsShowFooterWhileLoadMore = showFooterWhileLoadMore;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		mIsLoadMoreEabled = enabled;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		mIsPullRefreshEabled = enabled;
	}

	public void startLoadMore() {
		startLoadMore(false);
	}

	/**
	 * When load-more is disabled the footer is only hidden. Otherwise the state becomes
	 * STATE_LOADING, so isDataLoadingMore blocks further triggers.
	 */
	public void startLoadMore(boolean isUserManual) {
		if (mIsLoadMoreEabled) {
			// When the footer is hidden instead, the footer view is hidden but mFooterState is
			// still tracked as STATE_LOADING, so isDataLoadingMore blocks another trigger.
			if (mIsShowFooterWhileLoadMore) {
				mFooterState = RefreshableView.FooterState.STATE_LOADING;
				mRefreshableFooter.onState(mFooterState);
			} else {
				showFooter(false);
				mFooterState = RefreshableView.FooterState.STATE_LOADING;
			}
			// A load-more callback that returns true consumes the event; otherwise the deprecated
			// listener gets onLoadMore.
			if (mLoadMoreCallback != null && mLoadMoreCallback.onLoadMore(isUserManual)) {
			}  else if (mOnRefreshListener != null) {
				mOnRefreshListener.onLoadMore();
			}
		} else {
			showFooter(false);
		}
	}

	/**
	 * Without a status adapter the footer is always hidden. If the adapter reports the data
	 * finished, the no-more state stops both auto and click-triggered loads.
	 */
	public void onLoadMoreComplete() {
		if (mListDataStatusAdapter == null) {
			showFooter(false);
		} else {
			if (mListDataStatusAdapter.isDataFinish()) {
				showFooterInfoNoMore();
			} else {
				showFooter(false);
			}
		}
	}

	// 更多数据已加载完成
	public void showFooterInfoNoMore() {
		mFooterState = RefreshableView.FooterState.STATE_LOAD_NO_MORE;
		mRefreshableFooter.onState(mFooterState);
	}

	public void showFooterInfoNoMoreWithText(String text) {
		mFooterState = RefreshableView.FooterState.STATE_LOAD_NO_MORE;
		mRefreshableFooter.setNoMoreDataInfoText(text);
		mRefreshableFooter.onState(mFooterState);
	}

	public void showFooterInfoError() {
		mFooterState = RefreshableView.FooterState.STATE_LOAD_ERROR;
		mRefreshableFooter.onState(mFooterState);
	}

	/**
	 * Updates the state field and the text but does not call the footer's onState.
	 */
	public void showFooterSpecificInfo(String info) {
		mFooterState = RefreshableView.FooterState.STATE_LOAD_RESET;
		mRefreshableFooter.setFooterInfo(info);
	}

	/**
	 * Hiding or showing also clears any loading, error or no-more state, which lets loads trigger
	 * again.
	 */
	public void showFooter(boolean show) {
		mFooterState = show ? RefreshableView.FooterState.STATE_LOAD_RESET : RefreshableView.FooterState.STATE_LOAD_HIDE;
		mRefreshableFooter.onState(mFooterState);
	}

	public RefreshableFooterView getRefreshableFooter() {
		return mRefreshableFooter;
	}

	public void setLoadingDataInfoText(String loadingDataInfoText) {
		mRefreshableFooter.setLoadingDataInfoText(loadingDataInfoText);
	}

	public void setNoMoreDataInfoText(String noMoreDataInfoText) {
		mRefreshableFooter.setNoMoreDataInfoText(noMoreDataInfoText);
	}

	public void setLoadErrorInfoText(String loadErrorInfoText) {
		mRefreshableFooter.setLoadErrorInfoText(loadErrorInfoText);
	}

	// ============================================================================================Footer进入点击状态

	private OnClickListener mFooterOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// A footer click starts a load unless one is running or no more data is left.
			if (!isDataLoadingMore() && mFooterState != RefreshableView.FooterState.STATE_LOAD_NO_MORE) {
				startLoadMore();
			}
		}
	};

	// ============================================================================================抽象方法

	public abstract RefreshAdapter getAdapter();

	public abstract void setAdapter(RefreshAdapter adapter);

	public abstract void setLayoutMannager(RecyclerView.LayoutManager layoutManager);

	protected abstract void addLoadingFooterView(View footerView);

	protected abstract T createListView(Context context, AttributeSet attrs);

	// ============================================================================================工具

	public static int dpToPxInt(Context context, float dp) {
		// Rounds half up for positive values, e.g. 50 dp at density 2.625 gives 131.25 + 0.5,
		// which is 131. A null context yields -1 + 0.5, which truncates to 0.
		return (int) (dpToPx(context, dp) + 0.5f);
	}

	public static float dpToPx(Context context, float dp) {
		return context == null ? -1 : context.getResources().getDisplayMetrics().density * dp;
	}

	// ============================================================================================类

	@Deprecated
	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}
	// 下拉刷新回调接口
	public interface PullToRefreshCallback {
		/**
		 * Returns true when it has handled the refresh, which stops the fallback to
		 * OnRefreshListener.
		 */
		boolean onPullToRefresh(boolean isUserManual);
	}
	// 加载更多回调接口
	public interface LoadMoreCallback {
		boolean onLoadMore(boolean isUserManual);
	}

	public interface ListDataStatusAdapter {
		/**
		 * Read by onLoadMoreComplete to choose between hiding the footer and showing no more data.
		 */
		boolean isDataFinish();
	}

	public enum HeaderState {
		STATE_RESET,
		STATE_PULL_TO_REFRESH,
		STATE_RELEASE_TO_REFRESH,
		STATE_REFRESHING;
	}

	public enum FooterState {
		STATE_LOAD_RESET,
		STATE_LOADING,
		STATE_LOAD_NO_MORE,
		STATE_LOAD_ERROR,
		STATE_LOAD_HIDE
	}

	// ============================================================================================恢复状态

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		try {
			// Any exception from the superclass restore is printed and swallowed, so a mismatched
			// saved state does not crash the view.
			super.onRestoreInstanceState(state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	private final class SmoothScrollRunnable implements Runnable {
		private final Interpolator mInterpolator;
		private final int mScrollToY;
		private final int mScrollFromY;
		private final long mDuration;

		private boolean mContinueRunning = true;
		private long mStartTime = -1;
		private int mCurrentY = -1;

		public SmoothScrollRunnable(int fromY, int toY, long duration) {
			mScrollFromY = fromY;
			mScrollToY = toY;
			// Captures the interpolator when created, so later changes only affect new animations.
			mInterpolator = mScrollAnimationInterpolator;
			mDuration = duration;
		}

		@Override
		public void run() {
			/**
			 * Only set mStartTime if this is the first time we're starting,
			 * else actually calculate the Y delta
			 */
			if (mStartTime == -1) {
				// The first frame only records the start time; movement begins on the next frame,
				// 16 ms later.
				mStartTime = System.currentTimeMillis();
			} else {
				/**
				 * We do do all calculations in long to reduce software float
				 * calculations. We use 1000 as it gives us good accuracy and
				 * small rounding errors
				 */
				long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				// From -240 to 0 at t = 0.5, the default decelerate curve gives 0.75, so deltaY =
				// round(-240 × 0.75) = -180 and the current offset becomes -60.
				final int deltaY = Math.round((mScrollFromY - mScrollToY)
						* mInterpolator.getInterpolation(normalizedTime / 1000f));
				mCurrentY = mScrollFromY - deltaY;
				if (mModel == Model.NATIVE) {
					scrollTo(0, mCurrentY);
				} else if (mModel == Model.WITH_TIP) {
					scrollToY(mCurrentY);
				}
				onHeaderScroll(mCurrentY);
			}

			// If we're not at the target Y, keep going...
			if (mContinueRunning && mScrollToY != mCurrentY) {
				RefreshRecyclerview.this.postDelayed(this, 16);
			} else {
				mContinueRunning = false;
			}
			setCurrentScrollY(mCurrentY);
		}

		public void stop() {
			mContinueRunning = false;
			// Removes a queued frame so a stopped animation cannot move the header again.
			RefreshRecyclerview.this.removeCallbacks(this);
		}

		public boolean isRunning() {
			return mContinueRunning;
		}
	}

	/**
	 * Loading is tracked only through the footer state, so any footer method that changes the
	 * state also ends it.
	 */
	public boolean isDataLoadingMore() {
		boolean isDataLoading = false;
		if (mFooterState == RefreshableView.FooterState.STATE_LOADING) {
			isDataLoading = true;
		}
		return isDataLoading;
	}

	public boolean isDataRefreshing() {
		boolean isDataLoading = false;
		if (mHeaderState == RefreshableView.HeaderState.STATE_REFRESHING) {
			isDataLoading = true;
		}
		return isDataLoading;
	}

	@Override
	public RefreshableTopRecyView getRefreshableTopView() {
		return mTopView;
	}

	public enum Model {
		WITH_TIP,
		NATIVE
	}

	/**
	 * Resets the offset with the old model before switching, then rebuilds the children for the
	 * new one; choosing the current model again does nothing.
	 */
	public void setModel(Model model) {
		if (mModel != model) {
			scrollToY(0);
			mModel = model;
			if (mModel == Model.NATIVE) {
				nativeInit(getContext());
			} else if (mModel == Model.WITH_TIP) {
				tipInit(getContext());
			}
		}
	}

	protected Model getModel() {
		return Model.NATIVE;
	}

	protected void onHeaderScroll(int y) {
		if (mHeaderScrollListener != null) {
			mHeaderScrollListener.onHeaderScroll(y);
		}
	}

	public void setHeaderScrollListener(HeaderScrollListener headerScrollListener) {
		mHeaderScrollListener = headerScrollListener;
	}

	public interface HeaderScrollListener {
		void onHeaderScroll(int y);
	}

	public void setRecyclerScorllListener(RecyclerScorllListener mRecyclerScorllListener) {
		this.mRecyclerScorllListener = mRecyclerScorllListener;
	}

	public interface RecyclerScorllListener {

		/**
		 * dx （+）-右滑 （-）左滑 dy （+）-上滑 （-）下滑
		 */
		void onScrolled(RecyclerView recyclerView, int dx, int dy);

		/**
		 * newState 为 RecyclerView 的滑动状态（SCROLL_STATE_IDLE 为静止状态）
		 */
		void onScrollStateChanged(RecyclerView recyclerView, int newState);
	}
}
