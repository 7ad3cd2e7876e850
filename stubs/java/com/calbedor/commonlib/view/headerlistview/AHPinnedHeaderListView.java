package com.calbedor.commonlib.view.headerlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the host app's commonlib list with section headers: a plain ListView over a
 * {@link SimpleSectionAdapter} that tells taps and long presses by section and position within
 * the section (header and footer views are not told); the section rows scroll with the list
 * (written from this plug-in's callers).
 */
public class AHPinnedHeaderListView extends ListView {

    public AHPinnedHeaderListView(Context context) {
        super(context);
    }

    public AHPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int rawPosition, long id) {
                SimpleSectionAdapter<?> adapter = sectionAdapter(parent);
                int row = rawPosition - ((ListView) parent).getHeaderViewsCount();
                if (adapter == null || row < 0 || row >= adapter.getCount()) {
                    return false;
                }
                int section = adapter.getSectionForPosition(row);
                int position = adapter.getPositionInSectionForPosition(row);
                if (position < 0) {
                    return listener.onSectionLongClick(parent, view, section, id);
                }
                return listener.onItemLongClick(parent, view, section, position, id);
            }
        });
    }

    static SimpleSectionAdapter<?> sectionAdapter(AdapterView<?> parent) {
        Object adapter = parent.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SimpleSectionAdapter ? (SimpleSectionAdapter<?>) adapter : null;
    }

    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            SimpleSectionAdapter<?> adapter = sectionAdapter(parent);
            int row = rawPosition - ((ListView) parent).getHeaderViewsCount();
            if (adapter == null || row < 0 || row >= adapter.getCount()) {
                return;
            }
            int section = adapter.getSectionForPosition(row);
            int position = adapter.getPositionInSectionForPosition(row);
            if (position < 0) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, position, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        boolean onSectionLongClick(AdapterView<?> adapterView, View view, int section, long id);
    }

}
