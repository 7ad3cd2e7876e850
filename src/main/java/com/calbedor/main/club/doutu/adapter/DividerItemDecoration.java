/*
 * Gives each item in a two-column staggered grid its transparent spacing. The first item gets a 5f
 * bottom gap and the last item gets none. Every other item gets a 5f gap on its outer edge (left
 * for an even span index, right for an odd one) and a 1f bottom gap.
 */
package com.calbedor.main.club.doutu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.calbedor.main.club.doutu.utils.dividing.Y_Divider;
import com.calbedor.main.club.doutu.utils.dividing.Y_DividerBuilder;
import com.calbedor.main.club.doutu.utils.dividing.Y_DividerItemDecoration;

public class DividerItemDecoration extends Y_DividerItemDecoration {


    private Context mContext;

    public DividerItemDecoration(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Y_Divider getDivider(View itemView, RecyclerView parent, int itemPosition) {
        Y_Divider divider = null;
        // The position checks come before the span check, so the first and last items get their
        // spacing regardless of their column.
        if(itemPosition == 0){
            divider = new Y_DividerBuilder()
                    .setBottomSideLine(true, mContext.getResources().getColor(android.R .color.transparent), 5f,0, 0)
                    .create();
        }else if(itemPosition == parent.getAdapter().getItemCount()-1){
            divider = new Y_DividerBuilder()
                    .create();
        }else{
            // Items between the first and the last must carry StaggeredGridLayoutManager params,
            // or this cast throws. For example, an item in span index 1 gets left 0, right 5f and
            // bottom 1f.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            if(layoutParams.getSpanIndex()%2 == 0){
                divider = new Y_DividerBuilder()
                        .setLeftSideLine(true,mContext.getResources().getColor(android.R .color.transparent), 5f,0, 0)
                        .setRightSideLine(true,mContext.getResources().getColor(android.R .color.transparent), 0,0, 0)
                        .setBottomSideLine(true, mContext.getResources().getColor(android.R .color.transparent), 1f,0, 0)
                        .create();
            }else{
                divider = new Y_DividerBuilder()
                        .setLeftSideLine(true,mContext.getResources().getColor(android.R .color.transparent), 0,0, 0)
                        .setRightSideLine(true,mContext.getResources().getColor(android.R .color.transparent), 5f,0, 0)
                        .setBottomSideLine(true, mContext.getResources().getColor(android.R .color.transparent), 1f,0, 0)
                        .create();
            }
        }
        return divider;
    }

}
