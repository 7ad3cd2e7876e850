/*
 * Shows a list of DouTuBean items as a stack of full-size card views, of which only a few exist at
 * once. setDatas stores the items and builds the first cards. Each card then calls back onLoad,
 * which builds the card for the next item and, when the build position nears the list end, asks
 * the host for more data. Cards are inserted at the bottom of the child order, so the last child
 * is the top card. Each card's tag is its list position, which the click and page callbacks read
 * from the top children to report positions to the host.
 */
package com.calbedor.main.club.doutu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.doutu.bean.DouTuBean;

import java.util.ArrayList;
import java.util.List;

public class TinderStackLayout extends FrameLayout implements TinderCardView.OnLoadMoreListener {
    public static final float BASE_SCALE_X_VALUE = 50;
    /**
     * Converted from dp to pixels into scaleY when the layout is created.
     */
    public static final int BASE_SCALE_Y_VALUE = 10;
    public static final int DURATION_TIME = 300;
    /**
     * Number of cards one setDatas call builds; onLoad builds STACK_SIZE - 1 per call.
     */
    private static final int STACK_SIZE = 2;
    /**
     * onLoad asks for more data when the next item to build is this many places from the list end;
     * lists this long or shorter never ask.
     */
    private static final int PRE_LOAD_SIZE = 5;
    private OnLoadMoreDataListener mOnLoadMoreDataListener;
    private OnPageChangedListener mOnPageChangedListener;
    private OnPageClickListener mOnPageClickListener;
    /**
     * One MATCH_PARENT layout params object, shared by every card added through addCard.
     */
    private ViewGroup.LayoutParams params = null;
    private int scaleY;
    /**
     * Position in mList of the next item to get a card, equal to the number of cards built since
     * the last reset. Example: after setDatas puts three items on an empty list, index is 2 while
     * the top card has tag 0.
     */
    private int index = 0;
    private Context mContext;
    /**
     * The card listeners below are copied onto each card as it is built, so setting them later
     * does not reach cards already in the stack.
     */
    private TinderCardView.OnUserClickListener mUserClickListener;
    private TinderCardView.OnCarsClickListener mOnCarsClickListener;

    public void setOnTinderCardViewUserClickListener(TinderCardView.OnUserClickListener l) {
        this.mUserClickListener = l;
    }

    public void setOnTinderCardViewCarsClickListener(TinderCardView.OnCarsClickListener l) {
        this.mOnCarsClickListener = l;
    }

    public TinderStackLayout(Context context) {
        this(context, null);
    }

    public TinderStackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TinderStackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        params = new ViewGroup.LayoutParams(

                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        scaleY = ScreenUtils.dpToPxInt(getContext(), BASE_SCALE_Y_VALUE);
    }

    /**
     * Returns the next position to be built, not the top card's position; see index.
     */
    public int getCurrentIndex() {
        return index;
    }

    /**
     * Most recently built card, overwritten on each build; the callbacks read children instead of
     * this field.
     */
    private TinderCardView tc;

    // new cards go underneath the ones already shown
    private void addCard(TinderCardView v) {
        // Index 0 puts the view first in child order, which is drawn beneath the rest. Building A
        // and then B gives children [B, A], so A, the earlier item, stays on top as
        // getChildAt(getChildCount() - 1).
        addView(v, 0, params);
    }

    public enum SlidingType {
        SLIDING, NO_SLIDING
    }

    private List<DouTuBean> mList = new ArrayList<>();

    /**
     * @param list
     * @param slidingType
     * @param reset       reset:是否重置数据,即是清空当前LIST
     */
    public void setDatas(List<DouTuBean> list, SlidingType slidingType, boolean reset) {

        // A null or empty list changes nothing, even with reset set, so passing an empty list does
        // not clear the stack.
        if (mList != null && list != null && !list.isEmpty()) {
            if (reset) {
                mList.clear();
                // Resetting index along with the list and views keeps every tag equal to a
                // position in the new list.
                index = 0;
                removeAllViews();
            }
            // Without reset the items are appended and building resumes at index, so cards already
            // shown keep their tags.
            mList.addAll(list);
            // index advances by at most STACK_SIZE here and stops at the list end. With one item and
            // index 0, one card is built and index becomes 1.
            for (int i = index; index < i + STACK_SIZE && index < mList.size(); index++) {
                if (index < mList.size()) {
                    tc = new TinderCardView(getContext());
                    tc.bind(mList.get(index));
                    tc.setOnLoadMoreListener(this);
                    tc.setSlidingType(slidingType);
                    // The click and page callbacks read this back and cast it to Integer.
                    tc.setTag(index);
                    //caculate the view position by tag.
                    tc.setOnTinderCardViewClickListener(new TinderCardView.OnTinderCardViewClickListener() {
                        @Override
                        public void onClick() {
                            // the tapped card is the one on top
                            TinderCardView top = (TinderCardView) getChildAt(getChildCount() - 1);
                            if (null != mOnPageClickListener && null != top) {
                                mOnPageClickListener.onPageClick((Integer) top.getTag(), top.getImageView());
                            }
                        }
                    });
                    tc.setOnTinderCardViewPageChangeListener(new TinderCardView.OnTinderCardViewPageChangeListener() {
                        @Override
                        public void onPageSelected(boolean isLike) {
                            // The card beneath the swiped one comes on top and is reported. The last card
                            // reports itself.
                            TinderCardView next = (TinderCardView) getChildAt(Math.max(getChildCount() - 2, 0));
                            if (null != mOnPageChangedListener && null != next) {
                                mOnPageChangedListener.onPageChanged((Integer) next.getTag(), isLike);
                            }
                        }
                    });

                    if (mUserClickListener != null) {
                        tc.setOnUserClickListener(mUserClickListener);
                    }
                    if (mOnCarsClickListener != null) {
                        tc.setOnCarsClickListener(mOnCarsClickListener);
                    }
                    addCard(tc);
                }
            }
        }
    }

