/*
 * Fills an AHUpDrawer with a non-scrolling list of strings backed by DouTuUpDrawerAdapter and
 * passes item taps on to a DouTuUpDrawerListener. Every constructor runs init, which disables the
 * cancel button, inflates and adds the drawer content, then builds the list and wires its click
 * callback. Callers supply rows through updateList.
 */
package com.calbedor.main.club.doutu.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.club.R;
import com.calbedor.main.club.doutu.adapter.DouTuUpDrawerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DouTuUpDrawer extends AHUpDrawer {

    private Context mContext;
    private DouTuUpDrawerAdapter mDouTuUpDrawerAdapter;
    private RecyclerView dou_tu_up_drawer_recy;
    /**
     * The list starts empty and is handed to the adapter, so the drawer shows no rows until
     * updateList is called.
     */
    private List<String> data = new ArrayList<>();
    private DouTuUpDrawerListener mDouTuUpDrawerListener;

    public DouTuUpDrawer(Context context) {
        super(context);
        init(context);
    }

    public DouTuUpDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DouTuUpDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        setCancelButtonEnable(false);
        this.mContext = mContext;
        View view = View.inflate(context, R.layout.dou_tu_up_drawer, null);
        addDrawerChildView(view);
        dou_tu_up_drawer_recy = (RecyclerView) view.findViewById(R.id.dou_tu_up_drawer_recy);
        initRecyclerview();
        // This must follow initRecyclerview, because initListener registers on
        // mDouTuUpDrawerAdapter, which is null until then.
        initListener();
    }

    private void initRecyclerview() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                // Turning off vertical scrolling keeps the list from scrolling on its own inside
                // the drawer.
                return false;
            }
        };
        dou_tu_up_drawer_recy.setLayoutManager(layoutManager);
        mDouTuUpDrawerAdapter = new DouTuUpDrawerAdapter(mContext, data);
        dou_tu_up_drawer_recy.setAdapter(mDouTuUpDrawerAdapter);
    }

    private void initListener() {
        mDouTuUpDrawerAdapter.setDouTuDrawerItemClickListener(new DouTuUpDrawerAdapter.DouTuDrawerItemClickListener() {
            @Override
            public void onItemClick(View v, int tag) {
                // The listener is called without a null check, so setDouTuUpDrawerListener must be
                // called before any row can be tapped.
                mDouTuUpDrawerListener.onListener(v, tag);
            }
        });
    }

    public void updateList(List<String> updateData) {
        mDouTuUpDrawerAdapter.refreshAdapter(updateData);
    }

    /**
     * updateList and tap forwarding stay bound to the adapter built in initRecyclerview, not to an
     * adapter passed here.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        dou_tu_up_drawer_recy.setAdapter(adapter);
    }

    public interface DouTuUpDrawerListener {
        void onListener(View view, int tag);
    }

    public void setDouTuUpDrawerListener(DouTuUpDrawerListener mDouTuUpDrawerListener) {
        this.mDouTuUpDrawerListener = mDouTuUpDrawerListener;
    }

}
