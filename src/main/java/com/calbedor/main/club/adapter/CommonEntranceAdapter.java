/*
 * Lists Club entries in a single layout, each bound by CommonEntranceItemViewHolder.render;
 * creating and binding items are hooks called by the BaseRecycleAdapter base.
 */
package com.calbedor.main.club.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.viewholder.BaseViewHolder;
import com.calbedor.main.club.adapter.viewholder.CommonEntranceItemViewHolder;
import com.calbedor.main.club.bean.Club;

import java.util.ArrayList;
import java.util.List;

public class CommonEntranceAdapter extends BaseRecycleAdapter {
    private List<Club> datas;
    private Context mContext;
    private LayoutInflater layoutInflater;

    public CommonEntranceAdapter(Context context, List<Club> cas) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        setDatas(cas);
    }

    /**
     * A null list becomes an empty one, so getItemCount never fails on null. No notify call is
     * made here, so a caller replacing data after construction has to refresh the adapter itself.
     */
    public void setDatas(List<Club> datas) {
        this.datas = datas;
        if (this.datas == null)
            this.datas = new ArrayList<Club>();
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.club_main_common_club_item_item_b, parent, false);
        return new CommonEntranceItemViewHolder(mContext, itemView);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        Club club = getItem(position);
        if (club == null) return;
        // The cast relies on onCreateItemViewHolder, which only ever builds
        // CommonEntranceItemViewHolder.
        CommonEntranceItemViewHolder viewHolder = (CommonEntranceItemViewHolder) holder;
        viewHolder.render(club);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public Club getItem(int pos) {
        // Out-of-range positions return a fresh empty Club instead of throwing, so position -1 or
        // size() gives a blank item.
        if (pos < 0 || pos >= datas.size()) return new Club();
        return datas.get(pos);
    }
}
