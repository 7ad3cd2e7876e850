/*
 * Spreads a card's cells across ViewPager pages. The cell list is cut into fixed-size pages, and
 * each page is shown as a NestGridView whose own SugerPagerAdapter draws the cells. Page size and
 * column count come from the constructor or from setBaseCardData, which re-cuts the pages and
 * refreshes the pager. Each grid adapter receives the page's starting offset, the shared listeners
 * and the card data, so every cell can report its position in the whole card.
 */
package com.calbedor.main.club.view.date;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.club.listener.SugerCardItemListener;
import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.flexview.NestGridView;

import java.util.ArrayList;
import java.util.List;

public class SugerCardAdapter extends PagerAdapter {

    private Context mContext;
    private int pIndex;
    private SugerCardItemListener mCard18ItemListener;
    private int itemWidth;

    private SugerCardData mCardData;
    private List<List<SugerCellData>> mItemDataList;

    private int pageCount;
    private int columnCount;

    private int horizontalPadding = 0;

    private int pageSize = 0;

    private CardViewHolder.OnCardViewClickListener mCardViewClickListener;

    /**
     * columnCount takes pageSize as given, and the cells are cut into pages of pageSize cells, one
     * grid row each. When baseData is null nothing is paged, so getCount stays at zero.
     */
    public SugerCardAdapter(Context context, SugerCardData baseData, int pageSize,
                            SugerCardItemListener card18ItemListener,
                            CardViewHolder.OnCardViewClickListener cardViewClickListener) {
        this.mContext = context;
        mCardData = baseData;
        mCard18ItemListener = card18ItemListener;
        this.mCardViewClickListener = cardViewClickListener;

        int screenWidth = ScreenUtils.getScreenWidth(context);
        horizontalPadding = getHorizontoalPadding();
        if(pageSize != 0){
            itemWidth = (int) ((screenWidth - horizontalPadding * 2) / (float)pageSize);
        }

        if(mCardData != null){
            columnCount = pageSize;
            this.pageSize = pageSize * 1;
            mItemDataList = getItemDataList(mCardData.getCells() ,this.pageSize);
        }
    }

    private int getHorizontoalPadding() {
        return com.calbedor.commontools.android.ScreenUtils.dpToPxInt(mContext, 10.0F);
    }

    private int getVerticalPadding() {
        return 0;
    }

    /**
     * Splits the cells into consecutive sublists of pageSize, with the last one shorter when the
     * count does not divide evenly. For example, 10 cells with pageSize 4 give pages [0,4), [4,8)
     * and [8,10), while 8 cells give two full pages. The pages are subList views backed by the
     * card's cell list, not copies. pageSize must be positive because it is used as a divisor.
     */
    private List<List<SugerCellData>> getItemDataList(List<SugerCellData> itemDataList, int pageSize) {
        List<List<SugerCellData>> cardDataList = new ArrayList<>();
        if (itemDataList == null || itemDataList.isEmpty()) {
            return cardDataList;
        }

        if(itemDataList.size() % pageSize == 0){
            //构建pager
            int pageCount = (itemDataList.size() / pageSize);
            if (pageCount != 0) {
                List<SugerCellData> newDataList = itemDataList.subList(0, pageSize * pageCount);

                List<SugerCellData> itemData;
                for (int i = 0; i < pageCount; i++) {
                    int start = i * pageSize;
                    int end = (i + 1) * pageSize;
                    itemData = newDataList.subList(start, end);
                    cardDataList.add(itemData);
                }
            }
        }else{
            //构建pager
            int pageCount = (itemDataList.size() / pageSize) + 1;
            if (pageCount != 0) {
                List<SugerCellData> newDataList = itemDataList.subList(0, itemDataList.size());

                List<SugerCellData> itemData;
                for (int i = 0; i < pageCount; i++) {
                    int start = i * pageSize;
                    int end = (i + 1) * pageSize;
                    if (end > itemDataList.size())
                        itemData = newDataList.subList(start, itemDataList.size());
                    else
                        itemData = newDataList.subList(start, end);
                    cardDataList.add(itemData);
                }
            }
        }

        return cardDataList;
    }

    /**
     * Here each page holds two rows of pageSize cells, so with pageSize 4 a page carries 8 cells
     * in 4 columns.
     */
    public void setBaseCardData(SugerCardData cardData, int pageSize){
        mCardData = cardData;
        if(mCardData != null){
            columnCount = pageSize;
            this.pageSize = pageSize * 2;
            mItemDataList = getItemDataList(mCardData.getCells(), this.pageSize);
        }

        notifyDataSetChanged();
    }

    public void setIndex(int index){
        pIndex = index;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }


    /**
     * The page offset is the index of the page's first cell in the whole list; for example, page 2
     * with 8 cells per page starts at 16. The indicator shows only when there is more than one
     * page. position must be below getCount.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NestGridView gridView = new NestGridView(mContext);
        gridView.setPadding(getHorizontoalPadding(), 0, getHorizontoalPadding(),
                0);
        gridView.setVerticalSpacing(getVerticalPadding());
        gridView.setNumColumns(columnCount);
        gridView.setSelector(new ColorDrawable(0));
        gridView.setShowDivide(false);

        container.addView(gridView);
        List<SugerCellData> datas = mItemDataList.get(position);
        SugerPagerAdapter pagerAdapter = new SugerPagerAdapter(mContext, datas, columnCount, mCardViewClickListener, mCardData);
        pagerAdapter.setPageOffset(pageSize * position);
        pagerAdapter.setCardItemViewListener(mCard18ItemListener);
        pagerAdapter.showIndicator(getCount() > 1);
        pagerAdapter.setPIndex(pIndex);
        gridView.setAdapter(pagerAdapter);
        return gridView;
    }

    @Override
    public int getCount() {
        return mItemDataList == null ? 0 : mItemDataList.size();
    }

    /**
     * Returning POSITION_NONE makes the ViewPager destroy and re-create every page after
     * notifyDataSetChanged. That is how new card data reaches pages already on screen.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * instantiateItem returns the grid itself as the page key, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
