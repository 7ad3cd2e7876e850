/*
 * Shows topic content menu entries as a list inside a bottom sheet and reports each tap, together
 * with the tapped entity, to a listener set by the caller. The adapter is built in the constructor
 * from the list the caller passes in. setFirstVisiblePosition later rewrites the selection flags
 * on the adapter's list so that only one entry is marked selected, matching the scroll position it
 * is given.
 */
package com.calbedor.main.club.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.main.club.adapter.TopicContentBMenuAdapter;
import com.calbedor.main.club.bean.TopicContentMenuEntity;
import com.calbedor.mainlib.common.view.BottomSheetDialog;

import java.util.List;

/**
 * 版块内容页B计划 二级菜单
 */
public class TopicPageBMenuDialog extends BottomSheetDialog {

    private Activity mContext = null;
    private List<TopicContentMenuEntity> mMenus = null;

    private TopicContentBMenuOnItemClickListener mTopicContentBMenuOnItemClickListener = null;
    private TopicContentBMenuAdapter mAdapter;

    public interface TopicContentBMenuOnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, TopicContentMenuEntity entity);
    }

    public void setMenuItemClickListener(TopicContentBMenuOnItemClickListener listener) {
        mTopicContentBMenuOnItemClickListener = listener;
    }

    /**
     * Picks the last entry whose getPosition() is at or before the given position, scanning from
     * the end, so entries are expected in ascending position order. For example, with positions 0,
     * 5 and 12 and a first visible position of 7, index 1 is chosen. If no entry qualifies, index
     * 0 stays chosen. A value of -1, a null adapter or an empty list leaves the flags untouched.
     */
    public void setFirstVisiblePosition(int firstVisibleItemPosition) {
        if (mAdapter != null)
        {
            if(null != mAdapter.getList() && !mAdapter.getList().isEmpty() && firstVisibleItemPosition != -1) {
                List<TopicContentMenuEntity> list = mAdapter.getList();
                int pos = 0,listCount = list.size();
                for (int i = listCount-1;i>=0;--i) {
                    if (list.get(i).getPosition() <= firstVisibleItemPosition) {
                        pos = i;
                        break;
                    }
                }

                // Clears every other entry so that exactly one is selected before the adapter
                // redraws.
                for(int j = 0; j < listCount; ++j) {
                    if (j == pos) {
                        list.get(j).setSelected(true);
                    } else {
                        list.get(j).setSelected(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    public TopicPageBMenuDialog(Activity context, List<TopicContentMenuEntity> menus) {
        super(context);
        this.mContext = context;
        this.mMenus = menus;

        init();
    }

    private void init() {

        final ListView listview = new ListView(mContext);
        listview.setDivider(null);
        mAdapter = new TopicContentBMenuAdapter(mContext);
        mAdapter.setList(mMenus);
        listview.setAdapter(mAdapter);
        setCustomeView(listview);

        // Six or fewer entries hide the cancel button; a null list keeps it.
        if (mMenus != null && mMenus.size() <= 6) {
            disableCancelButton();
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at positions outside the adapter's current list are dropped rather than
                // forwarded.
                if (mAdapter != null && position >= 0 && position < mAdapter.getList().size()) {
                    if(null != mTopicContentBMenuOnItemClickListener){
                        mTopicContentBMenuOnItemClickListener.onItemClick(parent,view,position,id,mAdapter.getList().get(position));
                    }
                }
            }
        });

    }

}
