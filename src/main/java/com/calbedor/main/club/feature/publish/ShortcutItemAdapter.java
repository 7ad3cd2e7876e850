/*
 * Supplies the shortcut grid: every card maps to view type 0 and gets a ShortcutItemViewHolder
 * inflated from the shortcut entrance layout.
 */
package com.calbedor.main.club.feature.publish;

import android.view.ViewGroup;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.publish.PublishShortcutBean;
import com.calbedor.main.club.feature.BaseViewHolder;
import com.calbedor.main.club.feature.MultiTypeAdapter;

public class ShortcutItemAdapter extends MultiTypeAdapter<PublishShortcutBean.CardBean> {

    @Override
    public int getViewType(PublishShortcutBean.CardBean cardBean) {
        // Every card shares one layout, so a single constant type is enough.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ShortcutItemViewHolder(inflate(viewGroup, R.layout.publish_card_shortcut_entrance));
    }
}
