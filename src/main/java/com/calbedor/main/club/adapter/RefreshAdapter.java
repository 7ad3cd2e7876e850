/*
 * Serves as a base RecyclerView adapter that keeps a data list plus one trailing footer slot.
 * Subclasses create and bind the holders. notifyData appends a page and refreshData replaces
 * everything, and the footer always sits at the last position. When load-more is enabled, the
 * footer is made full width in both grid and staggered-grid layouts, through a span lookup
 * installed at attach time and the full-span flag set on each attach.
 */
package com.calbedor.main.club.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshAdapter<T> extends  RecyclerView.Adapter {

    Context mContext ;
    /**
     * Created in the constructor and shared with subclasses through getData, which returns this
     * same list.
     */
    private List<T> data ;
    LayoutInflater mLayoutInflater;

    public RefreshAdapter(Context mContext){
        data = new ArrayList<>();
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    protected  View footView;

    public void setFootView(View view) {
        this.footView = view;
    }
    /**
     * The view type of the last position, which is always the footer; every other position uses
     * ITEM.
     */
    public static final  int FOOT_LOAD = 69905;
    public static final  int ITEM = 0;

    public static final int TYPE_HEADER        = 1;
    public static final int TYPE_ITEM_ODD      = 2;
    @Override
    public int getItemViewType(int position) {

        return position == getItemCount() - 1 ? FOOT_LOAD : ITEM;
    }

    @Override
    public int getItemCount() {

        // One extra slot is counted for the footer. For example, 3 items give a count of 4, and
        // position 3 is the footer.
        return data != null ? data.size() + 1 : 0;
    }
    /**
     * Appends after the current items and announces only that range. For example, with 3 items,
     * adding 2 inserts positions 3 and 4, and the footer moves to 5.
     */
    public  void  notifyData(List<T> newData){
        if (data != null){
            int preSize = data.size();
            data.addAll(newData);
            notifyItemRangeInserted(preSize, newData.size());
        }
    }
    /**
     * Replaces all the data and redraws every item, including the footer.
     */
    public void refreshData(List<T> newData) {
        if (data != null) {

            data.clear();
            data.addAll(newData);
            notifyDataSetChanged();
        }
    }

    public List<T> getData(){

        return data;
    }

    /**
     * True only when load-more is on and the position is the last one. Turning load-more off
     * leaves the footer's view type alone but lets it use a single span.
     */
    private boolean isFooterView(int position) {
        return mOpenLoadMore &&((position >= getItemCount() - 1));
    }

    /**
     * True only when getItemViewType returns TYPE_HEADER, which requires a subclass override,
     * because this class returns only FOOT_LOAD or ITEM.
     */
    private boolean isHeadView(int position) {

        return TYPE_HEADER == getItemViewType(position);
    }




   private boolean mOpenLoadMore = true;

    public void setFootLoadMore(boolean open){
        this.mOpenLoadMore = open;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // In a staggered grid, full span makes the footer or header stretch across every column
        // instead of taking one cell.
        if(isFooterView(holder.getLayoutPosition()) || isHeadView(holder.getLayoutPosition())) {

            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The layout manager is read once here, so it must be set on the RecyclerView before this
        // adapter is attached for the span lookup to take effect.
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager)manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // The footer and any header take the whole row; other items take one span.
                    return (isFooterView(position)) ? gridManager.getSpanCount() :(isHeadView(position)? gridManager.getSpanCount() : 1);
                }
            });
        }
    }


}
