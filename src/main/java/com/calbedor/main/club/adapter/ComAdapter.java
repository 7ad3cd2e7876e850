/*
 * Shows at most two LightCommunityCom comments, each as one TextView line with the commenter's
 * name and the comment text in different HTML font colours. setData trims the incoming list and
 * refreshes the rows. Every row forwards text taps to a single OnItemClickedListener, which
 * receives only the tapped view.
 */
package com.calbedor.main.club.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.LightCommunityCom;

import java.util.ArrayList;
import java.util.List;

public class ComAdapter extends RecyclerView.Adapter {

    private List<LightCommunityCom> list = new ArrayList<>();
    private OnItemClickedListener mOnItemeClickedListener;
    /**
     * name is overwritten on every bind that has a name; data is never assigned here.
     */
    String name ,data;
    public void setData(List<LightCommunityCom> list) {
        this.list.clear();
        // Only the first two entries are kept: a list of five comments shows entries 0 and 1.
        if (list.size() > 2) {
            this.list.add(list.get(0));
            this.list.add(list.get(1));
        } else {
            this.list.addAll(list);
        }
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_com, viewGroup, false);
        RecyclerView.ViewHolder holder = new ComItemHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        LightCommunityCom bean = list.get(i);
        if(bean==null) return;
        if (viewHolder instanceof ComItemHolder) {

            // A row with an empty name shows blank text, even if it has a comment; otherwise the
            // HTML reads "name: comment", with the name in #111E36 and the comment in #000018.
            if(!TextUtils.isEmpty(bean.getName())){
                name=bean.getName();
                ((ComItemHolder) viewHolder).comText.setText(  Html.fromHtml("<font color='#111E36'>" + name +"</font>: <font color='#000018'>"+bean.getComment()+"</font>"));

            } else{
                ((ComItemHolder) viewHolder).comText.setText("");
            }

            ((ComItemHolder) viewHolder).comText.setOnClickListener(new View.OnClickListener() {
                // A new listener is set on every bind, and it looks up the current listener at
                // click time, so setOnItemClickedListener still takes effect after binding.
                @Override
                public void onClick(View v) {
                    if(mOnItemeClickedListener!=null){
                        mOnItemeClickedListener.onItemClicked(v);
                    }
                }
            });
        }



    }
    public void setOnItemClickedListener(OnItemClickedListener mOnItemeClickedListener){
        this.mOnItemeClickedListener = mOnItemeClickedListener;
    }
    public interface  OnItemClickedListener{


       public void onItemClicked(View view);
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ComItemHolder extends RecyclerView.ViewHolder {

        public TextView comText;

        public ComItemHolder(View itemView) {
            super(itemView);
            comText = (TextView) itemView.findViewById(R.id.com_text);
        }
    }
}
