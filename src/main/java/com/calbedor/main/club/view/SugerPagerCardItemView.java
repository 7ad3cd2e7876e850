/*
 * Shows one cell of a Suger pager card: an icon chosen by the cell's type, above a title. The
 * owner sets the index, listeners and indicator flag through setters, then calls bindLogicData
 * with a single SugerCellData. The view rebuilds only when that data differs from the last bound
 * cell, and then installs a click handler that reports the cell's index and data to the
 * SugerCardItemListener. setShowIndicator must be called before binding, because the title's
 * bottom margin is worked out during binding.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.listener.SugerCardItemListener;
import com.calbedor.main.club.view.date.SugerCellData;
import com.calbedor.main.club.view.date.SugerPagerAdapter;
import com.calbedor.mainlib.business.cardbox.operate.bean.Card18Statics;
import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.mainlib.business.cardbox.operate.cardholder.ItemCardViewHolder;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.flexview.FlexIndex;
import com.calbedor.mainlib.business.cardbox.operate.view.foreground.FGLinearLayout;

public class SugerPagerCardItemView extends ItemCardViewHolder

{
    private static final int DEFAULT_WIDTH = 40;
    private Card18Statics statics;
    private SugerPagerAdapter attachAdapter;
    private AHPictureView image;
    private TextView mTitle;
    private SugerCellData itemData = null;
    private FlexIndex mIndex;
    private SugerCellData mLastData;
    private SugerCardItemListener mCardItemViewListener;
    private CardViewHolder.OnCardViewClickListener mCardViewClickListener;
    private boolean mShowIndicator = false;// 是否展示了指示器
    private FGLinearLayout content;

    public SugerPagerCardItemView(Context context)
    {
        // DEFAULT_WIDTH is passed to the base holder for both of its size arguments.
        super(context, true, DEFAULT_WIDTH, DEFAULT_WIDTH);
    }

    public void setStatics(Card18Statics statics)
    {
        this.statics = statics;
    }
    public void setAttachPagerAdapter(SugerPagerAdapter adapt)
    {
        attachAdapter = adapt;
    }
    public void setIndex(FlexIndex index)
    {
        mIndex = index;

        // Storing the index as the view's tag lets code that holds only the view find out which
        // cell it is.
        setTag(mIndex);
    }
    
    public void setCardItemViewListener(SugerCardItemListener cardItemViewListener) {
        mCardItemViewListener = cardItemViewListener;
    }

    public void setShowIndicator(boolean showIndicator)
    {
        mShowIndicator = showIndicator;
    }

    public void setCardViewClickListener(CardViewHolder.OnCardViewClickListener cardViewClickListener)
    {
        mCardViewClickListener = cardViewClickListener;
    }
    @Override
    protected void setCustomView()
    {
        image = (AHPictureView)findViewById(R.id.pagercard_iv_image);
        mTitle=(TextView)findView(R.id.pagercard_tv_title);
        content=(FGLinearLayout)findViewById(R.id.pagercard_item);
    }

    public AHPictureView getImageView()
    {
        return image;
    }
    
    private void initContentLayout(SugerCellData itemData) {
        if (itemData != null) {
            // Types 0 through 4 each pick an icon background. Any other type leaves the background
            // as it was.
            switch (itemData.getType()) {
            case 0:
                image.setBackgroundResource(R.drawable.shaiche);
                break;
            case 1:
                image.setBackgroundResource(R.drawable.xiaoshiping);
                break;
            case 2:
                image.setBackgroundResource(R.drawable.tiezi);
                break;
            case 3:
                image.setBackgroundResource(R.drawable.zhibo);
                break;
            case 4:
                image.setBackgroundResource(R.drawable.wendajia);
                break;
            }
        }
        // An empty or null title keeps whatever text the view showed before.
        if(!TextUtils.isEmpty(itemData.title)){
        mTitle.setText(itemData.title);
        }
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)mTitle.getLayoutParams();
        // With the indicator shown the title gets a 10 dp bottom margin, and without it 15 dp, as
        // converted by ScreenUtils.
        if(mShowIndicator){
            params.bottomMargin =(int) ScreenUtils.dpToPx(mContext, 10);
        }else{
            params.bottomMargin =(int) ScreenUtils.dpToPx(mContext, 15);
        }
        mTitle.setLayoutParams(params);
    }

    public Integer getLayoutID(){
        return R.layout.frist_suger_item_layout;
    }
    
    @Override
    public void bindLogicData(Object... data)
    {
        // Exactly one argument of type SugerCellData is needed. Anything else leaves the view
        // unchanged.
        if (data != null && 1 == data.length && data[0] != null  && data[0] instanceof SugerCellData)
        {
            itemData = (SugerCellData)data[0];
            // Data equal to the last bound cell skips both the layout update and the new click
            // listener, so repeated binds of the same cell cost nothing.
            if (mLastData == null || !mLastData.equals(itemData))
            {
                mLastData = itemData;
                
                initContentLayout(itemData);

                if(itemData!=null){
                    setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            // itemData is read at click time, so the report always carries the
                            // most recently bound cell. mIndex is dereferenced here, so setIndex
                            // must have been called before any click.
                            if(mCardItemViewListener!=null){
                                mCardItemViewListener.onCardItemClick(mIndex.getCIndex(),v, itemData);
                            }
                        }
                    });
                }

            }
        }
    }
}
