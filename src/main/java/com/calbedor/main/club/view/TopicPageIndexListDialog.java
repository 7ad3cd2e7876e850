/*
 * Shows a page-number picker as a list inside a bottom sheet. The caller supplies ChooseEntity
 * rows through setList and may then mark the current page with setSelection. Row taps go to the
 * listener given to setListOnItemClickListener. That same listener also receives a cancel tap as
 * an onItemClick call with null views, position CANCEL and id -1. The list height is capped at
 * 300dp when its rows would be taller. setList must run before reSetCheckPosition, and
 * setSelection only marks a row once an adapter exists.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.PageListAdapter;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.view.BottomSheetDialog;

import java.util.List;

/**
 * 页码选择列表
 */
public class TopicPageIndexListDialog extends BottomSheetDialog {
    /**
     * Sentinel position handed to the item listener when the cancel view is tapped.
     */
    public static final int CANCEL = 999;
    private static final float TEXT_SIZE = 15f;
    private final Context mContext;
    private ListView mOptionListView;
    private PageListAdapter mPhotoOptionAdapter;
    private TextView mCancelView;
    private AdapterView.OnItemClickListener mItemClickListener;
    private LinearLayout mClubPhotoOption;
    private ImageView listBeforeLine;//列表头下方的虚线
    private ImageView cancelLine;//取消位置上方的实线

    public TopicPageIndexListDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }


    private void init() {
        View view = View.inflate(getContext(), R.layout.topic_pageindex_list, null);
        setCustomeView(view);

        mOptionListView = (ListView) view.findViewById(R.id.lv_photo_item);
        listBeforeLine = (ImageView) view.findViewById(R.id.photo_list_befor_line);

    }

    /**
     * 重置列表的点击样式
     */
    public void reSetCheckPosition() {

        // Only clears the flags; no notifyDataSetChanged call is made here, so rows redraw the
        // change on the adapter's next refresh.
        if (null != mPhotoOptionAdapter.list)
            for (ChooseEntity entity : mPhotoOptionAdapter.list) {
                entity.setChecked(false);
            }
    }

    /**
     * 为列表设置打开时的的定位位置
     * 并且设置定位列表的点击样式
     */
    public void setSelection(int pageIndex) {
        if (pageIndex < 0 || mOptionListView == null) {
            return;
        }
        //主页码从1开始，所以这里默认要减掉1
        mOptionListView.setSelection(pageIndex - 1);
        if (mPhotoOptionAdapter != null) {
            // Checking adds to earlier flags rather than replacing them; call reSetCheckPosition
            // first to keep a single checked row.
            ChooseEntity entitys = (ChooseEntity) mPhotoOptionAdapter.getItem(pageIndex - 1);
            if (entitys != null)
                entitys.setChecked(true);
            mPhotoOptionAdapter.notifyDataSetChanged();
        }
    }

    public void setList(Context context, final List<ChooseEntity> contentList) {
        // A new adapter replaces any earlier one, and the height cap is recomputed for the new
        // rows.
        mPhotoOptionAdapter = new PageListAdapter(context, contentList);
        mOptionListView.setAdapter(mPhotoOptionAdapter);
        mPhotoOptionAdapter.notifyDataSetChanged();
        setPullLvHeight(mOptionListView);
    }

    public void setListOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
        mOptionListView.setOnItemClickListener(listener);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.photo_item_cancel:
                if (mItemClickListener != null) {
                    // Cancel is reported through the item listener, so no view or parent is
                    // available to it.
                    mItemClickListener.onItemClick(null, null, CANCEL, -1);
                }
                break;
            default:
                break;
        }

        // Any click routed here closes the dialog before the base class handles it.
        if (isShowing()) {
            dismiss();
        }
        super.onClick(v);
    }



    /**
     * 作用：限制listview的高度不超过最大值
     *
     * @param pull 需要重新设置的ListView
     */
    private void setPullLvHeight(ListView pull) {
        // Builds each row through the adapter and measures it with unspecified specs, then adds
        // one divider per gap between rows. For example, 20 rows of 48px with 1px dividers give
        // 960 + 19 = 979px.
        int len = mPhotoOptionAdapter.getCount();
        int totalHeight = 0;
        for (int size = 0; size < len; size++) {
            View listItem = mPhotoOptionAdapter.getView(size, null, pull);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        // The cast expects the ListView's parent in topic_pageindex_list to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pull.getLayoutParams();
        int height = totalHeight + (pull.getDividerHeight() * (pull.getCount() - 1));
        int maxHeight = ScreenUtils.dpToPxInt(mContext, 300);

        // Only shrinks the list: shorter content keeps the layout's own height. The 300dp cap is
        // converted to pixels for the current screen density.
        if (height >= maxHeight) {//控制计算的高度在最大值范围内
            params.height = maxHeight;
            pull.setLayoutParams(params);
        }
    }
}
