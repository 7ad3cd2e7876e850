/*
 * The holder base that MultiTypeAdapter drives: the adapter hands each row's item to onBind, and
 * getContext reads the context from the item view, so subclasses store none.
 */
package com.calbedor.main.club.feature;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表行的基类：每行用 onBind 绑定自己的数据。
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public abstract void onBind(T t);
}
