/*
 * Binds one tile of the horizontal club entrance list. The constructor caches 2dp and 60dp in
 * pixels and builds today's date as a zero-padded year-month-day string. render sizes the tile to
 * a third of the remaining screen width and then takes one of two paths. The entry with id -1 gets
 * fixed drawables and its raw update text, and every other club gets its image, a shortened name
 * and an update badge that depends on todayStr.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.utils.ClubImageUtils;

import java.util.Calendar;

public class CommonEntranceItemViewHolder extends BaseViewHolder {

    private AHPictureView clubImg;

    private TextView clubName;

    private LinearLayout bg;

    private TextView updateNum;

    private int DP_2;

    private int DP_60;

    /**
     * Built once per holder, so a holder kept past midnight keeps comparing against the day it was
     * created.
     */
    private String todayStr;


    public CommonEntranceItemViewHolder(Context context, View itemView) {
        super(itemView, context);
        DP_2 = ScreenUtils.dpToPxInt(context, 2);
        DP_60 = ScreenUtils.dpToPxInt(context, 60);
        bg = (LinearLayout) itemView.findViewById(R.id.club_main_common_club_item_item_content);
        clubImg = (AHPictureView) itemView.findViewById(R.id.club_main_common_club_item_item_background);
        clubName = (TextView) itemView.findViewById(R.id.club_main_common_club_item_item_name);
        updateNum = (TextView) itemView.findViewById(R.id.club_main_common_club_item_item_update);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, hence the +1.
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DAY_OF_MONTH);

        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        // Month and day are padded to two digits, so month 3 becomes "03" and the string can match
        // a click date that starts with the same day.
        sb.append(m < 10 ? "0" + m : m);
        sb.append("-");
        sb.append(d < 10 ? "0" + d : d);

        todayStr = sb.toString();
    }

    @Override
    public void render(Club entity) {
        if (entity != null) {
            clubImg.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(context, defaultImage, 4, ImageView.ScaleType.FIT_XY));
            // The tile is the screen width minus 60dp, split in three, at a 4:3 shape. At 1080px
            // and 3px per dp, (1080 - 180) / 3 = 300 wide and 300 * 3 / 4 = 225 high.
            int width = (ScreenUtils.getScreenWidth(context) - DP_60) / 3;
            int height = (int) (width * 3.0 / 4.0);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            String newTopicNum = entity.getYesterdayTopicNum();
            // Cleared first so a recycled tile does not show the previous club's image while the
            // new one loads.
            clubImg.setImageDrawable(null);
            clubImg.setScaleType(ImageView.ScaleType.FIT_XY);

            if (entity.getId() == -1) {
                clubImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_club_all_bg_b));
                clubName.setText(entity.getName());
                clubName.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_club_all_b), null, null, null);
                clubName.setCompoundDrawablePadding(DP_2);
                updateNum.setVisibility(View.VISIBLE);
                updateNum.setText(entity.getYesterdayTopicNum());
                updateNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                bg.setBackground(null);
            } else {
                // The club image falls back to its icon, and to a bundled logo when both are
                // empty.
                String url = entity.getClubImg();
                if (TextUtils.isEmpty(url)) {
                    url = entity.getIcon();
                }
                if (TextUtils.isEmpty(url)) {
                    clubImg.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_640_320));
                } else {
                    clubImg.setPictureUrl(url);
                }
                // Names over six characters are cut to their first six plus "...", so an
                // eight-character name shows six characters and the dots.
                clubName.setText(entity.getName().length() > 6 ? entity.getName().substring(0, 6).concat("...") : entity.getName());
                clubName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                clubName.setCompoundDrawablePadding(DP_2);
                // The badge shows only when two things hold. Yesterday's topic count must be
                // non-empty and not "0", and the club must have no click date or one that does not
                // start with todayStr.
                if ((!TextUtils.isEmpty(newTopicNum) && !"0".equals(newTopicNum)) && ((TextUtils.isEmpty(entity.getClickDate()) || !entity.getClickDate().startsWith(todayStr)))) {
                    updateNum.setVisibility(View.VISIBLE);
                    updateNum.setText(entity.getYesterdayTopicNum().concat("条更新"));
                    updateNum.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_club_hot), null, null, null);
                } else {
                    updateNum.setVisibility(View.GONE);
                }
                bg.setBackground(context.getResources().getDrawable(R.drawable.black_50_bg));
            }
        }
    }


}
