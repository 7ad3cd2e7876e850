/*
 * Binds a list of title beans to a RecyclerView grid, with one inflated item layout per entry
 * showing the bean's title. Binding stores the adapter position in the item view's tag, and the
 * click listener, attached once when the holder is created, reads that tag and forwards the view
 * and position to the registered OnItemClickListener. Even positions are treated as the left
 * column and odd ones as the right, each getting a 10dp margin on its inner side.
 */
package com.calbedor.main.club.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.VideoFragmentHeadRecyBean;
import com.calbedor.main.club.utils.DensityUtil;

public class VideoFramentHeadRecyAdapter extends BaseRecyclerViewAdapter<VideoFragmentHeadRecyBean> {
    private OnItemClickListener mOnItemClickListener;

    public VideoFramentHeadRecyAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.video_fragment_head_recy_item, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag holds the position from the latest bind, unboxed by the cast;
                // setOnItemClickListener must be called before any item is clicked, because the
                // listener is used without a null check.
                mOnItemClickListener.onClick(v, (int) v.getTag());
            }
        });
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        // Binds nothing while the data list is empty.
        if (getData().size() > 0) {
            ((ItemViewHolder) itemViewHolder).setData(getData().get(position));
            // 记录位置，供点击回调使用
            ((ItemViewHolder) itemViewHolder).itemView.setTag(position);
            // 左右两列之间的间距，单位为px
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) ((ItemViewHolder) itemViewHolder).video_fragment_head_recy_item.getLayoutParams();
            // Odd positions count as the right column and get a left margin, while even positions
            // get a right margin; position 3 gets leftMargin = 10dp and position 0 gets
            // rightMargin = 10dp, converted to px by DensityUtil.
            if (position % 2 == 1) {
                layoutParams.leftMargin = DensityUtil.dp2px(mContext, 10);
                ((ItemViewHolder) itemViewHolder).video_fragment_head_recy_item.setLayoutParams(layoutParams);
            } else {
                layoutParams.rightMargin = DensityUtil.dp2px(mContext, 10);
                ((ItemViewHolder) itemViewHolder).video_fragment_head_recy_item.setLayoutParams(layoutParams);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Callback that receives the clicked item view and its adapter position as taken from the view
     * tag.
     */
    public interface OnItemClickListener {
        public void onClick(View v, int position);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView video_fragment_head_recy_item_tv;
        public LinearLayout video_fragment_head_recy_item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            video_fragment_head_recy_item_tv = (TextView) itemView.findViewById(R.id.video_fragment_head_recy_item_tv);
            video_fragment_head_recy_item = (LinearLayout) itemView.findViewById(R.id.video_fragment_head_recy_item);
        }

        /**
         * Shows only the bean's title; the holder reads no other bean fields.
         */
        public void setData(VideoFragmentHeadRecyBean data) {
            video_fragment_head_recy_item_tv.setText(data.getTitle());
        }
    }
}
