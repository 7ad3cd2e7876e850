/*
 * Builds one text row per "jingxuan" entry from the app config and adds the rows to the drawer's
 * content container in list order. Row i therefore always matches categoryList entry i. A tap
 * reports the entry and its index to the listener and closes the drawer. setListIndexSelector
 * marks the chosen entry through its checked flag, and onSkinChanged recolours the background and
 * every row from those flags.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHMainDrawer;
import com.calbedor.mainlib.business.db.AppConfigDb;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.util.ResUtil;

import java.util.List;

/**
 * 精选日报栏目抽屉：列出配置中的精选栏目（"jingxuan"），点一个栏目即告诉监听者并关上抽屉；
 * 当前栏目以选中色标出。
 */
public class JingXuanDrawer extends AHMainDrawer {

    public interface onItemSelectListener {
        void choose(ChooseEntity entity, int position);
    }

    /**
     * Optional; a tap with no listener still closes the drawer.
     */
    private onItemSelectListener itemSelectListener;
    /**
     * Read once in the constructor; rows are never added or removed afterwards.
     */
    private final List<ChooseEntity> categoryList;
    private ChooseEntity selected;

    public JingXuanDrawer(Context context) {
        super(context);
        categoryList = AppConfigDb.getInstance().getConfig("jingxuan", 1);
        for (int i = 0; i < categoryList.size(); i++) {
            // The index is copied into a final local so each click handler reports its own row.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(categoryList.get(i).getName());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // These padding values are raw pixels, so the rows look larger or smaller depending on
            // screen density.
            item.setPadding(40, 30, 40, 30);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemSelectListener != null) {
                        itemSelectListener.choose(categoryList.get(position), position);
                    }
                    closeDrawer();
                }
            });
            getContentContainer().addView(item);
        }
        onSkinChanged();
    }

    public void setOnItemClickListener(onItemSelectListener listener) {
        itemSelectListener = listener;
    }

    /** 标出当前栏目 */
    public void setListIndexSelector(ChooseEntity entity) {
        selected = entity;
        for (ChooseEntity item : categoryList) {
            // Entries are matched by sid, and every entry's flag is rewritten, so at most those
            // sharing the chosen sid stay checked. A null entity clears all marks, and an entry
            // without a sid is never marked.
            item.setChecked(entity != null && item.getSid() != null && item.getSid().equals(entity.getSid()));
        }
        // Recolours straight away so the new mark shows without waiting for a skin change.
        onSkinChanged();
    }

    public void onSkinChanged() {
        getContentContainer().setBackgroundColor(ResUtil.getColor(getContext(), "ahlib_bgcolor01"));
        // Stops at the shorter of the container's child count and the list size, and relies on the
        // container's first children being the rows built in the constructor.
        for (int i = 0; i < getContentContainer().getChildCount() && i < categoryList.size(); i++) {
            TextView item = (TextView) getContentContainer().getChildAt(i);
            item.setTextColor(categoryList.get(i).isChecked() ? ResUtil.getColor(getContext(), "ahlib_textcolor05")
                    : Color.BLACK);
        }
    }
}
