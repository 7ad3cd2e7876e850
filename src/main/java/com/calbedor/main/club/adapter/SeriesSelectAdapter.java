/*
 * Lists series clubs by name, inflating the shared club row with a series background once per row
 * view and reusing it through a tagged ViewHolder. The name shown depends on the origin string
 * passed to the constructor. When the origin is "carfriend", every 论坛 in the name is replaced with
 * 车友圈. Any other origin, or null, shows the name unchanged.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.SeriesClubEntity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

public class SeriesSelectAdapter extends ArrayListAdapter<SeriesClubEntity> {
    /**
     * The origin given at construction, compared against "carfriend" to decide whether names are
     * rewritten.
     */
    private String from = "";

    public SeriesSelectAdapter(Activity context, String from) {
        super(context);
        mContext = context;
        this.from = from;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        SeriesClubEntity item = mList.get(position);
        ViewHolder holder = null;

        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(R.layout.club_card_recommend_club_item, null);
            holder = new ViewHolder();
            holder.clubName = (TextView) row.findViewById(R.id.tv_recommend_club_item_name);
            // The background is set only when the row is inflated, and recycled rows keep it.
            row.setBackgroundResource(R.drawable.series_item_bg);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        String bbsName = item.getBbsName();
        // A null origin skips the rename, so the original name is shown.
        if (from != null) {
            if (from.equals("carfriend") && item.getBbsName().contains("论坛")) {
                bbsName = item.getBbsName().replace("论坛", "车友圈");
            }
        }
        holder.clubName.setText(bbsName);
        return row;
    }

    static class ViewHolder {
        TextView clubName;
    }
}
