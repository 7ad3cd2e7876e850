/*
 * Lists page choices as centred text rows for a ListView. A row passed back for reuse is kept, and
 * each bind recolours it from the ChooseEntity's checked flag.
 */
package com.calbedor.main.club.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.util.ResUtil;

import java.util.List;

/**
 * 帖子页码列表："第n页"，选中的一页高亮
 */
public class PageListAdapter extends BaseAdapter {

    /**
     * Public and not copied, so code holding the adapter can swap or edit it, then call
     * notifyDataSetChanged.
     */
    public List<ChooseEntity> list;
    private Context context;

    public PageListAdapter(Context context, List<ChooseEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position gives null rather than an exception.
        return list == null || position < 0 || position >= list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView itemView = (TextView) convertView;
        if (itemView == null) {
            itemView = new TextView(context);
            itemView.setGravity(Gravity.CENTER);
            // Padding and size are set only on new rows; 30 is in pixels and 16 in sp.
            itemView.setPadding(0, 30, 0, 30);
            itemView.setTextSize(16);
        }
        ChooseEntity entity = list.get(position);
        itemView.setText(entity.getName());
        // Text and colour are set on every call, so a reused row never keeps another page's
        // highlight.
        itemView.setTextColor(ResUtil.getColor(context, entity.isChecked() ? "ahlib_textcolor05" : "ahlib_textcolor02"));
        return itemView;
    }
}
