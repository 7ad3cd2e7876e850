/*
 * Feeds one page's cells to a grid as SugerPagerCardItemView views. Before getView runs, the
 * owning pager adapter sets the page offset, parent index, listener and indicator flag. getView
 * passes these into each view, together with a statistics record built from the card data and the
 * cell's index in the whole card.
 */
package com.calbedor.main.club.view.date;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.club.listener.SugerCardItemListener;
import com.calbedor.main.club.view.SugerPagerCardItemView;
import com.calbedor.mainlib.business.cardbox.operate.bean.Card18Statics;
import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.flexview.FlexIndex;

import java.util.List;

public class SugerPagerAdapter extends BaseAdapter {
    private Context cxt;
    public List<SugerCellData> data;
    private int itemWidth;
    private boolean mShowIndicator = false;
    private int mPageOffset = 0;
    private SugerCardItemListener mCardItemViewListener;
    private int mPIndex;
    private CardViewHolder.OnCardViewClickListener mCardViewClickListener;
    private SugerCardData mCardData;

    /**
     * itemWidth is the screen width, less 5dp on each side, divided by pageSize. On a 1080px
     * screen at density 3, 5dp is 15px, so 4 columns give (1080 - 30) / 4 = 262 after truncation.
     */
    public SugerPagerAdapter(Context context, List<SugerCellData> data, int pageSize,
                             CardViewHolder.OnCardViewClickListener cardViewClickListener,
                             SugerCardData cardData) {
        this.data = data;
        this.cxt = context;

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int horizontalPadding = ScreenUtils.dpToPxInt(context, 5.0F);
        if(pageSize != 0){
            itemWidth = (int) ((screenWidth - horizontalPadding * 2.0F) / pageSize);
        }

        this.mCardViewClickListener = cardViewClickListener;
        this.mCardData = cardData;
    }

    public void setPageOffset(int pageOffset) {
        mPageOffset = pageOffset;
    }

    public void setPIndex(int PIndex) {
        mPIndex = PIndex;
    }

    public void setList(List<SugerCellData> datas) {
        data = datas;
        notifyDataSetChanged();
    }

    public void setCardItemViewListener(SugerCardItemListener listener) {
        this.mCardItemViewListener = listener;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    int i;

    public void showIndicator(boolean need) {
        mShowIndicator = need;
    }

    /**
     * data must be non-null here, including after a call to setList.
     */
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A recycled view is reused when it is a SugerPagerCardItemView; any other recycled view is
     * returned as is, without data. Each call resets the statistics, indicator, index and
     * listeners before binding, so a reused view does not keep the previous cell's settings.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SugerCellData itemData = data.get(position);
        FlexIndex index = new FlexIndex(mPIndex, position);
        SugerPagerCardItemView itemView = null;
        if (convertView == null) {
            convertView = new SugerPagerCardItemView(cxt);
        }

        if (convertView instanceof SugerPagerCardItemView) {
            itemView = (SugerPagerCardItemView) convertView;
            itemView.setStatics(generateStatics(mPageOffset + position, itemData));
            itemView.setShowIndicator(mShowIndicator);
            itemView.setAttachPagerAdapter(this);
            itemView.setIndex(index);
            itemView.setCardItemViewListener(mCardItemViewListener);
            itemView.setCardViewClickListener(mCardViewClickListener);
            itemView.bindData(new Object[]{itemData});
        }
        return convertView;
    }

    /**
     * The index is the absolute position, page offset plus grid position; for example, offset 8
     * plus position 1 gives 9. mCardData must be non-null here because its tags are read
     * unconditionally.
     */
    private Card18Statics generateStatics(int position, SugerCellData itemData)
    {
        Card18Statics dynamicStatics = new Card18Statics();
        dynamicStatics.setCardtag(mCardData.getCardtag());
        dynamicStatics.setPagetag(mCardData.getPagetag());
        dynamicStatics.setCardposition(mCardData.getCardposition());
        dynamicStatics.setIndex(position);
        dynamicStatics.setScheme(itemData.getScheam());
        dynamicStatics.setTitle(itemData.getTitle());

        return dynamicStatics;
    }
}
