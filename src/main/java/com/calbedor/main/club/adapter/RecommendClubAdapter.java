/*
 * Fills recommended-club rows with each entity's title, inflating the row layout once and reusing
 * it through a tagged ViewHolder. The view handed back to the list is whatever
 * NightModeHelper.getNightView returns for the row.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.utils.NightModeHelper;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

/**
 * 推荐论坛
 */
public class RecommendClubAdapter extends ArrayListAdapter<RecommentEntity> {
    public RecommendClubAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // The position is used directly, so it must be inside mList.
        RecommentEntity item = mList.get(position);
        ViewHolder holder = null;

        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(R.layout.club_card_recommend_club_item, null);
            holder = new ViewHolder();
            holder.clubName = (TextView) row.findViewById(R.id.tv_recommend_club_item_name);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        holder.clubName.setText(item.getTitle());
        // The list displays the view that getNightView returns, not necessarily the row that was
        // inflated.
        return NightModeHelper.getNightView(row, mContext);
    }

    static class ViewHolder {
        TextView clubName;
    }
}
