/*
 * Lists moderator operations as centred text rows, one per TopicPageManager, and reuses rows the
 * ListView passes back.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.club.bean.TopicPageManager;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.util.ResUtil;

/**
 * 版主管理操作抽屉的列表：每行一个操作名称
 */
public class TopicPageManagerOpAdapter extends ArrayListAdapter<TopicPageManager> {

    public TopicPageManagerOpAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            // 30 is in pixels, not dp.
            textView.setPadding(0, 30, 0, 30);
            textView.setTextSize(16);
            // Style and colour are the same for all rows, so they are set only on creation; the
            // text is reset on every call.
            textView.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor02"));
        }
        textView.setText(mList.get(position).getOpName());
        return textView;
    }
}
