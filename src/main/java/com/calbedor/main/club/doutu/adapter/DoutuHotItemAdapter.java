/*
 * Feeds a two-column RecyclerView of picture posts (DouTuBean), with an optional header row at
 * position 0 and a footer row after the last item. refreshData or setData rebuild listDataResult
 * and insert an empty DouTuBean as a header placeholder unless needHideHeader is set, while
 * notifyData appends pages without touching that placeholder. getItemViewType maps each position
 * to a header, item or footer type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it from the list or from the header fields given through the setters.
 * Clicks on bound views all go to this adapter's onClick, which uses view ids and integer tags to
 * forward events to OnItemClickListener or to open a scheme.
 */
package com.calbedor.main.club.doutu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.RefreshAdapter;
import com.calbedor.main.club.bean.ForumCountInfo;
import com.calbedor.main.club.bean.PraisePicInfo;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so one onClick handles every clickable view in every row; rows
 * are told apart by view id and, for items, by a position stored as the view tag.
 */
public class DoutuHotItemAdapter extends RefreshAdapter<DouTuBean> implements View.OnClickListener {

    /**
     * Callbacks to the host screen; each is invoked only after a listener has been set via
     * setClickListener, so a null listener drops those clicks.
     */
    public static interface OnItemClickListener {

        public void onHeaderClicked(String title, String content);
        
        /**
         * Invoked from onClick for the des and des_iv views of the second header style, passing
         * the PraisePicInfo's title, content and strategy URL.
         */
        public void onHeaderClicked(String title,String content,String urls);

        /**
         * View点击
         */
        public void onItemClicked(DouTuBean bean, int position,View targetView);

        public void onItemReloadFooterClicked();
        
        /**
         * Receives the list index of the tapped like icon, which equals its adapter position
         * because the header placeholder is stored in the list; the host can pass it back to
         * setPrized.
         */
        public void onItemPrized(DouTuBean bean,int position);//赞位置
        
    }

    /**
     * Backing rows in adapter order: index 0 is an empty placeholder DouTuBean when the header is
     * shown, followed by the posts; the footer is never stored here and only exists through
     * getItemCount adding one.
     */
    private List<DouTuBean> listDataResult = new ArrayList<DouTuBean>();

    private Activity mActivity;

    /**
     * Placeholder shown in item pictures while their cover image loads; it is loaded once in the
     * constructor rather than on every bind.
     */
    private Drawable mDefaultDrawable;

    private OnItemClickListener clickListener;

    /**
     * Read by refreshData, setData and getItemViewType, so set it before data is supplied; the
     * placeholder row is only added or skipped at the moment those methods run.
     */
    private boolean needHideHeader;//是否需要隐藏头部
    
    /**
     * Selects the header layout when the header holder is created: "1" gives the label header and
     * "2" the forum and cover header.
     */
    private String headerType = "1";//头部样式类型
    
    private String labelname;//标签名称
    
    private String description;//描述
    
    /**
     * Drives the forum count part of the style-2 header; when null that part is hidden and the
     * header row is resized.
     */
    private ForumCountInfo mForumCountInfo;
    
    /**
     * Drives the cover owner part of the style-2 header; when null driver_container and picimage
     * are hidden.
     */
    private PraisePicInfo mPraisePicInfo;
    /**
     * Keeps the activity because binding needs it for screen width and image options, and onClick
     * needs it to start schemes and activities.
     */
    public DoutuHotItemAdapter(Activity activity) {
        super(activity);
        this.mActivity = activity;
        mDefaultDrawable = activity.getResources().getDrawable(R.drawable.logo_default_big);

    }

    @Override
    public void notifyData(List<DouTuBean> newList) {
        // Appends a page after the existing rows and notifies only that range, so the header
        // placeholder stays and the footer moves down; e.g. 11 stored rows plus 10 new ones
        // inserts positions 11 to 20 and the footer ends up at 21.
        int size = listDataResult.size();
        listDataResult.addAll(size, newList);
        notifyItemRangeInserted(size, newList.size());
    }

