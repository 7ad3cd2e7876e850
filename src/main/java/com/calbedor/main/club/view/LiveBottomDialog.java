/*
 * Bottom drawer that shows a list of text options and a cancel entry. init inflates the drawer
 * content and keeps the list and cancel views. setList sets the options, and
 * setListOnItemClickListener gets item clicks. A tap on cancel is passed to the same item listener
 * as position CANCEL, and any click handled here closes the drawer if it is open.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.PhotoOptionAdapter;

import java.util.List;

public class LiveBottomDialog extends AHUpDrawer implements View.OnClickListener {


    private LinearLayout mClubPhotoOption;
    private ListView mTitleListView;
    private ListView mOptionListView;
    private LinearLayout mPageTitleArray;
    private ImageView cancelLine;
    private ImageView listBeforeLine;
    private TextView mCancelView;
    private AdapterView.OnItemClickListener mItemClickListener;
    /**
     * Position reported to the item listener when cancel is tapped; it is chosen to be distinct
     * from the row positions.
     */
    public static final int CANCEL = 999;


    public LiveBottomDialog(Context context) {
        super(context);
        init(context);
    }


    public LiveBottomDialog(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    PhotoOptionAdapter mPhotoOptionAdapter;

    private void init(Context context) {
        setCancelButtonEnable(false);
        View galleryView = View.inflate(context, R.layout.live_bottom_bg, null);
        addDrawerChildView(galleryView);
        mClubPhotoOption = (LinearLayout)galleryView.findViewById(R.id.club_photo_container);
        mOptionListView = (ListView)galleryView.findViewById(R.id.lv_photo_item);
        cancelLine = (ImageView)galleryView.findViewById(R.id.photo_cancel_line);
        listBeforeLine = (ImageView)galleryView.findViewById(R.id.photo_list_befor_line);
        mCancelView = (TextView)galleryView.findViewById(R.id.photo_item_cancel);
        mCancelView.setOnClickListener(this);

    }
    /**
     * Builds a new adapter on each call, replacing any earlier list and its selection.
     */
    public void setList(Context context, List<String> mDataList) {
        mPhotoOptionAdapter = new PhotoOptionAdapter(context, mDataList);
        mOptionListView.setAdapter(mPhotoOptionAdapter);
        mPhotoOptionAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until setList has created an adapter.
     */
    public void setSelectPos(int pos) {
        if (mPhotoOptionAdapter != null) {
            mPhotoOptionAdapter.setSelectPos(pos);
            mPhotoOptionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Kept in a field as well, because the cancel tap reports through this same listener.
     */
    public void setListOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
        mOptionListView.setOnItemClickListener(itemClickListener);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.photo_item_cancel:

                    if(mItemClickListener!=null){
                        // There is no parent or row view for cancel, so both are null and the id
                        // is -1; listeners must tell this case apart by position CANCEL.
                        mItemClickListener.onItemClick(null,null,CANCEL,-1);
                    }

                break;
            default:
                break;
        }
        if(isOpenDrawer()) {
            closeDrawer();
        }
        super.onClick(v);
    }
}
