/*
 * Wraps a subclass's item list with an optional header row at position 0 and an optional footer
 * row at the end. getItemCount adds the extra rows, and getItemViewType and both bind methods
 * subtract one for the header before calling the item hooks. The TYPE_HEADER and TYPE_FOOTER view
 * types route creation and binding to the header and footer hooks. A row exists only while its
 * data object is non-null, and each setter triggers a full notifyDataSetChanged.
 */
package com.calbedor.main.club.view.refresh.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 带一个头部和一个底部的列表适配器。H 为头部数据，F 为底部数据（如加载更多的状态）；
 * 有头部数据时第一行是头部，有底部数据时最后一行是底部。
 */
public abstract class BaseHeaderFooterAdapter<VH extends RecyclerView.ViewHolder, H, F> extends RecyclerView.Adapter<VH> {

    /**
     * These are negative values; any item type equal to one of them would be routed to the header
     * or footer hooks instead.
     */
    public static final int TYPE_HEADER = -100;
    public static final int TYPE_FOOTER = -101;

    private H header;
    private F footer;
    protected View.OnClickListener onFooterViewClickListener;

    public abstract int getAdapterItemCount();

    public abstract int getItemEntityViewType(int position);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(VH holder, int position);

    /**
     * Payload-aware binding falls back to a full bind unless a subclass overrides it to apply
     * partial updates.
     */
    protected void onBindItemViewHolder(VH holder, int position, List<Object> payloads) {
        onBindItemViewHolder(holder, position);
    }

    /**
     * The default returns no holder, so a subclass that sets a header or footer must override the
     * matching create method.
     */
    protected VH onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void onBindHeaderViewHolder(VH holder, int position) {
    }

    protected VH onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void onBindFooterViewHolder(VH holder, int position) {
    }

    public H getHeader() {
        return header;
    }

    public void setHeader(H header) {
        this.header = header;
        // A full refresh is used because adding or removing the header shifts every item position
        // by one.
        notifyDataSetChanged();
    }

    public F getFooter() {
        return footer;
    }

    public void setFooter(F footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    public void setOnFooterViewClickListener(View.OnClickListener listener) {
        onFooterViewClickListener = listener;
    }

    public boolean hasHeader() {
        return header != null;
    }

    public boolean hasFooter() {
        return footer != null;
    }

    @Override
    public int getItemCount() {
        // With 5 items, a header and a footer the count is 7: header at 0, items at 1 to 5, footer
        // at 6.
        return getAdapterItemCount() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        // This is checked after the header, so with no items but both rows, position 0 is the
        // header and 1 is the footer; with only a footer, position 0 is the footer.
        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // Items get positions relative to their own list, so with a header, adapter position 3
        // becomes item 2.
        return getItemEntityViewType(position - (hasHeader() ? 1 : 0));
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            // Header and footer binds receive the adapter position unchanged.
            onBindHeaderViewHolder(holder, position);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position - (hasHeader() ? 1 : 0));
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        int type = getItemViewType(position);
        // Header and footer rows ignore payloads and are rebound in full.
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            onBindViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position - (hasHeader() ? 1 : 0), payloads);
        }
    }
}
