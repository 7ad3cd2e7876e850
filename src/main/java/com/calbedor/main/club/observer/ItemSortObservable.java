/*
 * Process-wide registry of the sortable rows in the edit list, reached through getInstance, so
 * that one call switches all registered rows into or out of sort mode. Rows register once each,
 * with null and duplicates skipped, and stay held until unregisterAll.
 */
package com.calbedor.main.club.observer;

import com.calbedor.main.club.IF.ItemTouchHelperViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑列表中可排序的行：进入和退出排序时一起通知。
 */
public class ItemSortObservable {

    private static final ItemSortObservable sInstance = new ItemSortObservable();
    private final List<ItemTouchHelperViewHolder> mObservers = new ArrayList<ItemTouchHelperViewHolder>();

    public static ItemSortObservable getInstance() {
        return sInstance;
    }

    public void registerObserver(ItemTouchHelperViewHolder observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregisterAll() {
        mObservers.clear();
    }

    /** 进入排序 */
    public void notifySelected() {
        // Iterating over a copy lets an observer register, or clear the list, from inside its
        // callback without a ConcurrentModificationException.
        for (ItemTouchHelperViewHolder o : new ArrayList<ItemTouchHelperViewHolder>(mObservers)) {
            o.onItemSelected();
        }
    }

    /** 退出排序 */
    public void notifyClear() {
        for (ItemTouchHelperViewHolder o : new ArrayList<ItemTouchHelperViewHolder>(mObservers)) {
            o.onItemClear();
        }
    }
}