    /**
     * Builds one card for a single item without touching mList or index. This card gets no tag, no
     * load-more listener and no click or page listener here, so it stays outside the index-based
     * paging.
     */
    public void setDatas(DouTuBean doutuBean, SlidingType slidingType) {
        if (doutuBean != null) {
            tc = new TinderCardView(getContext());
            tc.bind(doutuBean);
            tc.setSlidingType(slidingType);
            if (mUserClickListener != null) {
                tc.setOnUserClickListener(mUserClickListener);
            }
            if (mOnCarsClickListener != null) {
                tc.setOnCarsClickListener(mOnCarsClickListener);
            }
            addCard(tc);
        }
    }

    /**
     * The request for more data fires only when index equals size minus PRE_LOAD_SIZE exactly.
     * Example: with 20 items it fires as item 15 is built. New items must come in through setDatas
     * without reset, or through setList, before index reaches the size; after that, further calls
     * build nothing.
     */
    @Override
    public void onLoad() {
        // Each callback from a card builds STACK_SIZE - 1 = 1 new card, keeping the stack at its
        // starting depth. index stops at the list end.
        for (int i = index; index < i + STACK_SIZE - 1 && index < mList.size(); index++) {
            // Checked before the card is built, so the request goes out while the card at that
            // position is still being made.
            if (!mList.isEmpty() && mList.size() > PRE_LOAD_SIZE && index == mList.size() - PRE_LOAD_SIZE) {
                mOnLoadMoreDataListener.onLoadMoreData();
            }
            if (index < mList.size()) {
                //TODO: cache the view
                tc = new TinderCardView(mContext);
                tc.bind(mList.get(index));
                tc.setOnLoadMoreListener(this);
                tc.setTag(index);
                //caculate the view position by tag.
                tc.setOnTinderCardViewClickListener(new TinderCardView.OnTinderCardViewClickListener() {
                    @Override
                    public void onClick() {
                        // the tapped card is the one on top
                        TinderCardView top = (TinderCardView) getChildAt(getChildCount() - 1);
                        if (null != mOnPageClickListener && null != top) {
                            mOnPageClickListener.onPageClick((Integer) top.getTag(), top.getImageView());
                        }
                    }
                });
                tc.setOnTinderCardViewPageChangeListener(new TinderCardView.OnTinderCardViewPageChangeListener() {
                    @Override
                    public void onPageSelected(boolean isLike) {
                        // The card beneath the swiped one comes on top and is reported. The last card
                        // reports itself.
                        TinderCardView next = (TinderCardView) getChildAt(Math.max(getChildCount() - 2, 0));
                        if (null != mOnPageChangedListener && null != next) {
                            mOnPageChangedListener.onPageChanged((Integer) next.getTag(), isLike);
                        }
                    }
                });

                if (mUserClickListener != null) {
                    tc.setOnUserClickListener(mUserClickListener);
                }
                if (mOnCarsClickListener != null) {
                    tc.setOnCarsClickListener(mOnCarsClickListener);
                }
                addCard(tc);
            }
        }
    }

    /**
     * Called from onLoad; new items reach the stack through setDatas without reset, or through
     * setList.
     */
    public interface OnLoadMoreDataListener {
        void onLoadMoreData();
    }

    public void setOnLoadMoreDataListener(OnLoadMoreDataListener l) {
        this.mOnLoadMoreDataListener = l;
    }

    public void setOnPageChangedListener(OnPageChangedListener l) {
        this.mOnPageChangedListener = l;
    }

    public void setOnPageClickListener(OnPageClickListener l) {
        this.mOnPageClickListener = l;
    }

    /**
     * Appends without building cards or moving index; later onLoad calls give these items cards.
     */
    public void setList(List<DouTuBean> list) {
        this.mList.addAll(list);
    }

    /**
     * Returns the field itself, so changes made through it alter what later cards show.
     */
    public List<DouTuBean> getList() {
        return mList;
    }

    /**
     * position is the tag of the card that comes on top; isLeftOrRight gets the card's isLike
     * flag.
     */
    public interface OnPageChangedListener {
        void onPageChanged(int position, boolean isLeftOrRight);
    }

    /**
     * position and imageView both belong to the top card, the last child.
     */
    public interface OnPageClickListener {
        void onPageClick(int position, AHPictureView imageView);
    }
}
