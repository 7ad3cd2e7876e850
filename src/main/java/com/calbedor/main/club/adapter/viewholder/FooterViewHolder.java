/*
 * Holds the footer row of a topic edit list and shows the save-time text taken from a
 * TopicEditFooter.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEditFooter;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    public final TextView mSaveTime;

    public FooterViewHolder(View itemView) {
        super(itemView);
        mSaveTime = (TextView) itemView.findViewById(R.id.save_draft_TimeTv);
    }

    public void render(TopicEditFooter data){
        // data must be non-null; its save-time string is shown as given.
        mSaveTime.setText(data.getSaveTime());
    }
}
