/*
 * Shows a list of text options and colours one chosen row differently from the others. The strings
 * are copied into the adapter's own list when it is built. getView inflates a fresh row on every
 * call and compares each position with the chosen one.
 */
package com.calbedor.main.club.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.main.club.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoOptionAdapter extends BaseAdapter {

    private List<String> list;
    Context context;
    /**
     * -1 matches no position, so no row is highlighted until setSelectPos is called.
     */
    private int pos = -1;

    public PhotoOptionAdapter(Context context, List<String> types) {
        this.context = context;
        list = new ArrayList<String>();
        // The list was just created, so this check always passes and the types are always copied.
        if(list.isEmpty())
        {
            list.addAll(types);
        }

    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.photo_option_item, null);
        TextView itemView = (TextView)view.findViewById(R.id.tv_club_photo_option_item);
        itemView.setText(list.get(position));
        if(pos == position)
        {
            itemView.setTextColor(context.getResources().getColor(R.color.ahlib_color_a1));
        }else
        {
            itemView.setTextColor(context.getResources().getColor(R.color.ahlib_color_b2));
        }
        return view;
    }

    /**
     * This only stores the position; the caller must refresh the list for the new colours to show.
     */
    public void setSelectPos(int pos)
    {
       this.pos = pos;
    }
}
