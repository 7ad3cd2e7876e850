/*
 * Shows a publish-shortcut bean as up to three stacked cards in a RecyclerView. The cards are an
 * image card when pic or schema is set, a content card for a non-empty content list, and a car
 * card for a non-empty car list. getItemCount rebuilds mTypes each time it runs, and
 * getItemViewType and onBindViewHolder read mTypes by position, so they rely on the list built by
 * the latest count. setData and setMyCar each trigger a full refresh.
 */
package com.calbedor.main.club.feature.publish;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.publish.PublishShortcutBean;
import com.calbedor.main.club.feature.BaseViewHolder;

import java.util.ArrayList;

public class PublishShortcutAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private PublishShortcutBean mBean;
    /**
     * Stays true until setMyCar is called, and is handed to the car card on every bind.
     */
    private boolean isCertified = true;
    /**
     * View-type codes in display order; for example, a bean with a pic and a carlist but an empty
     * contentlist gives [0, 2], so position 1 is the car card.
     */
    private ArrayList<Integer> mTypes = new ArrayList<>(3);

    public void setData(PublishShortcutBean bean) {
        mBean = bean;
        notifyDataSetChanged();
    }

    public void setMyCar(boolean isCertified) {
        this.isCertified = isCertified;
        notifyDataSetChanged();
    }

    protected View inflate(ViewGroup parent, int id) {
        return LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        return mTypes.get(position);
    }

    @Override
    public int getItemCount() {
        // With no bean yet the list is empty, and mTypes keeps whatever it held before.
        if (mBean == null) return 0;
        mTypes.clear();
        if (!TextUtils.isEmpty(mBean.getPic()) || !TextUtils.isEmpty(mBean.getSchema())) mTypes.add(0);
        if (mBean.getContentlist() != null && mBean.getContentlist().size() > 0) mTypes.add(1);
        if (mBean.getCarlist() != null && mBean.getCarlist().size() > 0) mTypes.add(2);
        return mTypes.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh = null;
        switch (viewType) {
            case 0:
                vh = new ShortcutImageViewHolder(inflate(parent, R.layout.publish_card_shortcut_image));
                break;

            case 1:
                vh = new ShortcutContentViewHolder(inflate(parent, R.layout.publish_card_shortcut_content));
                break;

            case 2:
                // The car card reuses the content layout and differs only in its holder class.
                vh = new ShortcutCarViewHolder(inflate(parent, R.layout.publish_card_shortcut_content));
                break;

        }
        return vh;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (mTypes.get(position)) {
            case 0:
                holder.onBind(mBean);
                break;

            case 1:
                holder.onBind(mBean);
                break;

            case 2:
                holder.onBind(mBean);
                ((ShortcutCarViewHolder) holder).setMyCar(isCertified);
                break;
        }
    }

}
