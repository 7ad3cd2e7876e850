/*
 * Hosts a horizontal RecyclerView of club entrance tiles, with nested scrolling disabled, inside a
 * feed row. The holder builds the layout manager, divider and adapter once and registers itself as
 * the item click listener. render swaps in the item's club list and refreshes the whole adapter.
 * Clicks route either to a navigator page or to a club's topic list, each with a page-view
 * analytics event.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.TopicListActivity;
import com.calbedor.main.club.adapter.BaseRecycleAdapter;
import com.calbedor.main.club.adapter.CommonEntranceAdapter;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.common.util.IntentHelper;

public class CommonEntranceViewHolder extends BaseViewHolder implements BaseRecycleAdapter.OnItemClickListener {

    public RecyclerView recyclerView;

    private CommonEntranceAdapter adapter;

    public CommonEntranceViewHolder(View holderView, Context context) {
        super(holderView, context);
        holderView.setTag(R.id.card_item_type, "888");
        recyclerView = (RecyclerView) holderView.findViewById(R.id.club_main_common_club_item_container);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        divider.setDrawable(context.getResources().getDrawable(R.drawable.common_club_item_divider));
        recyclerView.addItemDecoration(divider);
        adapter = new CommonEntranceAdapter(context, null);
        adapter.setOnItemClickListener(CommonEntranceViewHolder.this);
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void render(ClubBeanB data) {
        if (data != null) {
            // The list is replaced in full and notifyDataSetChanged redraws every tile; a null
            // item leaves the previous list in place.
            adapter.setDatas(data.getClubList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClicked(View view, int position) {
        Club club = adapter.getItem(position);
        // Clicks are ignored when the item is null or ClickUtil reports a fast double click.
        if (club != null && !ClickUtil.isFastDoubleClick()) {
            if (club.getId() == -1) {
                // The id -1 tile opens a fixed deep-link URI instead of a topic list, and its
                // click is logged as position 1.
                IntentHelper.invokeActivity(context, new Intent().setData(Uri.parse("autohome://club/navigatortabs?source=1000")));
                PvAnalyticsUtil.createHomePageSelectedClickPV(0, 1, "", "0", "B");
            } else {
                // Clubs with data type 4 skip the click-date update in ClubFavoriteDb; all others
                // record it under their content id.
                if (4 != club.getDataType()) {
                    ClubFavoriteDb.getInstance().updateFavoritesClickDate(club.getContentId());
                }
                Intent intent = new Intent(context, TopicListActivity.class);
                intent.putExtra("isFromAppInner", true);
                // The topic list receives the club as a ClubEntity built from its id, name and
                // type, plus a flag marking the launch as coming from inside the app.
                ClubEntity clubEntity = new ClubEntity();
                clubEntity.setBbsId(club.getId());
                clubEntity.setBbsName(club.getName());
                clubEntity.setBbsType(club.getBbstype());
                intent.putExtra("clubinfo", clubEntity);
                context.startActivity(intent);
                // Analytics positions are 1-based, so the first tile reports 1.
                PvAnalyticsUtil.createHomePageSelectedClickPV(0, position + 1, "", String.valueOf(club.getId()), "B");
            }
        }

    }
}
