/*
 * Shows a detail screen as one RecyclerView list: a header row for a single DouTuBean, one row per
 * DouTuDetailCommentBean, then a footer row. onCreateViewHolder inflates each of the three row
 * kinds and wires their clicks once, and onBindViewHolder fills them from headBean, list_data and
 * the footer fields. Callers feed data through setDouTuHeadBean, refreshUpdateList, updateList and
 * the setFooterStat overloads, each of which (except the header setter) redraws via
 * notifyDataSetChanged. Row clicks are handed back to the caller through the nested listener
 * interfaces, with adapter positions turned into comment-list indexes.
 */
package com.calbedor.main.club.doutu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.refreshableview.RefreshableFooterView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commontools.android.graphics.AHBitmap;
import com.calbedor.main.club.R;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.bean.DouTuDetailCommentBean;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter itself is the click listener for three views in every comment row; onClick tells
 * them apart by view id and finds the row from the tag set during binding.
 */
public class DouTuDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * User level codes passed to getUserLevelImage: 1 to 3 pick an icon, while 0 and every other
     * value give no icon.
     */
    private static final int LEVEL_1 = 1;
    private static final int LEVEL_2 = 2;
    private static final int LEVEL_3 = 3;
    private static final int LEVEL_DEFAULT = 0;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int DOUT_TU_ITEM = 101010;
    private static final int DOU_TU_ITEM_HEAD = 100000;
    private static final int DOU_TU_ITEM_FOOT = 111111;
    
    /**
     * Also used as the view id given to the RefreshableFooterView built in code, so FootViewHolder
     * can find it again with findViewById.
     */
    private static final int DOU_TU_FOOT_ITEM_ERROR = 111000;//错误信息
    
    /**
     * Footer display modes held in isShowType: GONE shows the load-more footer, ERROR shows the
     * error layout, EMPTY hides both.
     */
    public static final int DOU_TU_COMMENT_FOOT_GONE = 199999;
    public static final int DOU_TU_COMMENT_FOOT_ERROR = 200000;
    public static final int DOU_TU_COMMENT_FOOT_EMPTY = 200001;
    /**
     * Holds the same list object that was passed to the constructor, so refreshUpdateList and
     * updateList change the caller's list in place.
     */
    private List<DouTuDetailCommentBean> list_data;
    private DouTuBean headBean;
    /**
     * Display width in pixels, read once in the constructor and used to cap the header image
     * height.
     */
    private int screenWidth;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Set by updateList from the caller's paging flag.
     */
    private boolean hasMore = true;
    private boolean fadeTips = false;
    /**
     * Starts as EMPTY, so the footer row shows nothing until a setFooterStat overload is called.
     */
    private int isShowType = DOU_TU_COMMENT_FOOT_EMPTY;
    /**
     * Load state passed to the footer view in GONE mode; the footer click only reaches the caller
     * while this is STATE_LOAD_ERROR.
     */
    private RefreshableView.FooterState footerStat = RefreshableView.FooterState.STATE_LOAD_RESET;
    private DouTuHeadImageLoadCompletedListener mDouTuHeadImageLoadCompletedListener;
    private DouTuHeadImageRenderingListener mDouTuHeadImageRenderingListener;
    private DouTuHeadOnclickListener mDouTuHeadOnclickListener;
    private DouTuItemContentClickListener mDouTuItemContentClickListener;
    private DouTuItemContentPrizeClickListener mDouTuItemContentPrizeClickListener;
    private DouTuItemClickListener mDouTuItemClickListener;
    private DouTuFootErrorListener mDouTuFootErrorListener;
    
    /**
     * Keeps the given list without copying it and reads the screen width from the context's
     * display metrics.
     */
    public DouTuDetailAdapter(Context context, List<DouTuDetailCommentBean> datas) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.list_data = datas;
        this.mContext = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    /**
     * Starts with its own empty list, which getAdapterData exposes.
     */
    public DouTuDetailAdapter(Context context) {
        this(context, new ArrayList<DouTuDetailCommentBean>());
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return DOU_TU_ITEM_HEAD;
        }else if(position == getItemCount() - 1){
            return DOU_TU_ITEM_FOOT;
        }
        return DOUT_TU_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Stays null for any type other than the three codes, since only those are handled.
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case DOU_TU_ITEM_HEAD:
                View view = mLayoutInflater.inflate(R.layout.douy_tu_detail_head_item, viewGroup, false);
                // The rendering listener is captured when the holder is created, so
                // setDouTuHeadImageRenderingListener has to be called before the list first lays
                // out. The -1 keyed tag marks this avatar as the header's.
                holder = new HeadViewHolder(view);
                ((HeadViewHolder)holder).setImageRenderingListener(mDouTuHeadImageRenderingListener);
                ((HeadViewHolder)holder).dou_tu_head_user_info_headimage.setTag(R.id.dou_tu_head_head_image,-1);
                setHeadItemListener((HeadViewHolder)holder);
                break;
            case DOUT_TU_ITEM:
                View item_view = mLayoutInflater.inflate(R.layout.douy_tu_detail_item, viewGroup, false);
                // Rows created here share this adapter as their click listener; the positions they
                // report come from tags written on each bind.
                holder = new ItemViewHolder(item_view, mContext);
                ((ItemViewHolder)holder).dou_tu_item_prize_rela.setOnClickListener(this);
                ((ItemViewHolder)holder).dou_tu_item_all.setOnClickListener(this);
                ((ItemViewHolder)holder).dou_tu_head_user_info_headimage.setOnClickListener(this);
                break;
            case DOU_TU_ITEM_FOOT:
                View footerView = mLayoutInflater.inflate(R.layout.douy_tu_detail_foot_item, viewGroup, false);
                RelativeLayout layout = (RelativeLayout)footerView.findViewById(R.id.dou_tu_detail_foot_item);
                // The footer view is made in code and given the DOU_TU_FOOT_ITEM_ERROR id. It is
                // added to the layout before FootViewHolder is built, because that constructor
                // looks it up by this id.
                View itemView = (View) new RefreshableFooterView(viewGroup.getContext());
                itemView.setId(DOU_TU_FOOT_ITEM_ERROR);
                layout.addView(itemView);
                // Both footer parts forward to mDouTuFootErrorListener: the load-more view only in
                // the error state, and the error layout for both its failure and no-data actions.
                holder = new FootViewHolder(footerView);
                ((FootViewHolder)holder).footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks in any other load state are ignored.
                        if (footerStat == RefreshableView.FooterState.STATE_LOAD_ERROR) {
                            mDouTuFootErrorListener.onFailStatusAction(v);
                        }
                    }
                });
                ((FootViewHolder)holder).dou_tu_detail_comment_error_view.setActionListener(new AHErrorLayout.LoadActionListener() {
                    @Override
                    public void onFailStatusAction(View view) {
                        if(mDouTuFootErrorListener != null){
                            mDouTuFootErrorListener.onFailStatusAction(view);
                        }
                    }

                    @Override
                    public void onNoDataStatusAction(View view) {
                        if(mDouTuFootErrorListener != null){
                            mDouTuFootErrorListener.onNoDataStatusAction(view);
                        }
                    }
                });
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Chooses the bind path by holder class rather than view type. Comment rows read list_data
        // at position - 1 because position 0 is the header.
        if (viewHolder instanceof HeadViewHolder) {
            ((HeadViewHolder) viewHolder).setData(mContext ,headBean, screenWidth,mDouTuHeadImageLoadCompletedListener);
        } else if (viewHolder instanceof ItemViewHolder) {
            // The first comment row hides its top divider and later rows show it. After this, the
            // row's clickable views get the adapter position as their tag, and the avatar keeps
            // the image URL as its plain tag and the position under a keyed tag.
            if(position == 1){
                LogUtil.e("why", list_data.get(position - 1).getComcontent());
                ((ItemViewHolder) viewHolder).dou_tu_item_dividing.setVisibility(View.GONE);
            }else{
                ((ItemViewHolder) viewHolder).dou_tu_item_dividing.setVisibility(View.VISIBLE);
            }
            ((ItemViewHolder) viewHolder).dou_tu_item_prize_rela.setTag(position);
            ((ItemViewHolder) viewHolder).dou_tu_item_comment_content.setTag(position);
            ((ItemViewHolder) viewHolder).dou_tu_item_all.setTag(position);
            ((ItemViewHolder) viewHolder).setData(list_data.get(position - 1));
            ((ItemViewHolder) viewHolder).dou_tu_head_user_info_headimage.setTag(list_data.get(position - 1).getCommentimg());
            ((ItemViewHolder) viewHolder).dou_tu_head_user_info_headimage.setTag(R.id.dou_tu_item_head_image, position);
        } else if (viewHolder instanceof FootViewHolder) {
            // The footer contents depend only on isShowType, and footerStat is used only in GONE
            // mode.
            switch (isShowType) {
                case DOU_TU_COMMENT_FOOT_GONE:
                    ((FootViewHolder)viewHolder).footerView.onState(footerStat);
                    ((FootViewHolder)viewHolder).footerView.setVisibility(View.VISIBLE);
                    ((FootViewHolder)viewHolder).dou_tu_detail_comment_error_view.setVisibility(View.GONE);
                    break;
                // Shows the error layout and hides the load-more view.
                case DOU_TU_COMMENT_FOOT_ERROR:
                    ((FootViewHolder)viewHolder).dou_tu_detail_comment_error_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder)viewHolder).dou_tu_detail_comment_error_view.setErrorType(1);
                    ((FootViewHolder)viewHolder).footerView.setVisibility(View.GONE);
                    break;
                // The error layout is set up with its no-data text and type but still hidden, and
                // the load-more view is hidden too, so nothing shows in this mode.
                case DOU_TU_COMMENT_FOOT_EMPTY:
                    ((FootViewHolder)viewHolder).dou_tu_detail_comment_error_view.setVisibility(View.GONE);
                    ((FootViewHolder)viewHolder).dou_tu_detail_comment_error_view.setErrorType(3);
                    ((FootViewHolder)viewHolder).dou_tu_detail_comment_error_view.setNoDataContent("还没有人吐槽TA");
                    ((FootViewHolder)viewHolder).footerView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and the footer, so even an empty comment list shows both.
        return list_data.size() + 2;
    }
    
    /**
     * Header click handlers read headBean when the click happens, so they use whatever bean was
     * set last.
     */
    private void setHeadItemListener(HeadViewHolder holder){
        holder.dou_tu_head_image.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if(mDouTuHeadOnclickListener != null){
                    mDouTuHeadOnclickListener.onClick(view);
                }
            }
        });
        // The header avatar reports index -1 to the same listener that comment avatars use, so the
        // receiver can tell it from a comment index of 0 or more.
        holder.dou_tu_head_user_info_headimage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if(mDouTuItemClickListener != null){
                    mDouTuItemClickListener.onClick(view,-1);
                }
            }
        });
        // Opens the car list filtered by the series id, with -1 and "" in the theme slots; the
        // analytics call gets the series id and type flag 0.
        holder.dou_tu_head_user_info_cars_cars.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                PluginUtil.viewCarsList(mContext, headBean.getSeriesid(), -1, "");
                PvAnalyticsUtil.douTuCarsAndTopicClickPV(headBean.getInfoId(),String.valueOf(headBean.getSeriesid()),"",0);
            }
        });
        // Opens the car list by theme type and name with -1 as the series id; analytics gets the
        // theme type and type flag 1.
        holder.dou_tu_head_user_info_topic_cars.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                PluginUtil.viewCarsList(mContext, -1, headBean.getThemetype(), headBean.getThemename());
                PvAnalyticsUtil.douTuCarsAndTopicClickPV(headBean.getInfoId(),"",String.valueOf(headBean.getThemetype()),1);
            }
        });
        // Opens the series page with the id turned into a string, then records a series click with
        // the raw id.
        holder.dou_tu_head_cars.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                PluginUtil.launchSeriesMainActivty(mContext, String.valueOf(headBean.getSeriesid()), headBean.getSeriesname());
                PvAnalyticsUtil.douTuDetailSeriesClickPV(headBean.getInfoId(),headBean.getSeriesid());
            }
        });
    }

    /**
     * Replaces all comments when newDatas is non-null; a null argument leaves the list as it is
     * but still redraws.
     */
    public void refreshUpdateList(List<DouTuDetailCommentBean> newDatas) {
        if (newDatas != null) {
            // Clears and refills the existing list instead of swapping the reference, which keeps
            // the caller's list and getAdapterData in step.
            list_data.clear();
            list_data.addAll(newDatas);
            if (!list_data.isEmpty()) {
                LogUtil.e("why", "refreshUpdateList=" + list_data.get(0).getComcontent());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the next page to the end; the new rows appear before the footer because the footer
     * is always last.
     */
    public void updateList(List<DouTuDetailCommentBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            list_data.addAll(newDatas);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Each tag holds an adapter position, so subtracting 1 gives the list_data index; a tag of
        // 3 reports index 2.
        switch (view.getId()) {
            case R.id.dou_tu_item_prize_rela:
                // The prize area and the whole-row area read the plain tag set in
                // onBindViewHolder.
                mDouTuItemContentPrizeClickListener.onClick(view, (Integer) view.getTag() - 1);
                break;
            case R.id.dou_tu_item_all:
                LogUtil.e("why", view.getTag()+"");
                mDouTuItemContentClickListener.onClick(view, (Integer) view.getTag() - 1);
                break;
            case R.id.dou_tu_head_user_info_headimage:
                LogUtil.e("why", view.getTag()+"");
                // The avatar's plain tag holds its image URL, so the position is read from the
                // keyed tag instead.
                mDouTuItemClickListener.onClick(view,(Integer)view.getTag(R.id.dou_tu_item_head_image)-1);
                break;
            default:
                break;
        }
    }

    /**
     * Removes the comment at this list_data index, then redraws the whole list.
     */
    public void removeData(int position) {
        list_data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DouTuDetailCommentBean> getAdapterData() {
        return list_data;
    }
    
    /**
     * Switches the footer to EMPTY mode, which hides both footer parts.
     */
    public void setFooterStat(){
        isShowType = DOU_TU_COMMENT_FOOT_EMPTY;
        notifyDataSetChanged();
    }
    
    /**
     * Takes one of the DOU_TU_COMMENT_FOOT_* codes; any other value falls to the default branch,
     * which leaves the footer views as they are.
     */
    public void setFooterStat(int showType){
        isShowType = showType;
        notifyDataSetChanged();
    }
    
    /**
     * Shows the load-more footer in the given state and hides the error layout.
     */
    public void setFooterStat(RefreshableView.FooterState stat) {
        footerStat = stat;
        isShowType = DOU_TU_COMMENT_FOOT_GONE;
        notifyDataSetChanged();
      }

    /**
     * Does not redraw on its own; the header fills in on the next bind, and while this is null the
     * header is left empty.
     */
    public void setDouTuHeadBean(DouTuBean bean){
        headBean = bean;
    }
    
    public void setDouTuHeadImageLoadCompletedListener(DouTuHeadImageLoadCompletedListener completedListener){
        mDouTuHeadImageLoadCompletedListener = completedListener;
    }

    public void setDouTuHeadOnclickListener(DouTuHeadOnclickListener onclickListener){
        mDouTuHeadOnclickListener = onclickListener;
    }
    
    public void setDouTuHeadImageRenderingListener(DouTuHeadImageRenderingListener imageRenderingListener){
        mDouTuHeadImageRenderingListener = imageRenderingListener;
    }

    public void setDouTuItemContentClickListener(DouTuItemContentClickListener onclickListener){
        mDouTuItemContentClickListener = onclickListener;
    }
    
    public void setDouTuItemContentPrizeClickListener(DouTuItemContentPrizeClickListener onclickListener){
        mDouTuItemContentPrizeClickListener = onclickListener;
    }
    
    public void setDouTuItemClickListener(DouTuItemClickListener onclickListener){
        mDouTuItemClickListener = onclickListener;
    }
    
    public void setDouTuFootErrorListener(DouTuFootErrorListener onclickListener){
        mDouTuFootErrorListener = onclickListener;
    }
    
    /**
     * Holds one comment row's views; the adapter reaches its private fields directly to set tags,
     * visibility and listeners.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private View dou_tu_item_dividing;
        private TextView dou_tu_item_comment_content;
        private ImageView dou_tu_item_prize_image;
        private TextView dou_tu_item_prize_num;
        private RelativeLayout dou_tu_item_prize_rela;
        private AHPictureView dou_tu_head_user_info_headimage;
        private TextView dou_tu_head_user_info_name;
        private TextView dou_tu_head_user_info_cartype;
        private TextView dou_tu_item_comment_replay_name;
        private TextView dou_tu_item_comment_replay_content;
        private TextView dou_tu_item_comment_time;
        private RelativeLayout dou_tu_item_comment_replay_rela;
        private RelativeLayout dou_tu_item_all;

        /**
         * The context is kept for the colors and drawables that setData picks.
         */
        public ItemViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            dou_tu_item_dividing = itemView.findViewById(R.id.dou_tu_item_dividing);
            dou_tu_item_comment_content = (TextView)itemView.findViewById(R.id.dou_tu_item_comment_content);
            dou_tu_item_prize_image = (ImageView)itemView.findViewById(R.id.dou_tu_item_prize_image);
            dou_tu_item_prize_num = (TextView)itemView.findViewById(R.id.dou_tu_item_prize_num);
            dou_tu_item_prize_rela = (RelativeLayout)itemView.findViewById(R.id.dou_tu_item_prize_rela);
            dou_tu_head_user_info_headimage = (AHPictureView)itemView.findViewById(R.id.dou_tu_head_user_info_headimage);
            dou_tu_head_user_info_name = (TextView)itemView.findViewById(R.id.dou_tu_head_user_info_name);
            dou_tu_head_user_info_cartype = (TextView)itemView.findViewById(R.id.dou_tu_head_user_info_cartype);
            dou_tu_item_comment_replay_name = (TextView)itemView.findViewById(R.id.dou_tu_item_comment_replay_name);
            dou_tu_item_comment_replay_content = (TextView)itemView.findViewById(R.id.dou_tu_item_comment_replay_content);
            dou_tu_item_comment_time = (TextView)itemView.findViewById(R.id.dou_tu_item_comment_time);
            dou_tu_item_comment_replay_rela = (RelativeLayout)itemView.findViewById(R.id.dou_tu_item_comment_replay_rela);
            dou_tu_item_all = (RelativeLayout)itemView.findViewById(R.id.dou_tu_item_all);
        }

        /**
         * Sets every field of a recycled row from one comment.
         */
        public void setData(DouTuDetailCommentBean data) {
            // The prize count text is only overwritten when the bean has a non-empty value.
            if(!(TextUtils.isEmpty(data.getPrizecount()))){
                dou_tu_item_prize_num.setText(data.getPrizecount());
            }
            dou_tu_item_prize_num.setTypeface(FontsUtil.getCondensedBoldFont());
            // Only an isprize value of 1 gets the highlight color and filled icon; any other value
            // gets the grey color and outline icon.
            if(data.getIsprize() == 1){
                dou_tu_item_prize_num.setTextColor(mContext.getResources().getColor(R.color.new_awesome_bg));
                dou_tu_item_prize_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dou_tu_detail_item_prize));
            }else{
                dou_tu_item_prize_num.setTextColor(mContext.getResources().getColor(R.color.color_b2));
                dou_tu_item_prize_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dou_tu_detail_item_unprize));
            }
            // An empty image URL falls back to the default avatar drawable; the image is then made
            // round in either case.
            if(TextUtils.isEmpty(data.getCommentimg())){
                dou_tu_head_user_info_headimage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_default));
            }else{
                dou_tu_head_user_info_headimage.setPictureUrl(data.getCommentimg());
            }
            ClubImageUtils.setCircleView(mContext, dou_tu_head_user_info_headimage);
            dou_tu_head_user_info_name.setText(data.getCommentname());
            dou_tu_head_user_info_cartype.setText(data.getComauthcar());
            dou_tu_item_comment_content.setText(data.getComcontent());
            // Type 1 hides the quoted-reply block. Every other type shows it with the replied-to
            // name after a fixed label, and the replied text.
            if(data.getType() == 1){
                dou_tu_item_comment_replay_rela.setVisibility(View.GONE);
            }else{
                dou_tu_item_comment_replay_rela.setVisibility(View.VISIBLE);
                dou_tu_item_comment_replay_name.setText("原评论："+data.getReplyname());
                dou_tu_item_comment_replay_content.setText(data.getReplycontent());
            }
            dou_tu_item_comment_time.setText(data.getShowtime());
        }
    }

    /**
     * Holds the header row's views, filled from one DouTuBean.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        private TextView dou_tu_head_user_info_cars_cars;
        private TextView dou_tu_head_user_info_name;
        private TextView dou_tu_head_user_info_cartype;
        private TextView dou_tu_head_user_info_content;
        private TextView dou_tu_head_cars_cars;
        private TextView dou_tu_head_comment;
        private TextView dou_tu_head_user_info_time;
        private TextView dou_tu_head_user_info_topic_cars;
        private AHPictureView dou_tu_head_image;
        private AHPictureView dou_tu_head_user_info_headimage;
        private RelativeLayout dou_tu_head_cars;
        private ImageView dou_tu_head_user_info_level;

        public HeadViewHolder(View itemView) {
            super(itemView);
            dou_tu_head_image = (AHPictureView)itemView.findViewById(R.id.dou_tu_head_image);
            dou_tu_head_user_info_headimage = (AHPictureView)itemView.findViewById(R.id.dou_tu_head_user_info_headimage);
            dou_tu_head_user_info_name = (TextView)itemView.findViewById(R.id.dou_tu_head_user_info_name);
            dou_tu_head_user_info_cartype = (TextView)itemView.findViewById(R.id.dou_tu_head_user_info_cartype);
            dou_tu_head_user_info_cars_cars = (TextView)itemView.findViewById(R.id.dou_tu_head_user_info_cars_cars);
            dou_tu_head_user_info_topic_cars = (TextView)itemView.findViewById(R.id.dou_tu_head_user_info_topic_cars);
            dou_tu_head_user_info_content = (TextView)itemView.findViewById(R.id.dou_tu_head_user_info_content);
            dou_tu_head_cars = (RelativeLayout)itemView.findViewById(R.id.dou_tu_head_cars);
            dou_tu_head_cars_cars = (TextView)itemView.findViewById(R.id.dou_tu_head_cars_cars);
            dou_tu_head_user_info_level = (ImageView)itemView.findViewById(R.id.dou_tu_head_user_info_level);
            dou_tu_head_comment = (TextView)itemView.findViewById(R.id.dou_tu_head_comment);
            dou_tu_head_user_info_time = (TextView)itemView.findViewById(R.id.dou_tu_head_user_info_time);
         }
        
        /**
         * Adds a global layout listener that is never removed, so the callback runs on every
         * layout pass of the image, not only once.
         */
        public void setImageRenderingListener(final DouTuHeadImageRenderingListener mDouTuHeadImageRenderingListener){
            dou_tu_head_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                
                @Override
                public void onGlobalLayout() {
                    mDouTuHeadImageRenderingListener.onImageRenderComplete(dou_tu_head_image);
                }
            });
        }

        /**
         * A null bean leaves the header untouched. Otherwise a local placeholder is set first,
         * then the height cap, then the remote cover URL, then the text fields.
         */
        public void setData(Context mContext ,DouTuBean data, int width, DouTuHeadImageLoadCompletedListener mDouTuHeadImageLoadCompletedListener) {
            if(data != null){
                dou_tu_head_image.setPictureResource(R.drawable.logo_new_ratio);
                // Caps the cover at a 3:4 width-to-height ratio of the screen width; a 1080 px
                // wide screen allows up to 1440 px.
                dou_tu_head_image.setMaxHeight(width * 4 / 3);
                dou_tu_head_image.setPictureUrl(data.getCoverImg());
                initData(mContext ,data);
            }
        }

        /**
         * Returns a new ARGB_8888 bitmap of w by h, filled with the header cover color using an
         * anti-aliased paint.
         */
        private Bitmap makeSrcRect(Context mContext, int w, int h) {
            Bitmap bm = AHBitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvcs = new Canvas(bm);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(mContext.getResources().getColor(R.color.dou_tu_head_bg_cover));
            canvcs.drawRect(new RectF(0, 0, w, h), paint);
            return bm;
        }
        
        /**
         * Each optional field is shown only when its text is non-empty and set to GONE otherwise,
         * so recycled headers don't keep old values.
         */
        private void initData(Context mContext, DouTuBean data){
            if(!(TextUtils.isEmpty(data.getUserImg()))){
                dou_tu_head_user_info_headimage.setPictureUrl(data.getUserImg());
            }else{
                dou_tu_head_user_info_headimage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_default));
            }
            dou_tu_head_user_info_name.setText(data.getUserName());
            if(!TextUtils.isEmpty(data.getAuthCar())){
                dou_tu_head_user_info_cartype.setVisibility(View.VISIBLE);
                dou_tu_head_user_info_cartype.setText(data.getAuthCar());
            }else{
                dou_tu_head_user_info_cartype.setVisibility(View.GONE);
            }
            // The series name controls two views: a short chip and the full-width series bar.
            if(!TextUtils.isEmpty(data.getSeriesname())){
                dou_tu_head_user_info_cars_cars.setVisibility(View.VISIBLE);
                dou_tu_head_cars.setVisibility(View.VISIBLE);
                StringBuilder name = new StringBuilder();
                // Names longer than 12 characters are cut to their first 12 plus "...", so a
                // 15-character name shows as 15 characters in all; names of 12 or fewer are shown
                // whole.
                if(data.getSeriesname().length() > 12){
                    name.append(data.getSeriesname().substring(0, 12) + "...");
                }else{
                    name.append(data.getSeriesname());
                }
                dou_tu_head_user_info_cars_cars.setText(name);
                // The series bar gets the full name, without the cut.
                dou_tu_head_cars_cars.setText(data.getSeriesname());
            }else{
                dou_tu_head_user_info_cars_cars.setVisibility(View.GONE);
                dou_tu_head_cars.setVisibility(View.GONE);
            }
            // Same 12-character cut as the series chip, but there is no second view for the theme.
            if(!TextUtils.isEmpty(data.getThemename())){
                dou_tu_head_user_info_topic_cars.setVisibility(View.VISIBLE);
                StringBuilder name = new StringBuilder();
                if(data.getThemename().length() > 12){
                    name.append(data.getThemename().substring(0, 12) + "...");
                }else{
                    name.append(data.getThemename());
                }
                dou_tu_head_user_info_topic_cars.setText(name);
            }else{
                dou_tu_head_user_info_topic_cars.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(data.getTitle())){
                dou_tu_head_user_info_content.setVisibility(View.VISIBLE);
                dou_tu_head_user_info_content.setText(data.getTitle());
            }else{
                dou_tu_head_user_info_content.setVisibility(View.GONE);
            }
            // A level outside 1 to 3 gives null, and the level icon is hidden.
            Drawable level = getUserLevelImage(mContext,data.getUserLevel());
            if(level == null){
                dou_tu_head_user_info_level.setVisibility(View.GONE);
            }else{
                dou_tu_head_user_info_level.setImageDrawable(level);
                dou_tu_head_user_info_level.setVisibility(View.VISIBLE);
            }
            // The comment count after the label goes through formatCountNumber, so large counts
            // are shortened.
            dou_tu_head_comment.setText("最新评论 "+formatCountNumber(data.getCommentCount()));
            
            // Builds an HTML string of time, city and location so the separator can carry its own
            // color when passed through Html.fromHtml.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(data.getShowtime()!=null ? data.getShowtime() : "");
            // The grey " / " is added only when there is a time and a city or location after it;
            // time "2h" with city "X" and no location gives "2h / X".
            if(!TextUtils.isEmpty(data.getShowtime()) && (!TextUtils.isEmpty(data.getCityname()) || !TextUtils.isEmpty(data.getLocation()))){
                stringBuilder.append("<font color='#C5CAD4'> / </font>");
            }
            stringBuilder.append(data.getCityname()!=null ? data.getCityname() : "");
            // The location is joined with a middle dot and only when non-empty, so city "X" with
            // location "Y" reads "X·Y".
            if(!( data.getLocation() == null || TextUtils.isEmpty(data.getLocation()))){
                stringBuilder.append("·").append(data.getLocation()!=null ? data.getLocation() : "");
            }
            // If the time, city and location are all empty or null, the builder stays empty and
            // the line is hidden.
            if(!TextUtils.isEmpty(stringBuilder.toString())){
                dou_tu_head_user_info_time.setVisibility(View.VISIBLE);
                dou_tu_head_user_info_time.setText(Html.fromHtml(stringBuilder.toString()));
            }else{
                dou_tu_head_user_info_time.setVisibility(View.GONE);
            }
        }
        
        /**
         * Counts up to 9999 are printed as they are. Larger counts are divided by 10000 as ints
         * before widening to double, so 12345 gives 1.0 and prints "1.0w", and 25000 prints
         * "2.0w".
         */
        private String formatCountNumber(int fansNumber) {
            String fans;
            if (fansNumber > 9999) {
                double number = fansNumber / 10000;
                fans = String.valueOf(number).concat("w");
            } else {
                fans = String.valueOf(fansNumber);
            }
            return fans;
        }
    }
    
    /**
     * Loads the icon for levels 1 to 3 from the context's resources; 0 and any other level return
     * null.
     */
    public static Drawable getUserLevelImage(Context context, int level) {
        Drawable drawable = null;
        switch (level) {
            case LEVEL_DEFAULT:
                break;
            case LEVEL_1:
                drawable = context.getResources().getDrawable(R.drawable.icon_big_lv1);
                break;
            case LEVEL_2:
                drawable = context.getResources().getDrawable(R.drawable.icon_big_lv2);
                break;
            case LEVEL_3:
                drawable = context.getResources().getDrawable(R.drawable.icon_big_lv3);
                break;
            default:
                break;
        }
        return drawable;
    }
    
    /**
     * The load-more view is looked up by the id given to it in onCreateViewHolder, and the error
     * layout by its layout id.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {
        private RefreshableFooterView footerView;
        private AHErrorLayout dou_tu_detail_comment_error_view;
        public FootViewHolder(View itemView) {
            super(itemView);
            dou_tu_detail_comment_error_view = (AHErrorLayout)itemView.findViewById(R.id.dou_tu_detail_comment_error_view);
            footerView = (RefreshableFooterView)itemView.findViewById(DOU_TU_FOOT_ITEM_ERROR);
         }
    }
    
    /**
     * Callback types the host sets through the matching setters. Clicks reach them as views with
     * list indexes, and -1 means the header avatar.
     */
    public interface DouTuHeadImageLoadCompletedListener{
        void onLoadCompleted(Bitmap res, AHPictureView myImageView);
    }
    public interface DouTuHeadOnclickListener{
        void onClick(View view);
    }
    /**
     * Fired from the header image's global layout listener with the image view itself.
     */
    public interface DouTuHeadImageRenderingListener{
        void onImageRenderComplete(View view);
    }
    public interface DouTuItemContentClickListener{
        void onClick(View view, int position);
    }
    public interface DouTuItemContentPrizeClickListener{
        void onClick(View view, int position);
    }
    /**
     * Receives list_data indexes for comment avatars and -1 for the header avatar.
     */
    public interface DouTuItemClickListener{
        void onClick(View view, int position);
    }
    /**
     * Gets both the load-more footer's click in the error state and the error layout's failure and
     * no-data actions.
     */
    public interface DouTuFootErrorListener{
        void onFailStatusAction(View view);
        void onNoDataStatusAction(View view);
    }
    
    /**
     * Returns how much more the heap can grow: the most the runtime will use minus what it has
     * already reserved. Free space inside the reserved heap is not counted.
     */
    public static long getFreeMem(){
        Runtime r = Runtime.getRuntime();
        return r.maxMemory() - r.totalMemory();
    }
}
