/*
 * Lays out SugerCellData cells across the pages of a FlexSpeedViewPager, mColumnCount cells per
 * page, with a rect-flow indicator below the pager. setCustomView puts the pager into the layout.
 * bindLogicData then works out the page count, installs a new SugerCardAdapter, sets up the
 * indicator and restores the page last recorded for the card's tag. The static indexRecord map is
 * shared by every instance: each page selection updates it, and cleanIndexRecord empties it.
 * startUserGuide plays a slowed demo through mHandler that flips to page 1, then back to page 0,
 * then restores normal speed.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.listener.SugerCardItemListener;
import com.calbedor.main.club.view.date.SugerCardAdapter;
import com.calbedor.main.club.view.date.SugerCardData;
import com.calbedor.main.club.view.date.SugerCellData;
import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.common.AHRectFlowIndicator;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.common.FlexSpeedViewPager;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.common.LineCardView;

import java.util.HashMap;
import java.util.List;

public class SugerCardView extends CardViewHolder implements ViewPager.OnPageChangeListener
{
    private SugerCardAdapter adapter;
    
    /**
     * Ceiling of cells divided by columns, worked out in bindLogicData. A value of 0 or 1 hides
     * the indicator row, and startUserGuide needs at least 2.
     */
    private int pageCount = 0;

    private final static int FLIP_PAGE_GUIDE = 1;
    private final static int FLIP_PAGE_GUIDE_OVER = 2;
    /**
     * Receives the two guide message codes above. A Handler made with the no-argument constructor
     * uses the constructing thread's Looper, so the view must be built on a thread that has one.
     */
    private Handler mHandler = null;
    protected int mCurrentPage = 0;
    float mPositionOffset = 0;
    protected SugerCardItemListener mCardItemViewListener;

    private AHRectFlowIndicator mIndicatorView;

    private RelativeLayout mViewpagerLayout;
    private RelativeLayout mPagerBottomView;
    protected FlexSpeedViewPager mViewPager;

    private LinearLayout viewPagerContent;

    private int mColumnCount;

    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    /**
     * Maps a card tag to the page last selected for it. Because the map is static, a new holder
     * bound to the same tag goes back to that page.
     */
    private static HashMap<String, Integer> indexRecord = new HashMap<String, Integer>(); // 记录下来位置。
    
    public SugerCardView(Context context, int columnCount, SugerCardItemListener cardItemViewListener)
    {
        super(context,"20",1);
        mHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case FLIP_PAGE_GUIDE:
                        int pageIndex = msg.arg1;
                        mViewPager.setCurrentItem(pageIndex);
                        showPageByIndex(0);

                        break;
                    case FLIP_PAGE_GUIDE_OVER:
                        mViewPager.setScrollDurationFactor(1);
                        break;
                }
            }
        };
        this.mCardItemViewListener = cardItemViewListener;
        this.mColumnCount = columnCount;
        // A column count of 0 falls back to 4 cells per page, which keeps the page-count division
        // from dividing by zero.
        if (mColumnCount == 0)
        {
            mColumnCount = 4;
        }

    }
    
    public Integer getLayoutID(){
        return R.layout.frist_suger_layout;
    }
    
    public void cleanIndexRecord() {
        // This clears the saved pages of every card, not only this one. The pager is moved only if
        // it is not already on page 0.
        if (indexRecord != null) {
            indexRecord.clear();
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
            if(mIndicatorView != null){
                mIndicatorView.setCurrentIndex(0, 0);
            }
        }
    }

    private SugerCardData mCardData;

    public SugerCardData getData(){
        return mCardData;
    }
    @Override
    protected void setCustomView()
    {
        mViewpagerLayout = (RelativeLayout) findView(R.id.view_pager_layoutseventeen);
        mPagerBottomView = (RelativeLayout) findView(R.id.view_pager_cardseventeen_pager_bottom);
        mViewPager = (FlexSpeedViewPager) getViewPager();
        // The padding resolves to 0 dp, so the pager has no horizontal inset.
        int padding_5=ScreenUtils.dpToPxInt(mContext, 0);
        mViewPager.setPadding(padding_5, 0, padding_5, 0);
        viewPagerContent = (LinearLayout) findView(R.id.view_pager_cardseventeen_pager_content);
        viewPagerContent.addView(mViewPager);

    }

    /**
     * Subclasses may return another pager, but setCustomView casts the result to
     * FlexSpeedViewPager, so any override must return that type.
     */
    protected ViewPager getViewPager()
    {
        return new FlexSpeedViewPager(mContext);
    }

    /**
     * @Description 判断两组数据是否相等
     * @param oldData
     * @param newData
     * @return
     */
    private boolean isCardEntityEqual(SugerCardData oldData, SugerCardData newData)
    {
        // Equal means both are null, or both have the same tag and their cell lists are both null,
        // or have the same size with equalData true for every pair at the same position. For
        // example, [a, b] and [b, a] differ unless a.equalData(b) and b.equalData(a) both hold.
        boolean result = true;
        if (oldData == null && newData == null)
        {// null相等
            result = true;
        }
        else if (oldData == null && newData != null)
        {
            result = false;
        }
        else if (oldData != null && newData == null)
        {
            result = false;
        }
        else if (!TextUtils.equals(oldData.getCardtag(), newData.getCardtag()))
        {
            result = false;
        }
        else
        {// 数据相等
            List<SugerCellData> oldDataList = oldData.getCells();
            List<SugerCellData> newDataList = newData.getCells();
            if (oldDataList == null && newDataList == null)
            {
                result = true;
            }
            else if (oldDataList == null && newDataList != null)
            {
                result = false;
            }
            else if (oldDataList != null && newDataList == null)
            {
                result = false;
            }
            else
            {
                if (oldDataList.size() == newDataList.size())
                {
                    for (int i = 0; i < oldDataList.size(); i++)
                    {
                        if (!oldDataList.get(i).equalData(newDataList.get(i)))
                        {
                            result = false;
                            break;
                        }
                    }
                }
                else
                {
                    result = false;
                }
            }

        }

        return result;
    }

    public void bindLogicData(Object... data)
    {
        // Binding does nothing without a non-null first argument, and that argument must be a
        // SugerCardData or the cast fails.
        if (data != null && data.length >= 1 && data[0] != null)
        {
            SugerCardData data1 = (SugerCardData)data[0];

            this.mCardData = (SugerCardData)data[0];
            initTopBottomLines(this.mCardData);
            // When the cells are null, pageCount keeps whatever value an earlier bind left.
            if (this.mCardData.getCells() != null)
            {
                int dataSize = 0;
                if (this.mCardData.getCells() != null)
                {
                    dataSize = this.mCardData.getCells().size();
                }
                // For example, 10 cells with 4 columns gives 10 % 4 = 2, so 10 / 4 + 1 = 3 pages,
                // while 8 cells gives exactly 2 pages.
                if (dataSize % (mColumnCount * 1) == 0)
                {
                    pageCount = dataSize / (mColumnCount * 1);
                }
                else
                {
                    pageCount = dataSize / (mColumnCount * 1) + 1;
                }
            }
            // Keeps up to three pages on each side of the current one alive, so the pages built by
            // the adapter are not recreated on every swipe.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setOnPageChangeListener(this);
            // A new adapter is built on every bind from the current card data. initIndicator has
            // to run after this, because it sizes the indicator from adapter.getCount().
            setPagerAdapter();

            initIndicator();
            /**
             * 恢复记下的位置。
             */
            if (indexRecord.containsKey(mCardData.getCardtag()))
            {
                int index = indexRecord.get(mCardData.getCardtag());
                if (index != 0)
                {
                    mViewPager.setCurrentItem(index);
                    if(mIndicatorView!=null){
                        mIndicatorView.setCurrentIndex(index, 0);
                    }
                }
            }
        }
    }

    private void initIndicator()
    {
        // The indicator is created and added to the bottom row only once. Later binds just reset
        // its count and position.
        if (mIndicatorView == null)
        {
            mIndicatorView = new AHRectFlowIndicator(getContext());
            mIndicatorView.setActiveColor(Color.parseColor("#7E8DA6"));
            mIndicatorView.setNormalColor(Color.parseColor("#E6EBF5"));
            RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            indicatorParams.topMargin = com.calbedor.commontools.android.ScreenUtils.dpToPxInt(getContext(), 3);
            mIndicatorView.setLayoutParams(indicatorParams);
            mPagerBottomView.addView(mIndicatorView);
            if (mIndicatorView != null)
            {
                mIndicatorView.setTag(Integer.valueOf(7000));
            }
        }
        if (mIndicatorView != null)
        {
            mIndicatorView.setCount(adapter.getCount() );
            mIndicatorView.setCurrentIndex(0, 0);
        }
        showIndicatorView();
    }

    private void showIndicatorView()
    {
        // With zero or one page there is nothing to switch between, so the whole bottom row,
        // indicator included, is hidden.
        if (pageCount == 0 || 1 == pageCount)
        {
            mPagerBottomView.setVisibility(View.GONE);
        }
        else
        {
            mPagerBottomView.setVisibility(View.VISIBLE);
        }
    }
    
    private void initTopBottomLines(SugerCardData cardData)
    {
        LineCardView topLine=(LineCardView)findView(R.id.cardseventeen_top_line);
        LineCardView bottomLine=(LineCardView)findView(R.id.cardseventeen_bottom_line);
        if(cardData!=null){ 
                topLine.setLineType("1");
                bottomLine.setLineType("1");
        }
    }

    public void startUserGuide()
    {
        // The guide runs only when there are at least two pages. A scroll duration factor of 4
        // makes both flips slow enough to see.
        if (pageCount >= 2)
        {
            mViewPager.setScrollDurationFactor(4);
            Message msg = Message.obtain();
            msg.what = FLIP_PAGE_GUIDE;
            msg.arg1 = 1;
            // Trace: after 1000 ms the handler moves to page 1 and calls showPageByIndex(0). That
            // posts a move to page 0 after another 1000 ms, and then sends FLIP_PAGE_GUIDE_OVER to
            // reset the speed.
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    private void showPageByIndex(final int pageIndex)
    {
        // -1 is rejected, and any index up to pageCount itself is accepted. The guide only ever
        // passes 0.
        if (pageIndex != -1 && pageIndex <= pageCount)
        {
            mViewPager.postDelayed(new Runnable() {

                @Override
                public void run()
                {
                    mViewPager.setCurrentItem(pageIndex);
                    // Waiting one scroll duration before restoring factor 1 lets the return flip
                    // also run at the slowed speed.
                    mHandler.sendEmptyMessageDelayed(FLIP_PAGE_GUIDE_OVER, mViewPager.getDuration());
                }
            }, 1000);
        }

    }

    public void setPagerAdapter()
    {
        adapter = new SugerCardAdapter(mContext, mCardData,mColumnCount,mCardItemViewListener,mCardViewClickListener);
        // getPosition() comes from CardViewHolder. The adapter receives it as this card's index.
        adapter.setIndex(getPosition());
        if (mViewPager != null)
        {
            mViewPager.setAdapter(adapter);
        }

    }

    protected int getRealPosition(int position)
    {
        return position;
    }
    
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        mPositionOffset = positionOffset;
        if (mIndicatorView != null)
        {
            // The fractional offset lets the indicator follow a swipe that is only part done,
            // before any page is selected.
            mIndicatorView.setCurrentIndex(position, mPositionOffset);
        }
        if (mOnPageChangeListener != null)
        {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position)
    {
        // The page is recorded both on the card data's currentPage and in indexRecord under the
        // card's tag.
        mCurrentPage = position;
        
        if (mCardData != null)
        {
            mCardData.currentPage = position;
            // Both branches end with the tag mapped to the new position. The lookup only skips a
            // write when the stored value already matches.
            if(indexRecord.containsKey(mCardData.getCardtag())){
                int index = indexRecord.get(mCardData.getCardtag());
                if (position != index)
                {
                    indexRecord.put(mCardData.getCardtag(), position);
                }
            }
            else
            {
                indexRecord.put(mCardData.getCardtag(), position);
            }
        }
    
        if (mOnPageChangeListener != null)
        {
            mOnPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        if (mOnPageChangeListener != null)
        {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }
    
    /**
     * Only one outside listener is kept, and each call replaces it. It gets every callback after
     * the card has done its own indicator and position handling.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener)
    {
        this.mOnPageChangeListener = onPageChangeListener;
    }
    
    public AHRectFlowIndicator getIndicator()
    {
        return mIndicatorView;
    }
}
