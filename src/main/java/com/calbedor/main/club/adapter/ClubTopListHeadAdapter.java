/*
 * Shows a strip of ToppicListBean entries with three row kinds, chosen by each bean's type: 2
 * gives a count header item, 1 a narrow "more" item, and any other value a square picture item
 * with avatar and like count. Square sizes come from the static dp2px and itemWidth computed in
 * the constructor, which the view holder constructors read. onBindViewHolder stores each row's
 * position as its view tag. The click listener set in onCreateViewHolder reads that tag to tell
 * the OnItemClickListener which position was tapped and whether it is the last one.
 */
package com.calbedor.main.club.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ToppicListBean;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ClubTopListHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ToppicListBean> data = new ArrayList<>();
    /**
     * View type codes for getItemViewType; they differ from the bean type values 1 and 2 that
     * select them.
     */
    private static int TYPE_NORMAL = 0;
    private static int TYPE_LAST = 1;
    private static int TYPE_FRIST=2;

    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Static, so shared by every adapter instance and by the static holder classes; each new
     * adapter recomputes both from its own context.
     */
    private static  float dp2px,itemWidth;

    public ClubTopListHeadAdapter(Context mContext) {

        context = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Pixel size of one dp. With a 1080 px wide screen and dp2px of 3, itemWidth = (1080 - 18
        // - 120) / 3 = 314 px, which is the screen width minus 6 dp and 40 dp, split into thirds.
        dp2px = ScreenUtils.dpToPx(mContext, 1f);
        int screenW = ScreenUtils.getScreenWidth(mContext);
        itemWidth = (screenW-3*2*dp2px-20*2*dp2px)/3;
    }

    public int getItemViewType(int position) {

        // -1 is returned only when the list is empty, and then getItemCount is 0, so no row asks
        // for it.
        int type = -1;
        if (data != null && data.size() > 0) {
            if (data.get(position).getType() == 1) {
                type = TYPE_LAST;
            } else if(data.get(position).getType() == 2){
                type = TYPE_FRIST;
            } else {
            type = TYPE_NORMAL;
            }
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == TYPE_LAST) {
            view = mLayoutInflater.inflate(R.layout.club_top_list_head_more, viewGroup, false);
            viewHolder = new LastItemViewHolder(view);
        } else if(viewType ==TYPE_FRIST) {
            view = mLayoutInflater.inflate(R.layout.club_top_list_head_frist_item, viewGroup, false);
            viewHolder = new FristItemViewHolder(view);
        }  else {
            view = mLayoutInflater.inflate(R.layout.club_top_list_head_item, viewGroup, false);
            viewHolder = new ItemViewHolder(view);
        }
        // The position is read from the tag at click time rather than captured here, because a
        // holder is rebound to other positions. isLast is true when the tapped position equals
        // data.size()-1.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    int position = (int) v.getTag();
                    mOnItemClickListener.onClick(v,position,position==data.size()-1?true:false);
                }
            }
        });
        return viewHolder;
    }

    /**
     * Each branch sets the position tag that the click listener reads. The header holder's count
     * is taken from the entry at index 1 of the list, not from the bound position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 设置每个item的值
        if (viewHolder instanceof ItemViewHolder) {
            ((ItemViewHolder) viewHolder).setData(data.get(position));
            ((ItemViewHolder) viewHolder).itemView.setTag(position);
        } else if (viewHolder instanceof LastItemViewHolder) {
            ((LastItemViewHolder) viewHolder).itemView.setTag(position);
        } else if (viewHolder instanceof FristItemViewHolder) {
            ((FristItemViewHolder) viewHolder).setData(data.get(1));
            ((FristItemViewHolder) viewHolder).itemView.setTag(position);
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Square picture item. Its constructor sizes the frame and both images to itemWidth and pins
     * the like-count row, the background view and the avatar to the bottom corners with fixed
     * margins.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
            item_null_image = (AHPictureView) itemView.findViewById(R.id.item_null_image);
            imageView = (AHPictureView) itemView.findViewById(R.id.item_image);
            circularImageView = (AHPictureView) itemView.findViewById(R.id.iv_user_icon);
            textviewZanCount = (TextView) itemView.findViewById(R.id.textview_zan_count);
            viewBg = itemView.findViewById(R.id.view_bg);

            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            re = (RelativeLayout) itemView.findViewById(R.id.re);
            // Layout params are cast to RelativeLayout.LayoutParams, so these views have to sit
            // inside a RelativeLayout in club_top_list_head_item.
            RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) re.getLayoutParams();
            params0.width = (int) itemWidth;
            params0.height = (int) itemWidth;
            re.setLayoutParams(params0);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = (int) itemWidth;
            params.height = (int) itemWidth;
            imageView.setLayoutParams(params);

            // This fetches imageView's params object again, so item_null_image is given that same
            // instance, already sized to the itemWidth square.
            RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams)  imageView.getLayoutParams();
            params11.width = (int) itemWidth;
            params11.height = (int) itemWidth;

            item_null_image.setLayoutParams(params11);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) lin.getLayoutParams();
            // These margins are raw pixels, not dp, so they take up less physical space on denser
            // screens.
            params2.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.bottomMargin = 10;
            params2.rightMargin = 10;
            lin.setLayoutParams(params2);

            RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) viewBg.getLayoutParams();
            params4.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM);
            params4.leftMargin = 9;
            params4.bottomMargin = 11;
            viewBg.setLayoutParams(params4);

            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) circularImageView.getLayoutParams();
            params3.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM);
            params3.leftMargin = 10;
            params3.bottomMargin = 10;
            circularImageView.setLayoutParams(params3);
        }

        RelativeLayout re;
        View viewBg;

        LinearLayout lin;
        private AHPictureView imageView;
        private AHPictureView item_null_image;
        private AHPictureView circularImageView;
        private TextView textviewZanCount;

        public void setData(ToppicListBean data) {
            if (data != null) {

               // Both images get the same default placeholder; when the cover URL is empty, the
               // placeholder-only view is shown in place of the picture.
               AHDisplayOptions options = ClubImageUtils.getPlaceHolderOptions(context, R.drawable.logo_default_big, ImageView.ScaleType.FIT_XY);
                imageView.setDisplayOptions(options);
                item_null_image.setDisplayOptions(options);
                if(!TextUtils.isEmpty(data.getCoverimg())){
                    item_null_image.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setPictureUrl(data.getCoverimg());
                } else {
                    item_null_image.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }

                // An empty avatar URL skips both loading the image and applying the circle
                // styling.
                if (!TextUtils.isEmpty(data.getHeadimg())) {
                    circularImageView.setPictureUrl(data.getHeadimg());
                    ClubImageUtils.setCircleView(context,circularImageView);
                }

                // A zero count leaves the text as it is; any other count is formatted by
                // StringUtil.forNumber.
                if(data.getPrizecount() != 0){
                    textviewZanCount.setText(""+ StringUtil.forNumber(data.getPrizecount()));
                }
            }
        }
    }

    /**
     * Narrow trailing item; since this static class reads the static itemWidth, an adapter
     * constructor must have run before any holder is built.
     */
    static class LastItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMore;

        public LastItemViewHolder(View itemView) {
            super(itemView);
            tvMore = (TextView) itemView.findViewById(R.id.tv_more);
            RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) tvMore.getLayoutParams();
            // itemWidth is cast to int and then integer-divided by 5: 314 px gives a view 62 px
            // wide and 314 px tall.
            params0.width = (int) itemWidth/5;
            params0.height = (int) itemWidth;
            tvMore.setLayoutParams(params0);

        }



    }
    /**
     * Header item sized as an itemWidth square; its text is the formatted total count followed by
     * the 人分享 suffix.
     */
    static class FristItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textviewCount;
        public FristItemViewHolder(View itemView) {
            super(itemView);
            LinearLayout linear = (LinearLayout) itemView.findViewById(R.id.lin_frist);
            textviewCount = (TextView) itemView.findViewById(R.id.textview_count);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linear.getLayoutParams();
            params.width = (int) itemWidth;
            params.height = (int) itemWidth;
            linear.setLayoutParams(params);
        }

        public void setData(ToppicListBean data) {

            if(data!=null){
                textviewCount.setText(StringUtil.forNumber(data.getTotalcount())+"人分享");
            }
        }
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen until this is called again.
     */
    public void setData(List<ToppicListBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list; editing it changes the rows without any notify call.
     */
    public List<ToppicListBean> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * isLast is computed at click time by comparing position with data.size()-1.
     */
    public interface OnItemClickListener {
        public void onClick(View view ,int position , boolean isLast);
    }
}
