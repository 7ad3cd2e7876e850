/*
 * Base RecyclerView adapter that puts an optional header row, the subclass's entity rows and an
 * optional footer row into one position space. A header or footer exists only while the object
 * passed to setHeader or setFooter is non-null, and getItemCount adds their counts to
 * getItemEntityCount. getItemViewType and getItemId map each position to a header, entity or
 * footer slot. The final onCreateViewHolder and onBindViewHolder route to the matching hook, so
 * subclasses override the hooks rather than those methods. Attach and detach events are forwarded,
 * by holder class, to an optional RecyclerViewItemCallback.
 */
package com.calbedor.main.club.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calbedor.main.club.IF.RecyclerViewItemCallback;
import com.calbedor.main.club.adapter.viewholder.BaseTopicViewHolder;
import com.calbedor.main.club.adapter.viewholder.FooterViewHolder;
import com.calbedor.main.club.adapter.viewholder.HeaderViewHolder;

/**
 * 支持一个头部和一个尾部的 RecyclerView adapter 基类
 * @param <H>
 * @param <F>
 */
public abstract  class HeaderRecyclerAdapter <H,F> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
//>>>>>>>>>>>>>>>>   1，view类型的处理
    public static final int HEADER_VIEWHOLDER = -10000;
    /**
     * View type codes for the two extra rows. An entity type from getItemEntityViewType that
     * equals either value would be created as a header or footer instead.
     */
    public static final int FOOTER_VIEWHOLDER = -10001;

    protected  boolean isHeaderType(int viewType) {
        return viewType == HEADER_VIEWHOLDER;
    }
    protected boolean  isFooterType(int viewType) {
        return  viewType == FOOTER_VIEWHOLDER  ;
    }

    /**
     *  布局的创建 viewholder 创建
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public final  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // Dispatch is by view type alone, so each row's holder comes from whichever hook matches
        // the type getItemViewType gave that position.
        RecyclerView.ViewHolder viewHolder = null;

        //头部
        if (isHeaderType(viewType)) {
            viewHolder = onCreateHeaderViewHolder(parent, viewType);

        } else if (isFooterType(viewType)) {  //尾部
            viewHolder = onCreateFooterViewHolder(parent, viewType);

        } else {   //数据 列表
            viewHolder = onCreateItemViewHolder(parent, viewType);

        }
        return viewHolder;
    }


    /**
     * 抽象创建方法
     * @param parent
     * @param viewType
     * @return
     */
    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 创建头部
     * @param parent
     * @param viewType
     * @return
     */
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType){
        // The default yields no holder, so a subclass that sets a header must override this to
        // supply one.
        return null;
    }
    /**
     * 创建 尾部
     * @param parent
     * @param viewType
     * @return
     */
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // The default yields no holder, so a subclass that sets a footer must override this to
        // supply one.
        return null;
    }


    /**
     * 以下是数据统一 绑定，和数据集合加不同 类型item 头部，尾部布局
     * @param holder
     * @param position
     */

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder  holder, int position) {

        // Binding is chosen by position, not view type: with a header, position 0 is the header,
        // and with a footer, the last position is the footer. Item binding gets the raw adapter
        // position, so a subclass must subtract getHeadersCount itself to index its data.
        if (isHeaderPosition(position)) {

            onBindHeaderViewHolder(holder, position);

        } else if (isFooterPosition(position)) {

            onBindFooterViewHolder(holder, position);

        } else {

            onBindItemViewHolder(holder, position);
        }
    }
    /**
     * 头部绑定
     * @param holder
     * @param position
     */
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder  holder, int position){
        // Does nothing by default, so the header holder keeps whatever it was created with unless
        // a subclass overrides this.
        return;
    }
    /**
     * 尾部
     * @param holder
     * @param position
     */
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position){
        return;
    }
    /**
     * 数据绑定
     * @param holder
     * @param position
     */
    protected  abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position );


    /**
     * 描述 ： count = data count add header count + footer count
     * @return
     */
    @Override
    public int getItemCount() {
        // Example: with a header, a footer and 5 entities the count is 1 + 1 + 5 = 7 rows.
        return getHeadersCount() + getFootersCount() + getItemEntityCount();
    }
    /**
     * 覆写此方法 返回 实体数据adapter entity count
     * need
     *
     * @return
     */
    public abstract int getItemEntityCount();

    /**
     * 根据实际数据
     * overload
     * @param position
     * @return
     */
    public int getItemEntityViewType(int position) {
        // By default every entity row gets type -1, so a single item layout serves all rows unless
        // a subclass overrides this.
        return -1;
    }

    /**
     * 覆写，增加了 head viewHolder = getHeadersCount, footer viewHolder = getFootersCount
     * @param position
     * @return
     */
    public int getItemViewType(int position) {
        int viewType = -1;

        // Positions below the header count are headers, and the rest are shifted by that count
        // before the subclass is asked. Example with one header and 5 entities: position 3 becomes
        // entity 2, and position 6 falls past the 5 entities, so it is the footer.
        if(position < getHeadersCount() ) {
            viewType = HEADER_VIEWHOLDER;
        } else {
            int adjPosition = position - getHeadersCount();
            int adapterCount = getItemEntityCount();

            if (adjPosition < adapterCount) {
                viewType = getItemEntityViewType(adjPosition);
            } else {
                viewType = FOOTER_VIEWHOLDER;
            }
        }
        return viewType;
    }
    /**
     * 对应的 header count ,当存在 header count > 1 请求覆写此方法
     * @return
     */
    public int getHeadersCount() {
        // At most one header by default, and none while getHeader() returns null.
        return hasHeader() ? 1 : 0;
    }
    /**
     * 对应的 footer count,当存在 footer count > 1 请求覆写此方法
     * @return
     */
    public int getFootersCount() {
        return hasFooter() ? 1 : 0;
    }
    /**
     * 覆写此方法 返回 实体数据adapter entity id
     * need
     *
     * @return
     */
    public long getItemEntityId(int position){
        return  position;
    }

    /**
     * Uses the same mapping as getItemViewType. Header and footer rows get the fixed ids -10000
     * and -10001, and entity rows get getItemEntityId of the shifted position, which by default is
     * that shifted position itself.
     */
    public long getItemId(int position) {
        long itemid = -1;

        if(position < getHeadersCount() ) {
            itemid = HEADER_VIEWHOLDER;
        }else {
            int adjPosition = position - getHeadersCount();
            int adapterCount = getItemEntityCount();

            if (adjPosition < adapterCount) {
                itemid = getItemEntityId(adjPosition);
            } else {
                itemid = FOOTER_VIEWHOLDER;
            }
        }
        return  itemid;
    }
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Nothing is forwarded until a callback is set. Holders are matched by class in the order
        // header, topic item, footer; a holder that matches more than one class goes to the first
        // match, and holders of other classes are ignored.
        if (itemCallback != null) {

            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                itemCallback.onHeaderViewAttachedToWindow(headerHolder);

            } else if (holder instanceof BaseTopicViewHolder) {
                itemCallback.onItemViewAttachedToWindow((BaseTopicViewHolder) holder);

            } else if (holder instanceof FooterViewHolder) {
                itemCallback.onFooterViewAttachedToWindow((FooterViewHolder) holder);
            }
        }
    }
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Uses the same class order as the attach dispatch, so a given holder's attach and detach
        // events reach the same callback branch.
        if (itemCallback != null) {

            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                itemCallback.onHeaderViewDetachedFromWindow(headerHolder);

            } else if (holder instanceof BaseTopicViewHolder) {
                itemCallback.onItemViewDetachedFromWindow((BaseTopicViewHolder) holder);

            } else if (holder instanceof FooterViewHolder) {
                itemCallback.onFooterViewDetachedFromWindow((FooterViewHolder) holder);
            }
        }
    }




    //2// 头部 底部 数据布局 判定
    public boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }
    public boolean isFooterPosition(int position) {
        // The last position comes from the full item count, so the footer is the row after all
        // headers and entities.
        int lastPosition = getItemCount() -1;
        return hasFooter() && position == lastPosition  ;
    }
//3 设置 数据
    /**
     * 设置 header 数据
     * @param header
     */
    public void setHeader(H header) {
        // Only stores the value and does not notify the RecyclerView, so the caller must refresh
        // it after adding or removing a header.
        this.header = header;
    }
    /**
     * 设置 footer 数据
     * @param footer
     */
    public void setFooter(F footer) {
        this.footer = footer;
    }

    protected boolean hasHeader() {
        // Header presence is derived from the stored data, so setting null removes the header row
        // from counts and positions.
        return getHeader() != null;
    }
    protected boolean hasFooter() {
        return getFooter() != null;
    }

    public H getHeader() {
        return header;
    }

    public F getFooter() {
        return footer;
    }


    private H  header;
    private F  footer;
//4 item 更新回调方法

    /***
     * 设置回调
     * @param callback
     */
    public void setRecyclerViewItemCallback(RecyclerViewItemCallback callback) {
        // A new callback takes effect on the next attach or detach event; passing null stops
        // forwarding.
        this.itemCallback = callback;
    }
    private RecyclerViewItemCallback itemCallback;


}
