/*
 * Lists clubs as single-text rows showing each club's name. When the adapter is built with the
 * marker "carfriend" (any case), every "论坛" is removed from the displayed names. Rows are recycled
 * through a one-field ViewHolder, and the finished row passes through NightModeHelper before it is
 * returned.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.utils.NightModeHelper;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

/**
 * 我的车友圈adapter
 */
public class ThemeSelectAdapter extends ArrayListAdapter<ClubEntity> {
    /**
     * Marker checked in getView. Null or any value other than "carfriend" (ignoring case) leaves
     * names unchanged.
     */
    private String from_carfriend;

    public ThemeSelectAdapter(Activity context, String from_carfriend) {
        super(context);
        this.mContext = context;
        this.from_carfriend = from_carfriend;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ClubEntity item = mList.get(position);
        ViewHolder viewHolder = null;
        // Inflating against parent without attaching gives the row layout params from the list
        // while leaving the adding to the list itself.
        if (view == null) {
            view = mContext.getLayoutInflater().inflate(
                    R.layout.mine_club_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.clubName = (TextView) view
                    .findViewById(R.id.tv_my_club_item_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String bbsName = item.getBbsName();
        if (from_carfriend != null) {
            if (from_carfriend.equalsIgnoreCase("carfriend")) {
                // replace removes every occurrence, for example "A论坛" becomes "A". Only the
                // displayed text changes, and the entity keeps its name.
                if (bbsName.contains("论坛")) {
                    bbsName = bbsName.replace("论坛", "");
                }
            }
        }
        viewHolder.clubName.setText(bbsName);
        return NightModeHelper.getNightView(view, mContext);
    }

    static class ViewHolder {
        TextView clubName;
    }

}
