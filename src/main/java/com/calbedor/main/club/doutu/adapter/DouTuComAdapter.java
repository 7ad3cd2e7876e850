/*
 * Shows the comments of a detail page in a RecyclerView, one row per DouTuDetailCommentBean plus
 * one footer row that always sits at the last position. Rows are built in onCreateViewHolder and
 * filled in onBindViewHolder, which stores each row's position in view tags and in an IPraiseBean
 * bound to the praise button. The adapter itself is the click listener for the whole row and the
 * avatar, and it passes the tagged position to the listener set for each kind of click. The list
 * is owned by the adapter and changed through refreshUpdateList, updateList and removeData, each
 * of which redraws every row.
 */
package com.calbedor.main.club.doutu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.RefreshAdapter;
import com.calbedor.main.club.bean.IPraiseBean;
import com.calbedor.main.club.doutu.bean.DouTuDetailCommentBean;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.view.PraiseButton;
import com.calbedor.mainlib.common.util.FontsUtil;

import java.util.ArrayList;
import java.util.List;

public class DouTuComAdapter extends RefreshAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    /**
     * View type for a comment row; every position except the last gets it.
     */
    public static final int DOUT_TU_ITEM = 101010;
    private static final int DOU_TU_ITEM_FOOT = 100000;
    private static final int DOU_TU_FOOT_ITEM_ERROR = 111000;

    public static final int DOU_TU_COMMENT_FOOT_ERROR = 200000;
    public static final int DOU_TU_COMMENT_FOOT_EMPTY = 200001;
    public static final int DOU_TU_COMMENT_FOOT_GONE = 199999;
    private RefreshableView.FooterState footerStat = RefreshableView.FooterState.STATE_LOAD_RESET;
    /**
     * Starts as DOU_TU_COMMENT_FOOT_EMPTY and is changed only by the setFooterStat overloads.
     */
    private int isShowType = 200001;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the comment beans; the item count is this size plus one for the footer.
     */
    private List<DouTuDetailCommentBean> list_data;
    /**
     * Screen width in pixels, read once in the constructor.
     */
    private int screenWidth;
    private Context mContext;
    private DouTuItemClickListener mDouTuItemClickListener;
    private DouTuItemContentPrizeClickListener mDouTuItemContentPrizeClickListener;

    public DouTuComAdapter(Context context) {
        this(context, new ArrayList<DouTuDetailCommentBean>());
    }

    /**
     * The given list is kept as it is, not copied, so later changes through this adapter also
     * change the caller's list.
     */
    public DouTuComAdapter(Context context, List<DouTuDetailCommentBean> list_data) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.list_data = list_data;
        this.mContext = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    /**
     * 下拉刷新,更新整个数据集
     */
    public void refreshUpdateList(List<DouTuDetailCommentBean> newDatas) {
        // A null argument keeps the old rows, but the list is still redrawn.
        if (newDatas != null) {
            list_data.clear();
            list_data.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新数据集
     */
    public void updateList(List<DouTuDetailCommentBean> newDatas, boolean hasMore) {
        // New comments go after the existing ones; a null argument only triggers a redraw.
        if (newDatas != null) {
            list_data.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        list_data.remove(position);
        notifyItemRemoved(position);
        // The full redraw is needed as well, because each bound row keeps its position in tags and
        // in its IPraiseBean. Rows after the removed one would otherwise keep reporting their old
        // positions.
        notifyDataSetChanged();
    }

    public List<DouTuDetailCommentBean> getAdapterData() {
        return list_data;
    }

    // the last position is the footer
    @Override
    public int getItemViewType(int position) {
        // With 3 comments getItemCount is 4, so positions 0 to 2 are comments and 3 is the footer.
        // With no comments, position 0 is the footer.
        return position == getItemCount() - 1 ? DOU_TU_ITEM_FOOT : DOUT_TU_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case DOU_TU_ITEM_FOOT:
                // The footer is footView, which comes from RefreshAdapter, wrapped in a new
                // centred RelativeLayout.
                RelativeLayout footRoot = new RelativeLayout(mContext);
                footRoot.setGravity(Gravity.CENTER);
                footRoot.removeAllViews();

                // An Android View can have only one parent, so footView is detached from any
                // earlier holder before it is added here.
                if (footView != null && footView.getParent() != null) {
                    ((ViewGroup) footView.getParent()).removeView(footView);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                footRoot.addView(footView, params);
                viewHolder = new FootViewHolder(footRoot);
                break;
            case DOUT_TU_ITEM:
                View view = mLayoutInflater.inflate(R.layout.douy_tu_detail_item, viewGroup, false);
                // The adapter is the listener for both clickable views. onClick tells them apart
                // by view id and reads the position from the tag set in onBindViewHolder.
                viewHolder = new ItemViewHolder(view, mContext);
                ((ItemViewHolder) viewHolder).dou_tu_item_all.setOnClickListener(this);
                ((ItemViewHolder) viewHolder).dou_tu_head_user_info_headimage.setOnClickListener(this);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            // Reads and writes the praise state straight on the list entry at the position
            // captured for this bind, so the button's changes end up in list_data.
            IPraiseBean entity = new IPraiseBean() {
                @Override
                public boolean isPraised() {
                    // A stored value of 1 means praised; any other value reads as not praised.
                    return list_data.get(position).getIsprize() == 1;
                }

                @Override
                public void setIsPraised(boolean isPraised) {
                    if (isPraised) {
                        list_data.get(position).setIsprize(1);
                    } else {
                        list_data.get(position).setIsprize(0);
                    }
                }

                @Override
                public int getLikeNumber() {
                    int num = 0;
                    try {
                        // The count is stored as a string. "12" gives 12, and a null or
                        // non-numeric value is caught and read as 0.
                        num = Integer.valueOf(list_data.get(position).getPrizecount());
                    } catch (Exception e) {
                    }
                    return num;
                }

                @Override
                public void setLikeNumber(int likeNumber) {
                    list_data.get(position).setPrizecount(String.valueOf(likeNumber));
                }

            };
            ((ItemViewHolder) viewHolder).club_zan_iv.setData(entity, new PraiseButton.ClickListener() {
                @Override
                public void onClick(IPraiseBean bean) {
                    // Forwards the tap with the button and the row position; nothing happens if no
                    // listener is set.
                    if (mDouTuItemContentPrizeClickListener != null) {
                        mDouTuItemContentPrizeClickListener.onClick(((ItemViewHolder) viewHolder).club_zan_iv, position);
                    }
                }
            });

            ((ItemViewHolder) viewHolder).dou_tu_item_prize_rela.setVisibility(View.GONE);

            ((ItemViewHolder) viewHolder).dou_tu_item_comment_content.setTag(position);
            ((ItemViewHolder) viewHolder).dou_tu_item_all.setTag(position);
            ((ItemViewHolder) viewHolder).setData(list_data.get(position));
            ((ItemViewHolder) viewHolder).dou_tu_head_user_info_headimage.setTag(list_data.get(position).getCommentimg());
            ((ItemViewHolder) viewHolder).dou_tu_head_user_info_headimage.setTag(R.id.dou_tu_item_head_image, position);
        }
    }

    @Override
    public int getItemCount() {
        // Yields 0 only when list_data is null; otherwise there is always at least the footer row.
        return list_data != null ? list_data.size() + 1 : 0;
    }

    /**
     * Holds the views of one comment row, looked up once, and fills them from a bean in setData.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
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
        private PraiseButton club_zan_iv;

        private Context mContext;

        public ItemViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            dou_tu_item_dividing = itemView.findViewById(R.id.dou_tu_item_dividing);
            dou_tu_item_comment_content = (TextView) itemView.findViewById(R.id.dou_tu_item_comment_content);
            dou_tu_item_prize_image = (ImageView) itemView.findViewById(R.id.dou_tu_item_prize_image);
            dou_tu_item_prize_num = (TextView) itemView.findViewById(R.id.dou_tu_item_prize_num);
            dou_tu_item_prize_rela = (RelativeLayout) itemView.findViewById(R.id.dou_tu_item_prize_rela);
            dou_tu_head_user_info_headimage = (AHPictureView) itemView.findViewById(R.id.dou_tu_head_user_info_headimage);
            dou_tu_head_user_info_name = (TextView) itemView.findViewById(R.id.dou_tu_head_user_info_name);
            dou_tu_head_user_info_cartype = (TextView) itemView.findViewById(R.id.dou_tu_head_user_info_cartype);
            dou_tu_item_comment_replay_name = (TextView) itemView.findViewById(R.id.dou_tu_item_comment_replay_name);
            dou_tu_item_comment_replay_content = (TextView) itemView.findViewById(R.id.dou_tu_item_comment_replay_content);
            dou_tu_item_comment_time = (TextView) itemView.findViewById(R.id.dou_tu_item_comment_time);
            dou_tu_item_comment_replay_rela = (RelativeLayout) itemView.findViewById(R.id.dou_tu_item_comment_replay_rela);
            dou_tu_item_all = (RelativeLayout) itemView.findViewById(R.id.dou_tu_item_all);
            club_zan_iv = (PraiseButton) itemView.findViewById(R.id.club_zan_iv);
        }

        /**
         * Fills every view of the row from one bean; the colours, drawables and default avatar
         * come from the context passed in at creation.
         */
        public void setData(DouTuDetailCommentBean bean) {
            // An empty or null count leaves the number text as it was.
            if (!TextUtils.isEmpty(bean.getPrizecount())) {
                dou_tu_item_prize_num.setText(bean.getPrizecount());
            }
            dou_tu_item_prize_num.setTypeface(FontsUtil.getCondensedBoldFont());
            // A praised comment (1) gets the highlight colour and the praised icon; any other
            // value gets the grey colour and the unpraised icon.
            if (bean.getIsprize() == 1) {
                dou_tu_item_prize_num.setTextColor(mContext.getResources().getColor(R.color.new_awesome_bg));
                dou_tu_item_prize_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dou_tu_detail_item_prize));
            } else {
                dou_tu_item_prize_num.setTextColor(mContext.getResources().getColor(R.color.color_b2));
                dou_tu_item_prize_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dou_tu_detail_item_unprize));
            }
            // Without an image URL the default avatar drawable is shown; either way the avatar is
            // then made circular.
            if (TextUtils.isEmpty(bean.getCommentimg())) {
                dou_tu_head_user_info_headimage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_default));
            } else {
                dou_tu_head_user_info_headimage.setPictureUrl(bean.getCommentimg());
            }
            ClubImageUtils.setCircleView(mContext, dou_tu_head_user_info_headimage);
            dou_tu_head_user_info_name.setText(bean.getCommentname());
            dou_tu_head_user_info_cartype.setText(bean.getComauthcar());
            dou_tu_item_comment_content.setText(bean.getComcontent());
            // Type 1 hides the block that quotes the replied-to comment; any other type shows it,
            // with a fixed label before the replied-to name.
            if (bean.getType() == 1) {
                dou_tu_item_comment_replay_rela.setVisibility(View.GONE);
            } else {
                dou_tu_item_comment_replay_rela.setVisibility(View.VISIBLE);
                dou_tu_item_comment_replay_name.setText("原评论：" + bean.getReplyname());
                dou_tu_item_comment_replay_content.setText(bean.getReplycontent());
            }
            dou_tu_item_comment_time.setText(bean.getShowtime());
        }
    }

    /**
     * Holds only the footer wrapper; onBindViewHolder leaves it unchanged.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // The avatar's position is read from the tag stored under R.id.dou_tu_item_head_image,
        // because its plain tag holds the image URL. The whole row's position is in its plain tag.
        switch (v.getId()) {
            case R.id.dou_tu_head_user_info_headimage:
                mDouTuItemClickListener.onClick(v, (int) v.getTag(R.id.dou_tu_item_head_image));
                break;
            case R.id.dou_tu_item_all:
                mDouTuItemContentClickListener.onClick(v, (int) v.getTag());
                break;
        }
    }

    public interface DouTuItemClickListener {
        void onClick(View view, int position);
    }

    public void setDouTuItemClickListener(DouTuItemClickListener mDouTuItemClickListener) {
        this.mDouTuItemClickListener = mDouTuItemClickListener;
    }

    public interface DouTuItemContentPrizeClickListener {
        void onClick(PraiseButton view, int position);
    }

    public void setDouTuItemContentPrizeClickListener(DouTuItemContentPrizeClickListener mDouTuItemContentPrizeClickListener) {
        this.mDouTuItemContentPrizeClickListener = mDouTuItemContentPrizeClickListener;
    }

    public interface DouTuItemContentClickListener {
        void onClick(View view, int position);
    }

    private DouTuItemContentClickListener mDouTuItemContentClickListener;

    public void setDouTuItemContentClickListener(DouTuItemContentClickListener mDouTuItemContentClickListener) {
        this.mDouTuItemContentClickListener = mDouTuItemContentClickListener;
    }

    /**
     * Sets the footer type to DOU_TU_COMMENT_FOOT_EMPTY and redraws.
     */
    public void setFooterStat() {
        isShowType = DOU_TU_COMMENT_FOOT_EMPTY;
        notifyDataSetChanged();
    }

    public void setFooterStat(int type) {
        isShowType = type;
        notifyDataSetChanged();
    }

    /**
     * Stores the given state and always sets the footer type to DOU_TU_COMMENT_FOOT_GONE.
     */
    public void setFooterStat(RefreshableView.FooterState footerStat) {
        this.footerStat = footerStat;
        isShowType = DOU_TU_COMMENT_FOOT_GONE;
        notifyDataSetChanged();
    }

    public interface DouTuFootErrorListener {
        void onFailStatusAction(View view);

        void onNoDataStatusAction(View view);
    }

    /**
     * Returns how much more the heap can still grow: the largest size it may reach minus the size
     * it has now.
     */
    public static long getFreeMem() {
        Runtime r = Runtime.getRuntime();
        return r.maxMemory() - r.totalMemory();
    }

    private DouTuFootErrorListener mDouTuFootErrorListener;

    public void setDouTuFootErrorListener(DouTuFootErrorListener mDouTuFootErrorListener) {
        this.mDouTuFootErrorListener = mDouTuFootErrorListener;
    }
}
