/*
 * Feeds a club home feed of ClubBeanB entries into a RecyclerView, with a load-more footer handled
 * through the BaseHeaderFooterAdapter base. Each entry's item type code is mapped to one of the
 * TYPE_ constants, and that constant picks the layout and view holder built in
 * onCreateItemViewHolder. Binding then hands the entry to the holder's render method. The footer
 * row shows the current LoadMoreStatus from getFooter. Attach and detach callbacks tell the
 * optional AdvertReportInstance which adapter positions are on screen.
 */
package com.calbedor.main.club.adapter;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.advertsdk.common.adapter.AdvertReportInstance;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.viewholder.BaseViewHolder;
import com.calbedor.main.club.adapter.viewholder.ClubMainAdViewHolder;
import com.calbedor.main.club.adapter.viewholder.ClubMainChoiceViewHolder;
import com.calbedor.main.club.adapter.viewholder.ClubMainLiveViewHolder;
import com.calbedor.main.club.adapter.viewholder.ClubMainPicViewHolder;
import com.calbedor.main.club.adapter.viewholder.ClubMainPlayVideoViewHolder;
import com.calbedor.main.club.adapter.viewholder.ClubMainTextViewHolder;
import com.calbedor.main.club.adapter.viewholder.ClubMainThemeViewHolder;
import com.calbedor.main.club.adapter.viewholder.ClubMainVideoViewHolder;
import com.calbedor.main.club.adapter.viewholder.CommonEntranceViewHolder;
import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.main.club.view.refresh.recycle.BaseHeaderFooterAdapter;
import com.calbedor.main.club.view.refresh.recycle.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ClubMainBAdapter extends BaseHeaderFooterAdapter<BaseViewHolder, Void, LoadMoreRecyclerView.LoadMoreStatus> {

    private static final String TAG = "ClubMainBAdapter";

    /**
     * View type constants returned by getItemEntityViewType; they are not the bean's own item type
     * codes, e.g. bean code 7 becomes TYPE_RECOMMEND_TOPIC (2).
     */
    static final int TYPE_PIC = 1;//图片
    static final int TYPE_RECOMMEND_TOPIC = 2;//推荐关注(一个bean)
    static final int TYPE_VIDEO = 3;//视频
    static final int TYPE_LIVE = 4;//直播
    static final int TYPE_TEXT = 5;//纯文本
    static final int TYPE_CHOICE = 6;//赞一赞
    static final int TYPE_AD = 8;//广告
    static final int TYPE_THEME = 9;//同城活动
    static final int TYPE_TOP_PLAY_VIDEO = 10;//顶置的播放视频


    /**
     * Starts empty, so the item count is 0 until setList receives a non-empty list.
     */
    private List<ClubBeanB> mList = new ArrayList<ClubBeanB>();

    private LayoutInflater inflater;
    private Context context;
    private AdvertReportInstance adReportInstance;

    /**
     * The inflater is created once from the given context and reused for every item holder and for
     * the footer.
     */
    public ClubMainBAdapter(Context mContext, AdvertReportInstance reportInstance) {
        context = mContext;
        adReportInstance = reportInstance;
        inflater = LayoutInflater.from(context);
    }

    public List<ClubBeanB> getList() {
        return mList;
    }

    /**
     * Null or empty input is ignored and the current list and display stay as they are, so this
     * cannot clear the feed. The caller's list object is kept, not copied, so later edits to it
     * change what getItem returns.
     */
    public void setList(List<ClubBeanB> mList) {
        if (mList == null || mList.isEmpty()) return;
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return mList.size();
    }

    @Override
    public int getItemEntityViewType(int position) {
        // Translates the bean's item type code into a view type; codes not listed below, such as 8
        // or 12, fall back to TYPE_TEXT. Some codes share a layout: 2 and 4 both give TYPE_VIDEO,
        // and 9 and 10 both give TYPE_AD.
        ClubBeanB clubBean = getItem(position);
        int type = clubBean.getItemType();
        int resultType = TYPE_TEXT;
        switch (type){
            case 1:
                resultType =TYPE_PIC;
                break;
            case 2:
            case 4:
                resultType = TYPE_VIDEO;
                break;
            case 3:
                resultType = TYPE_LIVE;
                break;
            case 5:
                resultType = TYPE_TEXT;
                break;
            case 7:
                resultType = TYPE_RECOMMEND_TOPIC;//圈子推荐
                break;
            case 11:
                resultType = TYPE_CHOICE;//赞一赞
                break;
            case 6:
                resultType = TYPE_THEME;//同城活动
                break;
            case 9:
            case 10:
                resultType = TYPE_AD;//广告
                break;
            case 20:
                resultType = TYPE_TOP_PLAY_VIDEO;//顶置视频播放
                break;
        }
        return resultType;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every type that getItemEntityViewType can return has a case here; any other value would
        // leave the holder null.
        BaseViewHolder baseViewHolder = null;
        View view;
        switch (viewType) {
            //圈子推荐
            case TYPE_RECOMMEND_TOPIC:
                view = inflater.inflate(R.layout.club_main_common_club_item_b, parent, false);
                baseViewHolder = new CommonEntranceViewHolder(view, context);
                // Under a StaggeredGridLayoutManager the recommendation block is made full span,
                // so it stretches across all columns instead of taking one.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                    p.setFullSpan(true);
                }
                break;
            case TYPE_PIC:
                view = inflater.inflate(R.layout.club_main_pic_item_b, parent, false);
                baseViewHolder = new ClubMainPicViewHolder(view, context);
                break;
            case TYPE_VIDEO:
                view = inflater.inflate(R.layout.club_main_video_item_b, parent, false);
                baseViewHolder = new ClubMainVideoViewHolder(view, context);
                break;
            case TYPE_LIVE:
                view = inflater.inflate(R.layout.club_main_live_item_b, parent, false);
                baseViewHolder = new ClubMainLiveViewHolder(view, context);
                break;
            case TYPE_TEXT:
                view = inflater.inflate(R.layout.club_main_text_item_b, parent, false);
                baseViewHolder = new ClubMainTextViewHolder(view, context);
                break;
            case TYPE_CHOICE:
                view = inflater.inflate(R.layout.club_main_choice_item_b, parent, false);
                baseViewHolder = new ClubMainChoiceViewHolder(view, context);
                break;
            case TYPE_THEME:
                view = inflater.inflate(R.layout.club_main_theme_item_b, parent, false);
                baseViewHolder = new ClubMainThemeViewHolder(view, context);
                break;
            case TYPE_AD:
                view = inflater.inflate(R.layout.club_main_ad_item_b, parent, false);
                baseViewHolder = new ClubMainAdViewHolder(view, context);
                break;
            case TYPE_TOP_PLAY_VIDEO:
                view = inflater.inflate(R.layout.club_main_play_video_item, parent, false);
                baseViewHolder = new ClubMainPlayVideoViewHolder(view, context);
                break;
        }
        return baseViewHolder;
    }

    @Override
    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // The footer is made full span for the same reason, so the load-more row sits under all
        // columns rather than in one.
        View itemView = inflater.inflate(R.layout.layout_load_more, parent, false);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
        return new LoadMoreRecyclerView.LoadMoreViewHolder(itemView, context);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        ClubBeanB itementity = getItem(position);
        if (itementity == null || holder == null) return;
        // Both branches call render with the entry; CommonEntranceViewHolder is cast first so
        // render is resolved against that type.
        if (holder instanceof CommonEntranceViewHolder) {
            CommonEntranceViewHolder viewHolder = (CommonEntranceViewHolder) holder;
            viewHolder.render(itementity);
        } else if (holder instanceof BaseViewHolder){
            holder.render(itementity);
        }
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // With no payloads this is a full bind. A non-empty payload list, from a partial notify
        // call, re-renders only CommonEntranceViewHolder rows; other holders keep their current
        // content.
        if (payloads.isEmpty()) {
            onBindItemViewHolder(holder, position);
        } else {
            ClubBeanB itementity = getItem(position);
            if (itementity == null || holder == null) return;
            if (holder instanceof CommonEntranceViewHolder) {
                CommonEntranceViewHolder viewHolder = (CommonEntranceViewHolder) holder;
                viewHolder.render(itementity);
            }
        }
    }

    @Override
    protected void onBindFooterViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LoadMoreRecyclerView.LoadMoreViewHolder) {
            // Nothing is rendered while no footer status has been set; the base class's
            // onFooterViewClickListener is passed through to the holder.
            LoadMoreRecyclerView.LoadMoreStatus state = getFooter();
            if(state!=null) {
                LoadMoreRecyclerView.LoadMoreViewHolder vh = (LoadMoreRecyclerView.LoadMoreViewHolder) holder;
                vh.render(state, onFooterViewClickListener);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Visibility is reported by adapter position; while a layout change is pending,
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1), and that value is passed on as
        // it is.
        if (adReportInstance != null) {
            adReportInstance.setVisible(holder.getAdapterPosition(), true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (adReportInstance != null) {
            adReportInstance.setVisible(holder.getAdapterPosition(), false);
        }
    }

    /**
     * Uses List.get directly, so an index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public ClubBeanB getItem(int pos) {
        return mList.get(pos);
    }
}
