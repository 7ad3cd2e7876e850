/*
 * Renders ad items inside a wrapped list adapter. It picks one of six holder layouts from each
 * ad's viewstyle and can wrap the row in a DividerItemView. getView guards the wrapped adapter's
 * call. getViewEx maps the item to a row type through getItemViewTypeEx, reuses or builds a holder
 * through the matching inflate method, binds the ad, then sets up the divider wrapper. Each holder
 * is kept in its root view's tag so recycled rows skip inflation.
 */
package com.calbedor.main.club.advert.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.main.club.R;
import com.calbedor.main.club.advert.ClubADConstants;
import com.calbedor.main.club.advert.holder.AdvertBigPicExtInnerHolder;
import com.calbedor.main.club.advert.holder.AdvertMultiPicInnerHolder;
import com.calbedor.main.club.advert.holder.AdvertSmallPicInnerHolder;
import com.calbedor.main.club.advert.holder.AdvertSuperDriverHolder;
import com.calbedor.main.club.advert.holder.AdvertVideoCardHolder;
import com.calbedor.main.club.advert.view.DividerItemView;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;

public class ClubStreamADAdapter extends WrapperAdapter<AdvertItemBean> {
    private Context mContext;
    /**
     * When true, rows are returned wrapped in a DividerItemView, so recycled views come back as
     * that wrapper and must be unwrapped.
     */
    private boolean isAddDivider = false;

    public ClubStreamADAdapter(BaseAdapter baseAdapter, Context context) {
        super(baseAdapter, context);
        mContext = context;
    }