    @Override
    public void refreshData(List<DouTuBean> dataResult) {
        // Replaces everything; unlike notifyData it re-adds the header placeholder, so the first
        // page must come through here or setData when the header is shown.
        listDataResult.clear();
        if (needHideHeader) {
            listDataResult.addAll(dataResult);
        } else {
            listDataResult.add(new DouTuBean());
            listDataResult.addAll(dataResult);
        }
        notifyDataSetChanged();
    }

    /**
     * Does the same rebuild as refreshData: clears the list, adds the placeholder unless the
     * header is hidden, adds the posts, then redraws every row.
     */
    public void setData(List<DouTuBean> listDataResult) {

        this.listDataResult.clear();
        if (needHideHeader) {
            this.listDataResult.addAll(listDataResult);
        } else {
            this.listDataResult.add(new DouTuBean());
            this.listDataResult.addAll(listDataResult);
        }
        this.notifyDataSetChanged();

    }

    /**
     * 设置点赞样式
     * @param recyclerView
     * @param position
     */
    public void setPrized(RecyclerView recyclerView,int position){
        // position is an index into listDataResult, which matches the adapter position since the
        // placeholder lives in the list; values past the end are ignored.
        if (position < listDataResult.size()){
            // The model is updated first, so a later rebind shows the like even when the row is
            // off screen right now.
            listDataResult.get(position).setIsPrize(1);
            listDataResult.get(position).setPrizeCount(listDataResult.get(position).getPrizeCount() + 1);

            // Only a row that is currently laid out has a holder; when none is found the views are
            // left for onBindViewHolder to refresh from the model.
            RecyclerView.ViewHolder holder  = recyclerView.findViewHolderForAdapterPosition(position);
            if(holder != null && holder instanceof DoutuHotItemHolder){
                ((DoutuHotItemHolder)holder).like_iv.setBackgroundResource(listDataResult.get(position).getIsPrize() == 0 ? R.drawable.btn_good_black : R.drawable.btn_good_orange);
                ((DoutuHotItemHolder)holder).like_num.setText(listDataResult.get(position).getPrizeCount() == 0 ? "0" : String.valueOf(listDataResult.get(position).getPrizeCount()));

            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a normal item, 1 the header and 69905 the footer. With the header hidden,
        // position 0 is a real post; otherwise it is the placeholder. A position equal to the list
        // size is the extra row added by getItemCount, e.g. 11 stored rows put the footer at 11.
        if (needHideHeader && position == 0) {
            return 0;
        } else if (!needHideHeader && position == 0) {
            return 1;
        } else if (position == listDataResult.size()) {
            return 69905;// footer
        } else {
            return 0;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for a view type or headerType not handled below; only "1" and "2" produce a
        // header holder.
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doutu_hot, parent, false);
                holder = new DoutuHotItemHolder(itemView);
                break;
            case 1:
                if("1".equals(headerType)){
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doutu_hot_header, parent, false);
                    holder = new DoutuHotHeaderHolder(itemView);
                }else if("2".equals(headerType)){
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doutu_hot_header1, parent, false);
                    holder = new DoutuHotHeaderHolder1(itemView);
                }
                break;
            case 2:
                // Type 2 reuses DoutuHotItemHolder, so item_doutu_hot_odd needs the same view ids
                // the holder looks up.
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doutu_hot_odd, parent, false);
                holder = new DoutuHotItemHolder(itemView);
                break;
            case 69905:
                // The footer view comes from the base class and is wrapped in a fresh centered
                // RelativeLayout for each footer holder.
                RelativeLayout rela = new RelativeLayout(mActivity);
                rela.setGravity(Gravity.CENTER);
                rela.removeAllViews();
                // A View can have only one parent and Android throws when adding one that already
                // has a parent, so footView is detached from any earlier wrapper first.
                if (footView != null && footView.getParent() != null) {
                    ((ViewGroup) footView.getParent()).removeView(footView);
                }
                rela.addView(footView);
                holder = new DoutuHotFooterHolder(rela);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item rows index listDataResult directly; position 0 only reaches here when the header is
        // hidden. Each clickable view below gets the position as its tag so onClick can find the
        // bean.
        if (holder instanceof DoutuHotItemHolder) {
            DouTuBean douTuBean = listDataResult.get(position);
            // The picture is sized from the post's width and height strings via dealImageSize
            // before its URL is set.
            RelativeLayout.LayoutParams layoutParams = dealImageSize(((DoutuHotItemHolder)holder).pic,douTuBean.getWidth(),douTuBean.getHeight());
            ((DoutuHotItemHolder)holder).pic.setLayoutParams(layoutParams);
            ((DoutuHotItemHolder) holder).pic.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(
                mActivity , mDefaultDrawable, 8.0F, 8.0F, 0.0F, 0.0F, ImageView.ScaleType.FIT_XY));
            ((DoutuHotItemHolder) holder).pic.setPictureUrl(listDataResult.get(position).getCoverImg());
            ((DoutuHotItemHolder) holder).anchor1.setPictureUrl(douTuBean.getHeadimg());
            ((DoutuHotItemHolder) holder).author_name.setText(TextUtils.isEmpty(douTuBean.getName()) ? "" : douTuBean.getName());
            ClubImageUtils.setCircleView(mActivity, ((DoutuHotItemHolder) holder).anchor1);
            // An empty title hides pc_des entirely, so a recycled row does not keep an earlier
            // post's title.
            if(TextUtils.isEmpty(douTuBean.getTitle())){
                ((DoutuHotItemHolder) holder).pc_des.setVisibility(View.GONE);
            }else {
                ((DoutuHotItemHolder) holder).pc_des.setVisibility(View.VISIBLE);
                ((DoutuHotItemHolder) holder).pc_des.setText(douTuBean.getTitle());
            }
            ((DoutuHotItemHolder) holder).like_iv.setBackgroundResource(douTuBean.getIsPrize() == 0 ? R.drawable.btn_good_black : R.drawable.btn_good_orange);
            
