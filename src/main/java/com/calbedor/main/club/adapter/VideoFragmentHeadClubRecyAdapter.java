/*
 * Binds each HotClubBean into a card with the club name, up to three video cover images, up to
 * three round member avatars and a member count. onCreateViewHolder inflates each card and
 * attaches a tap listener that reads the position stored in the view's tag during
 * onBindViewHolder. onBindViewHolder also shows extra edge views on the first and last cards.
 * Missing or empty entries fall back to an empty URL or empty text, so recycled cards do not keep
 * old content.
 */
package com.calbedor.main.club.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.HotClubBean;
import com.calbedor.main.club.bean.SmallVideoEntity;
import com.calbedor.main.club.utils.ClubImageUtils;

import java.util.List;

public class VideoFragmentHeadClubRecyAdapter extends BaseRecyclerViewAdapter<HotClubBean> {


    /**
     * Cover request size in pixels, converted once from 88dp and 66dp in the constructor and
     * passed with each cover URL.
     */
    private int DP_88;
    private int DP_66;
    private int DP_23;
    /**
     * Optional; taps are dropped while it is null.
     */
    private OnItemClickListener mOnItemClickListener;




    public VideoFragmentHeadClubRecyAdapter(Context context) {
        super(context);
        DP_88 = ScreenUtils.dpToPxInt(context, 88);
        DP_66 = ScreenUtils.dpToPxInt(context, 66);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.video_fragment_head_club_item, viewGroup, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position tagged at bind time, so it matches the data
                // currently shown even after the holder is recycled.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.OnClick(view, (Integer) view.getTag());
            }
        });
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ItemViewHolder) viewHolder).itemView.setTag(position);
        ((ItemViewHolder) viewHolder).setData(getData().get(position));

        // The first card shows left_root and the last shows right_root, while cards in between
        // hide both. With a single club only the first branch runs, because position 0 is checked
        // first.
        if (position == 0) {
            ((ItemViewHolder) viewHolder).itemView.findViewById(R.id.left_root).setVisibility(View.VISIBLE);

        } else {
            if (position == getItemCount()-1) {
                ((ItemViewHolder) viewHolder).itemView.findViewById(R.id.right_root).setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) viewHolder).itemView.findViewById(R.id.left_root).setVisibility(View.GONE);
                ((ItemViewHolder) viewHolder).itemView.findViewById(R.id.right_root).setVisibility(View.GONE);
            }
        }
    }



    /**
     * Non-static inner class, so it can use the adapter's mContext and DP_ sizes.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView item_club_name;
        private AHPictureView item_car_image_1;
        private AHPictureView item_car_image_2;
        private AHPictureView item_car_image_3;
        private AHPictureView item_head_1_image;
        private AHPictureView item_head_2_image;
        private AHPictureView item_head_3_image;
        private TextView item_carfriend_num;


        public ItemViewHolder(View itemView) {
            super(itemView);
            item_club_name = (TextView) itemView.findViewById(R.id.item_club_name);
            item_car_image_1 = itemView.findViewById(R.id.item_car_image_1);
            item_car_image_2 = itemView.findViewById(R.id.item_car_image_2);
            item_car_image_3 = itemView.findViewById(R.id.item_car_image_3);
            item_head_1_image = itemView.findViewById(R.id.item_head_1_image);
            item_head_2_image = itemView.findViewById(R.id.item_head_2_image);
            item_head_3_image = itemView.findViewById(R.id.item_head_3_image);
            item_carfriend_num = itemView.findViewById(R.id.item_carfriend_num);

        }

        public void setData(HotClubBean mHotClubBean) {
            // A null or empty name clears the text instead of leaving a recycled card's name.
            if (!TextUtils.isEmpty(mHotClubBean.getClubName())) {
                item_club_name.setText(mHotClubBean.getClubName());
            } else {
                item_club_name.setText("");
            }


            // One options object, with a small placeholder stretched to fit, is shared by all
            // three covers.
            AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources());
            options.setPlaceholderImage(R.drawable.logo_default_small, ImageView.ScaleType.FIT_XY);
            List<SmallVideoEntity> smallVideoBeanList = mHotClubBean.getSmallvoidelist();
            item_car_image_1.setDisplayOptions(options);
            // Cover slot n uses entry n only when the list has more than n entries and that URL is
            // non-empty; otherwise it gets an empty URL. A list of two, for example, fills the
            // first two slots and clears the third.
            String smallVideoBeanUrl = smallVideoBeanList != null && smallVideoBeanList.size() > 0 ? smallVideoBeanList.get(0).getData().getImgUrl() : "";
            if (smallVideoBeanList != null && !TextUtils.isEmpty(smallVideoBeanUrl)) {
                item_car_image_1.setPictureUrl(smallVideoBeanList.get(0).getData().getImgUrl(), DP_88, DP_66);
            } else {
                item_car_image_1.setPictureUrl("");
            }
            item_car_image_2.setDisplayOptions(options);
            String smallVideoBeanUrl2 = smallVideoBeanList != null && smallVideoBeanList.size() > 1 ? smallVideoBeanList.get(1).getData().getImgUrl() : "";

            if (smallVideoBeanList != null && !TextUtils.isEmpty(smallVideoBeanUrl2)) {
                item_car_image_2.setPictureUrl(smallVideoBeanList.get(1).getData().getImgUrl(), DP_88, DP_66);
            } else {
                item_car_image_2.setPictureUrl("");
            }
            item_car_image_3.setDisplayOptions(options);
            String smallVideoBeanUrl3 = smallVideoBeanList != null && smallVideoBeanList.size() > 2 ? smallVideoBeanList.get(2).getData().getImgUrl() : "";

            if (smallVideoBeanList != null && !TextUtils.isEmpty(smallVideoBeanUrl3)) {
                item_car_image_3.setPictureUrl(smallVideoBeanList.get(2).getData().getImgUrl(), DP_88, DP_66);
            } else {
                item_car_image_3.setPictureUrl("");
            }
            // Avatars follow the same pattern over the active user list, and each is made round in
            // every branch, including the empty one; the second and third also fall back when the
            // heading is empty.
            if (mHotClubBean.getActivenum() != null && mHotClubBean.getActivenum().getUserList() != null && mHotClubBean.getActivenum().getUserList().size() > 0) {
                item_head_1_image.setPictureUrl(mHotClubBean.getActivenum().getUserList().get(0).getHeading());
                ClubImageUtils.setCircleView(mContext, item_head_1_image);
            } else {
                item_head_1_image.setPictureUrl("");
                ClubImageUtils.setCircleView(mContext, item_head_1_image);
            }
            if (mHotClubBean.getActivenum() != null && mHotClubBean.getActivenum().getUserList() != null && mHotClubBean.getActivenum().getUserList().size() > 1) {
                if (!TextUtils.isEmpty(mHotClubBean.getActivenum().getUserList().get(1).getHeading())) {
                    item_head_2_image.setPictureUrl(mHotClubBean.getActivenum().getUserList().get(1).getHeading());
                    ClubImageUtils.setCircleView(mContext, item_head_2_image);
                } else {
                    item_head_2_image.setPictureUrl("");
                    ClubImageUtils.setCircleView(mContext, item_head_2_image);
                }
            } else {
                item_head_2_image.setPictureUrl("");
                ClubImageUtils.setCircleView(mContext, item_head_2_image);
            }

            if (mHotClubBean.getActivenum() != null && mHotClubBean.getActivenum().getUserList() != null && mHotClubBean.getActivenum().getUserList().size() > 2) {
                if (!TextUtils.isEmpty(mHotClubBean.getActivenum().getUserList().get(2).getHeading())) {
                    item_head_3_image.setPictureUrl(mHotClubBean.getActivenum().getUserList().get(2).getHeading());
                    ClubImageUtils.setCircleView(mContext, item_head_3_image);
                } else {
                    item_head_3_image.setPictureUrl("");
                    ClubImageUtils.setCircleView(mContext, item_head_3_image);
                }
            } else {
                item_head_3_image.setPictureUrl("");
                ClubImageUtils.setCircleView(mContext, item_head_3_image);
            }

            // The member count comes from getActivenum, and the text is cleared when there is no
            // active-member data.
            if (mHotClubBean.getActivenum() != null) {
                item_carfriend_num.setText(mHotClubBean.getActivenum().getNum());
            } else {
                item_carfriend_num.setText("");
            }
        }
    }

    /**
     * Tap callback given the card's position in this adapter's data.
     */
    public interface OnItemClickListener {
        void OnClick(View view, int position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
