/*
 * Shows a list of strings in a RecyclerView, one TextView per row. onBindViewHolder stores each
 * row's position as the row view's tag, and the adapter, which is every row's click listener,
 * passes that position to the listener that was set. upAdapter appends to the list and
 * refreshAdapter replaces it, and both redraw every row.
 */
package com.calbedor.main.club.doutu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.club.R;

import java.util.ArrayList;
import java.util.List;

public class DouTuUpDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private Context mContext;
    private List<String> data;
    private LayoutInflater mLayoutInflater;

    private DouTuDrawerItemClickListener mDouTuDrawerItemClickListener;

    public DouTuUpDrawerAdapter(Context context) {
        mContext = context;
        data = new ArrayList<String>();
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The given list is used directly, so it is shared with the caller.
     */
    public DouTuUpDrawerAdapter(Context context, List<String> data) {
        this.data = data;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.dou_tu_up_drawer_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The position stored here is what onClick later reports.
        viewHolder.itemView.setTag(i);
        ((ViewHolder)viewHolder).setData(data.get(i));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void upAdapter(List<String> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The argument is copied before the clear. If the caller passes the adapter's own list,
     * clearing first would empty it and leave no rows.
     */
    public void refreshAdapter(List<String> data){
        List<String> items = new ArrayList<String>(data);
        this.data.clear();
        this.data.addAll(items);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView dou_tu_up_drawer_item;
        public ViewHolder(View itemView) {
            super(itemView);
            dou_tu_up_drawer_item = (TextView) itemView.findViewById(R.id.dou_tu_up_drawer_item);
        }
        public void setData(String item){
            dou_tu_up_drawer_item.setText(item);
        }
    }

    public interface DouTuDrawerItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setDouTuDrawerItemClickListener(DouTuDrawerItemClickListener mDouTuDrawerItemClickListener) {
        this.mDouTuDrawerItemClickListener = mDouTuDrawerItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored.
        if(mDouTuDrawerItemClickListener != null){
            mDouTuDrawerItemClickListener.onItemClick(v, (int)v.getTag());
        }
    }

}
