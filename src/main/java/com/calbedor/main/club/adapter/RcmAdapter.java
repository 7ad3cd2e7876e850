/*
 * Shows recommendation cards in a RecyclerView, using a different card layout when there is
 * exactly one item. setData copies the caller's entries into the adapter's own list and refreshes
 * everything. getItemViewType and onCreateViewHolder both test the list size, so the holder type
 * always matches the layout. Each bind fills the picture, the title and the subtitle, and routes
 * clicks on the card container to the listener from setRCMItemClickListener.
 */
package com.calbedor.main.club.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.LightCommunityRcm;

import java.util.ArrayList;
import java.util.List;

public class RcmAdapter extends RecyclerView.Adapter {
    /**
     * This list belongs to the adapter; setData replaces its contents and never keeps the caller's
     * reference.
     */
    private List<LightCommunityRcm> list = new ArrayList<>();
    private RCMItemClickListener mRCMItemClickListener;

    /**
     * Clears and refills the list, then redraws every item, because a change in the count can
     * switch between the two layouts.
     */
    public void setData(List<LightCommunityRcm> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout depends on the total item count, not the position: exactly one item uses the
        // single-card layout. Each layout has its own view type.
        if (list.size() == 1) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rcm_single, viewGroup, false);
            RecyclerView.ViewHolder holder = new RcmItemHolder(v);
            return holder;
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rcm, viewGroup, false);
            RecyclerView.ViewHolder holder = new RcmItemHolder(v);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Items are read by position from the adapter's own list, so the position must be below
        // getItemCount.
        final LightCommunityRcm bean = list.get(position);
        if (bean != null) {
            if (viewHolder instanceof RcmItemHolder) {
                if (!TextUtils.isEmpty(bean.getPic())) {
                    ((RcmItemHolder) viewHolder).rcmPic.setPictureUrl(bean.getPic());
                }

                // Empty titles and subtitles are set to "", so recycled holders drop the previous
                // card's text.
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    ((RcmItemHolder) viewHolder).rcmTitle.setText(bean.getTitle());
                } else {
                    ((RcmItemHolder) viewHolder).rcmTitle.setText("");
                }

                if (!TextUtils.isEmpty(bean.getSubtitle())) {
                    ((RcmItemHolder) viewHolder).rcmSubTitle.setText(bean.getSubtitle());
                } else {
                    ((RcmItemHolder) viewHolder).rcmSubTitle.setText("");
                }

                ((RcmItemHolder) viewHolder).rcm_container.setOnClickListener(new View.OnClickListener() {
                    // The entity is captured when the holder is bound, so the callback receives
                    // the card shown at that moment.
                    @Override
                    public void onClick(View v) {
                        if (mRCMItemClickListener != null) {
                            mRCMItemClickListener.onItemClicked(bean);
                        }
                    }
                });
            }
        }
    }

    public void setRCMItemClickListener(RCMItemClickListener mRCMItemClickListener) {
        this.mRCMItemClickListener = mRCMItemClickListener;
    }

    /**
     * Returns type 1 for a single item and 0 otherwise, mirroring the size test in
     * onCreateViewHolder. This stops RecyclerView from reusing a holder built for the other layout
     * after the count changes.
     */
    @Override
    public int getItemViewType(int position) {
        return list.size() == 1 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Both layouts must define rcm_pic, rcm_title, rcm_sub_title and rcm_container, because one
     * holder class serves both.
     */
    public class RcmItemHolder extends RecyclerView.ViewHolder {
        public AHPictureView rcmPic;
        public TextView rcmTitle;
        public TextView rcmSubTitle;
        public View rcm_container;

        public RcmItemHolder(View itemView) {
            super(itemView);
            rcmPic = (AHPictureView) itemView.findViewById(R.id.rcm_pic);
            rcmTitle = (TextView) itemView.findViewById(R.id.rcm_title);
            rcmSubTitle = (TextView) itemView.findViewById(R.id.rcm_sub_title);
            rcm_container = itemView.findViewById(R.id.rcm_container);
        }
    }

    public interface RCMItemClickListener {
        void onItemClicked(LightCommunityRcm bean);
    }
}