    public void setAddDivider(boolean isAddDivider){
        this.isAddDivider = isAddDivider;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Any exception while building a row is swallowed and replaced by an empty view of zero
        // height, so one bad ad hides its row instead of stopping the list.
        try {
            view = super.getView(position, convertView, parent);
        }catch (Exception e){
            view = new View(mContext);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0));
        }
        return view;
    }


    @Override
    public View getViewEx(final AdvertItemBean entity, View convertView, ViewGroup parent) {
        AdvertItemLayoutBaseHolder holder = null;
        View realView = null;
        // With dividers on, only a DividerItemView wrapper is unwrapped. Any other recycled view
        // is ignored, and a new holder is built.
        if(convertView !=null){
            if(isAddDivider){
                if( convertView instanceof DividerItemView){
                    realView = ((DividerItemView)convertView).getBaseView();
                }
            }else {
                realView = convertView;
            }
        }
        int type = getItemViewTypeEx(entity);
        switch (type){
            case ClubADConstants.ITEM_TYPE_SMALL_PIC:
                holder = inflateCommonAdvertView(realView);
                break;
            case ClubADConstants.ITEM_TYPE_BIG_PIC_2_1:
                holder = inflateBigImgExtAdvertView(realView,ClubADConstants.VIEW_STYLE_BIG_PIC_2_1);
                break;
            case ClubADConstants.ITEM_TYPE_BIG_PIC_16_9:
                holder = inflateBigImgExtAdvertView(realView,ClubADConstants.VIEW_STYLE_BIG_PIC_16_9);
                break;
            case ClubADConstants.ITEM_TYPE_VIDEO:
                holder = inflateVideoAdvertView(realView);
                break;
            case ClubADConstants.ITEM_TYPE_MULTI_PIC:
                holder = inflateMultiPicAdvertView(realView);
                break;
            case ClubADConstants.ITEM_TYPE_SUPER_DRIVER:
                holder = inflateSuperDriverAdvertView(realView);
                break;
        }
        // Binding happens on every call, for fresh and recycled holders alike. Position 0 is
        // passed whatever the row's real position.
        if(holder!=null){
            convertView = holder.getRootView();
            convertView.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.advert_item_selector));
            holder.bindData(entity,0);
            if(holder instanceof AdvertSmallPicInnerHolder){
                ((AdvertSmallPicInnerHolder) holder).invalidateCardView();
            }
        }
        DividerItemView view = null;
        // There are three cases. A root with no parent gets a new wrapper. A root still held by
        // some other parent is detached first, since a view may have only one parent. A root
        // already inside a DividerItemView reuses that wrapper.
        if(isAddDivider && convertView!=null){
            if(convertView.getParent() == null) {
                view = new DividerItemView(mContext);
                view.setBaseView(convertView);
            }else if(!(convertView.getParent() instanceof DividerItemView)) {
                ViewGroup parentView = (ViewGroup)convertView.getParent();
                parentView.removeView(convertView);
                view = new DividerItemView(mContext);
                view.setBaseView(convertView);
            }else {
                view = (DividerItemView)convertView.getParent();
            }
            view.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.advert_item_selector));
        }else {
            view = null;
        }
        // Returns the divider wrapper when one was set up. Otherwise it returns convertView, which
        // is the holder root whenever a holder was made.
        return view!=null?view:convertView;
    }



    //小图广告
    private AdvertItemLayoutBaseHolder inflateCommonAdvertView(View convertView) {
        // A recycled view yields its holder from the tag, which must be an
        // AdvertSmallPicInnerHolder, and that holder is reset before rebinding. Only this holder
        // type gets a reset; the others are rebound as they are.
        AdvertSmallPicInnerHolder mAdvertItemBaseHolder = null;
        if(convertView!=null){
            mAdvertItemBaseHolder = (AdvertSmallPicInnerHolder) convertView.getTag();
            mAdvertItemBaseHolder.resetAllViewState();
        }else {
            mAdvertItemBaseHolder = new AdvertSmallPicInnerHolder(mContext);
            mAdvertItemBaseHolder.initView();
            mAdvertItemBaseHolder.getRootView().setTag(mAdvertItemBaseHolder);
        }
        return mAdvertItemBaseHolder;
    }


    //大图广告（2:1 / 16:9）
    private AdvertItemLayoutBaseHolder inflateBigImgExtAdvertView(View convertView, int viewStyle) {
        // A reused holder keeps the scale it was built with; only a new holder takes its scale
        // from viewStyle.
        AdvertBigPicExtInnerHolder mAdvertItemBaseHolder = null;
        if(convertView!=null){
            mAdvertItemBaseHolder = (AdvertBigPicExtInnerHolder) convertView.getTag();
        }else {
            // Scale is height over width: 2:1 gives 1/2 = 0.5 and 16:9 gives 9/16 = 0.5625. Any
            // other style keeps 0.5.
            float scale = 0.5f;
            switch (viewStyle){
                case ClubADConstants.VIEW_STYLE_BIG_PIC_2_1:
                    scale = 0.5f;
                    break;
                case ClubADConstants.VIEW_STYLE_BIG_PIC_16_9:
                    scale = 0.5625f;
                    break;
            }
            mAdvertItemBaseHolder = new AdvertBigPicExtInnerHolder(mContext,scale);
            mAdvertItemBaseHolder.initView();
            mAdvertItemBaseHolder.getRootView().setTag(mAdvertItemBaseHolder);
        }
        return mAdvertItemBaseHolder;
    }

    //视频广告
    private AdvertItemLayoutBaseHolder inflateVideoAdvertView(View convertView) {
        // Same reuse pattern as the other inflate methods: the tag cast relies on the recycled
        // view having been built for this row type.
        AdvertVideoCardHolder mAdvertItemBaseHolder = null;
        if(convertView!=null){
            mAdvertItemBaseHolder = (AdvertVideoCardHolder) convertView.getTag();
        }else {
            mAdvertItemBaseHolder = new AdvertVideoCardHolder(mContext);
            mAdvertItemBaseHolder.initView();
            mAdvertItemBaseHolder.getRootView().setTag(mAdvertItemBaseHolder);
        }
        return mAdvertItemBaseHolder;
    }

    //多图广告
    private AdvertItemLayoutBaseHolder inflateMultiPicAdvertView(View convertView) {
        AdvertMultiPicInnerHolder mAdvertItemBaseHolder = null;
        if(convertView!=null){
            mAdvertItemBaseHolder = (AdvertMultiPicInnerHolder) convertView.getTag();
        }else {
            mAdvertItemBaseHolder = new AdvertMultiPicInnerHolder(mContext);
            mAdvertItemBaseHolder.initView();
            mAdvertItemBaseHolder.getRootView().setTag(mAdvertItemBaseHolder);
        }
        return mAdvertItemBaseHolder;
    }

    //超级车主
    private AdvertItemLayoutBaseHolder inflateSuperDriverAdvertView(View convertView) {
        AdvertSuperDriverHolder mAdvertItemBaseHolder = null;
        if(convertView!=null){
            mAdvertItemBaseHolder = (AdvertSuperDriverHolder) convertView.getTag();
        }else {
            mAdvertItemBaseHolder = new AdvertSuperDriverHolder(mContext);
            mAdvertItemBaseHolder.initView();
            mAdvertItemBaseHolder.getRootView().setTag(mAdvertItemBaseHolder);
        }
        return mAdvertItemBaseHolder;
    }


    /**
     * Must equal the number of row types, 0 through 5, that getItemViewTypeEx can return.
     */
    public int getViewTypeCountEx() {
        return 6;
    }

    @Override
    public int getItemViewTypeEx(AdvertItemBean entity) {
        AdvertItemBean bean = entity;
        // A null entity or an unmapped viewstyle falls back to the small-picture row. For example,
        // viewstyle 8 (banner) has no case and yields type 0, while 22 yields 4.
        if(bean!=null){
            switch (bean.viewstyle){
                case ClubADConstants.VIEW_STYLE_SMALL_PIC:
                    return ClubADConstants.ITEM_TYPE_SMALL_PIC;
                case ClubADConstants.VIEW_STYLE_BIG_PIC_2_1:
                    return ClubADConstants.ITEM_TYPE_BIG_PIC_2_1;
                case ClubADConstants.VIEW_STYLE_BIG_PIC_16_9:
                    return ClubADConstants.ITEM_TYPE_BIG_PIC_16_9;
                case ClubADConstants.VIEW_STYLE_VIDEO:
                    return ClubADConstants.ITEM_TYPE_VIDEO;
                case ClubADConstants.VIEW_STYLE_MULTI_PIC:
                    return ClubADConstants.ITEM_TYPE_MULTI_PIC;
                case ClubADConstants.VIEW_STYLE_SUPER_DRIVER:
                    return ClubADConstants.ITEM_TYPE_SUPER_DRIVER;
            }
        }
        return ClubADConstants.ITEM_TYPE_SMALL_PIC;
    }

}
