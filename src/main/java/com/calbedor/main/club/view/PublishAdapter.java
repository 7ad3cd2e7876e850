/*
 * RecyclerView adapter for the publish menu. Each PublishItemBean's item type picks the row: type
 * 2 gets the close layout, and every other type gets the image-and-text layout. Each created row
 * forwards its view and integer tag to OnItemClickListener. The tag is set at bind time: the
 * position for normal rows and the item id for the close row. The list is held by reference, so
 * the caller's later edits show up in counts and binds.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.PublishItemBean;
import com.calbedor.main.club.utils.ClubImageUtils;

import java.util.List;

/**
 * 发贴列表的适配器
 */
public class PublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    /**
     * Same list object the caller passed in; it may be null, which getItemCount and getItem allow
     * for.
     */
    private List<PublishItemBean> list_data;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public PublishAdapter(Context context, List<PublishItemBean> list_data) {
        mLayoutInflater = LayoutInflater.from(context);
        this.list_data = list_data;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the list directly, not through getItem, relying on RecyclerView asking only for
        // positions below getItemCount.
        return list_data.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View mView = null;
        // Type 1 and the fallback branch inflate the same regular layout, so a type of 0 or 3 also
        // gets a normal row.
        if (viewType == 1) {
            mView = mLayoutInflater.inflate(R.layout.publish_recycle_item, viewGroup, false);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unboxes the Integer tag set in onBindViewHolder and calls the listener with
                    // no null check, so setOnItemClickListener must come before rows can be
                    // clicked.
                    mOnItemClickListener.onClick(view, (int) view.getTag());
                }
            });
            holder = new PublishViewHolder(mView);
        } else if (viewType == 2) {
            mView = mLayoutInflater.inflate(R.layout.publish_recycle_item_close, viewGroup, false);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(view, (int) view.getTag());
                }
            });
            holder = new PublishCloseViewHolder(mView);
        } else {
            mView = mLayoutInflater.inflate(R.layout.publish_recycle_item, viewGroup, false);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(view, (int) view.getTag());
                }
            });
            holder = new PublishViewHolder(mView);
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The tag is rewritten on every bind, so a recycled view reports the position it currently
        // shows; a close item reports its item id, as the drawer tags its close row.
        if (viewHolder instanceof PublishViewHolder) {
            ((PublishViewHolder) viewHolder).setData(getItem(i), mContext);
            ((PublishViewHolder) viewHolder).itemView.setTag(i);
        } else if (viewHolder instanceof PublishCloseViewHolder) {
            ((PublishCloseViewHolder) viewHolder).setData(getItem(i), mContext);
            ((PublishCloseViewHolder) viewHolder).itemView.setTag(getItem(i).getItemId());
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list_data == null ? 0 : list_data.size();
    }

    /**
     * 设置item的点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns null outside 0 to size minus 1, for example position 5 in a 5-item list.
     * onBindViewHolder passes the result straight to setData, which dereferences it.
     */
    public PublishItemBean getItem(int position) {
        if (list_data != null && position < list_data.size() && position >= 0) {
            return list_data.get(position);
        } else {
            return null;
        }
    }

    static class PublishViewHolder extends RecyclerView.ViewHolder {
        private AHPictureView mPublishRecyclerItemImage;
        private TextView mPublishRecyclerItemText;
        private RelativeLayout mPublishRecyclerItemView;

        public PublishViewHolder(View View) {
            super(View);
            mPublishRecyclerItemImage = (AHPictureView) View.findViewById(R.id.publish_recyclayout_item_image);
            mPublishRecyclerItemText = (TextView) View.findViewById(R.id.publish_recyclayout_item_text);
            mPublishRecyclerItemView = (RelativeLayout) View.findViewById(R.id.publish_recyclayout_item_view);
        }

        public void setData(PublishItemBean bean, Context mContext) {
            // The bean provides drawable resource ids. The image is first set from its id, then
            // the same id is passed to ClubImageUtils.setCircleView.
            mPublishRecyclerItemView.setBackground(mContext.getResources().getDrawable(bean.getItemImageBackColor()));
            mPublishRecyclerItemImage.setImageDrawable(mContext.getResources().getDrawable(bean.getItemImageSrc()));
            ClubImageUtils.setCircleView(mContext, mPublishRecyclerItemImage, bean.getItemImageSrc());
            mPublishRecyclerItemText.setText(bean.getItemText());
        }
    }

    static class PublishCloseViewHolder extends RecyclerView.ViewHolder {
        private ImageView mPublishRecyclerItemCloseImage;

        public PublishCloseViewHolder(View View) {
            super(View);
            mPublishRecyclerItemCloseImage = (ImageView) View.findViewById(R.id.publish_close_image);
        }

        public void setData(PublishItemBean bean, Context mContext) {
            // The close row uses only the bean's background resource id.
            mPublishRecyclerItemCloseImage.setBackground(mContext.getResources().getDrawable(bean.getItemImageBackColor()));
        }
    }

    public interface OnItemClickListener {
        /**
         * For close rows this value is the item id taken from the tag, not a position.
         */
        void onClick(View view, int positon);
    }

    /**
     * Converts dp to px with rounding by adding 0.5 before truncation; for example, 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28. Uses the PluginContext context rather than mContext.
     */
    private int dip2px(int dipValue) {
        DisplayMetrics dm = PluginContext.getInstance().getContext().getResources().getDisplayMetrics();
        return (int) (dipValue * dm.density + 0.5f);
    }
}