            ((DoutuHotItemHolder) holder).pic.setTag(new Integer(position));
            ((DoutuHotItemHolder) holder).pic.setOnClickListener(this);
            
            ((DoutuHotItemHolder) holder).like_iv.setTag(new Integer(position));
            ((DoutuHotItemHolder) holder).like_iv.setOnClickListener(this);
            
            ((DoutuHotItemHolder) holder).anchor1.setTag(new Integer(position));
            ((DoutuHotItemHolder) holder).anchor1.setOnClickListener(this);
            
            ((DoutuHotItemHolder) holder).author_name.setTag(new Integer(position));
            ((DoutuHotItemHolder) holder).author_name.setOnClickListener(this);
            // Type 101 posts show a play icon and a play count in like_num (e.g. "37播放", or "0播放"
            // when empty), with the like icon kept INVISIBLE so the row layout keeps its space;
            // all other posts show the like count.
            if(douTuBean.getType() == 101){
                ((DoutuHotItemHolder) holder).doutu_play_icon.setVisibility(View.VISIBLE);
                ((DoutuHotItemHolder) holder).like_iv.setVisibility(View.INVISIBLE);
                ((DoutuHotItemHolder) holder).like_num.setTypeface(Typeface.DEFAULT);
                ((DoutuHotItemHolder) holder).like_num.setText(TextUtils.isEmpty(douTuBean.getPlayCount())?"0播放":douTuBean.getPlayCount()+"播放");
            }else{
                ((DoutuHotItemHolder) holder).doutu_play_icon.setVisibility(View.GONE);
                ((DoutuHotItemHolder) holder).like_iv.setVisibility(View.VISIBLE);
                ((DoutuHotItemHolder) holder).like_num.setTypeface(Typeface.DEFAULT);
                ((DoutuHotItemHolder) holder).like_num.setText(douTuBean.getPrizeCount() == 0 ? "0" : String.valueOf(douTuBean.getPrizeCount()));
            }
                
        } else if (holder instanceof DoutuHotFooterHolder) {// footer view
            // 不需要绑定
        } else if(holder instanceof DoutuHotHeaderHolder){
            ((DoutuHotHeaderHolder) holder).labelname.setText(TextUtils.isEmpty(labelname)? "#" : "#"+labelname);
            ((DoutuHotHeaderHolder) holder).description.setText(TextUtils.isEmpty(description)?"":description);
        }else if(holder instanceof DoutuHotHeaderHolder1){
            // With count info present, every part of the forum block is made visible again, since
            // a recycled holder may have hidden it.
            if(mForumCountInfo != null){
                ((DoutuHotHeaderHolder1) holder).container.setVisibility(View.VISIBLE);
                ((DoutuHotHeaderHolder1)holder).seriesname.setVisibility(View.VISIBLE);
                ((DoutuHotHeaderHolder1)holder).count.setVisibility(View.VISIBLE);
                ((DoutuHotHeaderHolder1)holder).local_text.setVisibility(View.VISIBLE);
                ((DoutuHotHeaderHolder1)holder).bg1.setVisibility(View.VISIBLE);
                ((DoutuHotHeaderHolder1)holder).bg2.setVisibility(View.VISIBLE);
                ((DoutuHotHeaderHolder1)holder).bg3.setVisibility(View.VISIBLE);
                ((DoutuHotHeaderHolder1)holder).seriesname.setText(TextUtils.isEmpty(mForumCountInfo.getSeriesname())? "" : mForumCountInfo.getSeriesname());
                ((DoutuHotHeaderHolder1)holder).count.setText(mForumCountInfo.getCount() == 0 ? "0" : StringUtil.forNumber((mForumCountInfo.getCount())));
                // At most three avatar images are bound, head1 to head3 in order; e.g. five images
                // fill all three, two images fill head1 and head2.
                if(mForumCountInfo.getImgs() != null&&mForumCountInfo.getImgs().size()>0){
                    for(int i=0;i<(mForumCountInfo.getImgs().size()>3?3:mForumCountInfo.getImgs().size());i++){
                        switch (i){
                            case 0:
                                ((DoutuHotHeaderHolder1) holder).head1.setVisibility(View.VISIBLE);
                                ((DoutuHotHeaderHolder1) holder).head1.setPictureUrl(mForumCountInfo.getImgs().get(0));
                                ClubImageUtils.setCircleView(mActivity, ((DoutuHotHeaderHolder1) holder).head1);
                                break;
                            case 1:
                                ((DoutuHotHeaderHolder1) holder).head2.setVisibility(View.VISIBLE);
                                ((DoutuHotHeaderHolder1) holder).head2.setPictureUrl(mForumCountInfo.getImgs().get(1));
                                ClubImageUtils.setCircleView(mActivity, ((DoutuHotHeaderHolder1) holder).head2);
                                break;
                            case 2:
                                ((DoutuHotHeaderHolder1) holder).head3.setVisibility(View.VISIBLE);
                                ((DoutuHotHeaderHolder1) holder).head3.setPictureUrl(mForumCountInfo.getImgs().get(2));
                                ClubImageUtils.setCircleView(mActivity, ((DoutuHotHeaderHolder1) holder).head3);
                                break;
                            default:
                                break;
                        }
                    }
                        
                }
                ((DoutuHotHeaderHolder1)holder).head1.setOnClickListener(this);
                ((DoutuHotHeaderHolder1)holder).head2.setOnClickListener(this);
                ((DoutuHotHeaderHolder1)holder).head3.setOnClickListener(this);
                ((DoutuHotHeaderHolder1)holder).container.setOnClickListener(this);
                // The my-car link is only shown and clickable when a scheme string exists.
                if(TextUtils.isEmpty(mForumCountInfo.getMyCarScheme())){
                    ((DoutuHotHeaderHolder1)holder).myCar.setVisibility(View.GONE);
                }else{
                    ((DoutuHotHeaderHolder1)holder).myCar.setOnClickListener(this);
                    ((DoutuHotHeaderHolder1)holder).myCar.setVisibility(View.VISIBLE);
                }
                // A count of zero or less together with no images means the row above shows
                // nothing, so the description block below is hidden too.
                if(mForumCountInfo.getCount() <= 0&&(mForumCountInfo.getImgs() == null||mForumCountInfo.getImgs().isEmpty())){
                    // 如果第一排全不显示隐藏下面部分
                    ((DoutuHotHeaderHolder1) holder).descriptionContainer.setVisibility(View.GONE);
                }else {
                    ((DoutuHotHeaderHolder1) holder).descriptionContainer.setVisibility(View.VISIBLE);
                }
            }else{
                ((DoutuHotHeaderHolder1) holder).container.setVisibility(View.GONE);
                ((DoutuHotHeaderHolder1)holder).seriesname.setVisibility(View.GONE);
                ((DoutuHotHeaderHolder1)holder).count.setVisibility(View.GONE);
                ((DoutuHotHeaderHolder1)holder).local_text.setVisibility(View.GONE);
                ((DoutuHotHeaderHolder1)holder).bg1.setVisibility(View.GONE);
                ((DoutuHotHeaderHolder1)holder).bg2.setVisibility(View.GONE);
                ((DoutuHotHeaderHolder1)holder).bg3.setVisibility(View.GONE);
                ((DoutuHotHeaderHolder1)holder).head1.setVisibility(View.GONE);
                ((DoutuHotHeaderHolder1)holder).head2.setVisibility(View.GONE);
                ((DoutuHotHeaderHolder1)holder).head3.setVisibility(View.GONE);
                ((DoutuHotHeaderHolder1)holder).myCar.setVisibility(View.GONE);

                // Without count info the header row is set to screen width and width/3*3.8 tall,
                // e.g. 1080 px wide gives 1368 px; this only happens when the row already has
                // layout params.
                ViewGroup.LayoutParams params = ((DoutuHotHeaderHolder1)holder).itemView.getLayoutParams();
                if(params != null){
                    params.width = ScreenUtils.getScreenWidth(mActivity);
                    params.height = (int) ((ScreenUtils.getScreenWidth(mActivity)/3d)*3.8);
                }
            }
            // The cover owner block is handled independently of mForumCountInfo, so either, both
            // or neither part can be shown.
            if(mPraisePicInfo != null){
                ((DoutuHotHeaderHolder1)holder).driver_container.setVisibility(View.VISIBLE);
                
                ((DoutuHotHeaderHolder1) holder).picimage.setVisibility(View.VISIBLE);
                
                // picimage is resized to full width and width/3*3.8 tall on every bind, matching
                // the size set in the holder constructor; 1080 px wide gives 1368 px.
                ViewGroup.LayoutParams params1 = ((DoutuHotHeaderHolder1)holder).picimage.getLayoutParams();
                if(params1 != null){
                    params1.width = ScreenUtils.getScreenWidth(mActivity);
                    params1.height = (int) ((ScreenUtils.getScreenWidth(mActivity)/3d)*3.8);
                }
                // With no location the nickname is shown alone; with a location a non-empty
                // nickname gets a "/" suffix ahead of the location shown in hot_cars_location. An
                // empty nickname with a location leaves the text as it was.
                if(TextUtils.isEmpty(mPraisePicInfo.getLocation())){
                    ((DoutuHotHeaderHolder1)holder).nickname.setText(TextUtils.isEmpty(mPraisePicInfo.getNickname())? "" : mPraisePicInfo.getNickname());
                }else if(!TextUtils.isEmpty(mPraisePicInfo.getNickname())){
                    ((DoutuHotHeaderHolder1)holder).nickname.setText(TextUtils.isEmpty(mPraisePicInfo.getNickname())? "" : mPraisePicInfo.getNickname()+"/");
                }
                // setCircleView runs in both branches, so the avatar gets the same treatment
                // whether or not a URL is set.
                if(!TextUtils.isEmpty(mPraisePicInfo.getHeadimage())){
                    ((DoutuHotHeaderHolder1)holder).headimage.setPictureUrl(mPraisePicInfo.getHeadimage());
                    ClubImageUtils.setCircleView(mActivity, ((DoutuHotHeaderHolder1) holder).headimage);
                }else{
                    ClubImageUtils.setCircleView(mActivity, ((DoutuHotHeaderHolder1) holder).headimage);
                }
                ((DoutuHotHeaderHolder1)holder).des.setText(TextUtils.isEmpty(mPraisePicInfo.getPeriods())?"封面车主":mPraisePicInfo.getPeriods());
                ((DoutuHotHeaderHolder1) holder).picimage.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(
                        mActivity , R.drawable.logo_new_big, ImageView.ScaleType.FIT_XY));
                // Without a cover URL only the placeholder drawable shows, fit-centered; with one
                // the loaded image is center-cropped.
                if(TextUtils.isEmpty(mPraisePicInfo.getPicimage())){
                    ((DoutuHotHeaderHolder1) holder).picimage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }else{
                    ((DoutuHotHeaderHolder1) holder).picimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((DoutuHotHeaderHolder1) holder).picimage.setPictureUrl(mPraisePicInfo.getPicimage());
                }
                
                if(!TextUtils.isEmpty(mPraisePicInfo.getPeriods())){
                    ((DoutuHotHeaderHolder1) holder).periods_rela.setVisibility(View.VISIBLE);
                }
                
                // The location layout and its text are toggled together.
                if(TextUtils.isEmpty(mPraisePicInfo.getLocation())){
                    ((DoutuHotHeaderHolder1)holder).hot_cars_location_layout.setVisibility(View.GONE);
                    ((DoutuHotHeaderHolder1)holder).hot_cars_location.setVisibility(View.GONE);
                }else{
                    ((DoutuHotHeaderHolder1)holder).hot_cars_location_layout.setVisibility(View.VISIBLE);
                    ((DoutuHotHeaderHolder1)holder).hot_cars_location.setVisibility(View.VISIBLE);
                    ((DoutuHotHeaderHolder1)holder).hot_cars_location.setText(mPraisePicInfo.getLocation());
                }
                
                ((DoutuHotHeaderHolder1)holder).picimage.setOnClickListener(this);
                ((DoutuHotHeaderHolder1)holder).des.setOnClickListener(this);
                ((DoutuHotHeaderHolder1)holder).des_iv.setOnClickListener(this);
    
            }else{
                ((DoutuHotHeaderHolder1)holder).driver_container.setVisibility(View.GONE);
                ((DoutuHotHeaderHolder1)holder).picimage.setVisibility(View.GONE);
                
            }
        }
    }

    @Override
    public int getItemCount() {
        // Empty data gives zero rows, so no footer appears; otherwise there is one more row than
        // stored for the footer, e.g. a placeholder plus 10 posts gives 12.
        if (listDataResult == null || listDataResult.size() == 0) {
            return 0;
        } else
            return listDataResult.size() + 1;
    }

    /**
     * Holds only the wrapper built in onCreateViewHolder; onBindViewHolder binds nothing to it.
     */
    public static class DoutuHotFooterHolder extends RecyclerView.ViewHolder {
        public DoutuHotFooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views for one post card, looked up once per inflated item view; it serves both item layouts,
     * so both must define these ids.
     */
    public static class DoutuHotItemHolder extends RecyclerView.ViewHolder {
        public AHPictureView pic;

        public RelativeLayout bottom_root;

        public TextView author_name;

        public TextView like_num;

        public ImageView like_iv;

        public TextView pc_des;

        public AHPictureView  anchor1;

        public ImageView masking_view;

        public ImageView doutu_play_icon;

        public ImageView shadow_bg;

        public DoutuHotItemHolder(View itemView) {
            super(itemView);
            shadow_bg = (ImageView) itemView.findViewById(R.id.shadow_bg_iv);
            pic = (AHPictureView) itemView.findViewById(R.id.pic);
            bottom_root = (RelativeLayout) itemView.findViewById(R.id.bottom_root);
            author_name = (TextView) itemView.findViewById(R.id.author_name);
            like_num = (TextView) itemView.findViewById(R.id.like_num);
            like_iv = (ImageView) itemView.findViewById(R.id.like_iv);
            pc_des = (TextView) itemView.findViewById(R.id.pc_des);
            anchor1 = (AHPictureView) itemView.findViewById(R.id.anchor1);
            masking_view = (ImageView) itemView.findViewById(R.id.masking_view);
            doutu_play_icon = (ImageView) itemView.findViewById(R.id.doutu_play_icon);
        }
    }

    /**
     * Label style header; labelname is shown with a leading "#" and description as given, both
     * read from adapter fields at bind time.
     */
    public static class DoutuHotHeaderHolder extends RecyclerView.ViewHolder {//标签头部样式
        
        public TextView labelname, description;

        public DoutuHotHeaderHolder(View itemView) {
            super(itemView);
            labelname = (TextView) itemView.findViewById(R.id.labelname);
            description = (TextView) itemView.findViewById(R.id.description);
        }
    }
    
    /**
     * Not static because its constructor reads the outer adapter's mActivity to size picimage to
     * the screen width.
     */
    public class DoutuHotHeaderHolder1 extends RecyclerView.ViewHolder {
        public AHPictureView head3,head2,head1,headimage,picimage;
        public TextView nickname,seriesname,count,local_text,des;
        public View container,driver_container,bg1,bg2,bg3,des_iv;
        public RelativeLayout periods_rela,hot_cars_location_layout;
        public TextView hot_cars_location;
        private TextView myCar;
        private View descriptionContainer;
        /**
         * Refers to the same view passed to the constructor, which the bind code reads to resize
         * the whole header row.
         */
        private View itemView;

        public DoutuHotHeaderHolder1(View itemView) {
            super(itemView);
            this.itemView = itemView;
            des_iv = itemView.findViewById(R.id.des_iv);
            count = (TextView) itemView.findViewById(R.id.count);
            // count uses the condensed bold font; it is set once here because the view keeps it
            // across binds.
            count.setTypeface(FontsUtil.getCondensedBoldFont());
            picimage = (AHPictureView) itemView.findViewById(R.id.picimage);
            // Sized at creation to full screen width and width*3.8/3 tall, e.g. 1080 px wide gives
            // 1368 px.
            ViewGroup.LayoutParams params1 = picimage.getLayoutParams();
            params1.width = ScreenUtils.getScreenWidth(mActivity);
            params1.height = (int) (ScreenUtils.getScreenWidth(mActivity) * 3.8 / 3.0);
            seriesname = (TextView) itemView.findViewById(R.id.seriesname);
            head3 = (AHPictureView) itemView.findViewById(R.id.head3);
            head2 = (AHPictureView) itemView.findViewById(R.id.head2);
            head1 = (AHPictureView) itemView.findViewById(R.id.head1);
            headimage = (AHPictureView) itemView.findViewById(R.id.headimage);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            des = (TextView) itemView.findViewById(R.id.des);
            driver_container = itemView.findViewById(R.id.driver_container);
            local_text = (TextView) itemView.findViewById(R.id.local_text);
            container = itemView.findViewById(R.id.container);
            descriptionContainer = itemView.findViewById(R.id.description_container);
            bg1 = itemView.findViewById(R.id.bg1);
            bg2 = itemView.findViewById(R.id.bg2);
            bg3 = itemView.findViewById(R.id.bg3);
            periods_rela = (RelativeLayout) itemView.findViewById(R.id.periods_rela);
            hot_cars_location_layout = (RelativeLayout) itemView.findViewById(R.id.hot_cars_location_layout);
            hot_cars_location = (TextView) itemView.findViewById(R.id.hot_cars_location);
            myCar = (TextView) itemView.findViewById(R.id.mycar);
                    
        }
    }

    /**
     * 动态改变imageview的大小
     * 
     * @param imageView
     * @param width
     * @param height
     * @return
     */

    private RelativeLayout.LayoutParams dealImageSize(AHPictureView imageView, String width, String height) {
        // Changes and returns the picture's existing params, so the picture view must sit in a
        // RelativeLayout or the cast fails.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Two columns share the screen width minus 18dp of spacing; e.g. 1080 px at 3x density
        // gives (1080 - 54) / 2 = 513 px per card.
        int imgWidth = (ScreenUtils.getScreenWidth(mActivity) - ScreenUtils.dpToPxInt(mActivity, 18)) / 2;// 两列，计算出每个view宽度
        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
            // Values that cannot be parsed fall back to 0 and take the w <= 0 branch below.
            float w = NumberFormatUtil.parseFloat(width, 0);
            float h = NumberFormatUtil.parseFloat(height, 0);
            // A zero or negative size uses the default 3.8:3 portrait ratio: 513 px wide gives 649
            // px tall.
            if (w <= 0 || h <= 0) {
                layoutParams.width = imgWidth;
                layoutParams.height = (int) (imgWidth * 3.8 / 3.0); 
            } else {
                // The height-to-width ratio is clamped between 0.5625 and 1.2666…, the upper bound
                // being equal to 3.8/3.
                double dw = 0.5625d;
                double dh = 1.2666666666666666d;
                double scale = h / w;
                // E.g. 600x600 gives scale 1.0 and a 513x513 card; 1000x400 gives 0.4, clamped up
                // to 0.5625, so 513x288; 600x800 gives 1.33, clamped down, so 513x649.
                if (dw <= scale && scale <= dh) {
                    layoutParams.width = imgWidth;
                    layoutParams.height = (int) (imgWidth * scale);
                } else if (dw > scale) {
                    layoutParams.width = imgWidth;
                    layoutParams.height = (int) (imgWidth * dw);
                } else if (scale > dh) {
                    layoutParams.width = imgWidth;
                    layoutParams.height = (int) (imgWidth * dh);
                }
            }
        } else {
            // A missing width or height gives a square card, e.g. 513x513.
            layoutParams.width = imgWidth;
            layoutParams.height = imgWidth;
        }
        return layoutParams;
    }

    @Override
    public void onClick(View v) {
        // Dispatch depends only on view ids, so any bound view with one of these ids and this
        // listener ends up here.
        switch(v.getId()){
        case R.id.pic:
        case R.id.anchor1:
        case R.id.author_name:
            // Item clicks read the position tag set during bind; the listener gets the bean plus
            // that position incremented by one, while like clicks below pass it unchanged.
            Integer viewPosition1 = (Integer)v.getTag();
            if(clickListener != null)
                clickListener.onItemClicked(listDataResult.get(viewPosition1),viewPosition1+1,v);
            break;
        case R.id.like_iv:
            Integer viewPosition = (Integer)v.getTag();
            if(clickListener != null)
                clickListener.onItemPrized(listDataResult.get(viewPosition),viewPosition);
            break;
        case R.id.picimage:
            // Opens the cover image's detail page through a VIEW intent built from the picture id
            // with ischecked=1; with mPraisePicInfo null the tap does nothing.
            if(mPraisePicInfo != null){
                Uri uri = Uri.parse("autohome://club/doutudetail").buildUpon().appendQueryParameter("infoid", mPraisePicInfo.getPicid()+"").appendQueryParameter("ischecked", String.valueOf(1)).build();
                Intent i_intent = new Intent("android.intent.action.VIEW", uri);
                IntentHelper.invokeActivity(mActivity, i_intent);
            }
            break;
        case R.id.periods_rela:
        case R.id.des:
        case R.id.des_iv:
            // des and des_iv only get this listener during bind when mPraisePicInfo is non-null,
            // which these getter calls rely on.
            if(clickListener != null)
                clickListener.onHeaderClicked(mPraisePicInfo.getWtitle(),mPraisePicInfo.getWcontent(),mPraisePicInfo.getStrategyUrl());
            break;
        case R.id.mycar:
            if(mForumCountInfo != null){
                // ClickUtil.isFastDoubleClick filters rapid repeat taps so the scheme opens only
                // once.
                if(mActivity != null && !ClickUtil.isFastDoubleClick())
                    PluginUtil.invokeScheme(mActivity,mForumCountInfo.getMyCarScheme());
            }
            break;
        case R.id.container:
        case R.id.head3:
        case R.id.head2:
        case R.id.head1:
            // The whole forum block and its three avatars all lead to the same forum scheme.
            if(mForumCountInfo != null){
                if(mActivity != null && !ClickUtil.isFastDoubleClick())
                    PluginUtil.invokeScheme(mActivity,mForumCountInfo.getScheme());
            }
            break;
            
        }
    }   
    /**
     * Set this before rows are tapped; with no listener, item, like and header text clicks do
     * nothing.
     */
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Call before setData or refreshData, since the header placeholder is decided when the data is
     * loaded.
     */
    public void setNeedHideHeader(boolean needHideHeader) {
        this.needHideHeader = needHideHeader;
    }

    /**
     * Only affects header holders created afterwards; a header that already exists keeps its
     * layout.
     */
    public void setHeaderType(String headerType) {
        this.headerType = headerType;
    }

    /**
     * Read at bind time, so a change shows only after the header row is rebound.
     */
    public void setLabelname(String labelname) {
        this.labelname = labelname;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Read by the style-2 header at bind time and by onClick; a change shows after the header row
     * is rebound.
     */
    public void setmForumCountInfo(ForumCountInfo mForumCountInfo) {
        this.mForumCountInfo = mForumCountInfo;
    }

    /**
     * Read by the style-2 header at bind time and by onClick for the cover and its text; a change
     * shows after rebinding.
     */
    public void setmPraisePicInfo(PraisePicInfo mPraisePicInfo) {
        this.mPraisePicInfo = mPraisePicInfo;
    }
}
