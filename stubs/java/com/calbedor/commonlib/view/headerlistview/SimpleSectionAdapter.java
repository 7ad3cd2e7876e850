package com.calbedor.commonlib.view.headerlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's commonlib sectioned list adapter: a map of section title to items,
 * laid out in the map's order as one list of section rows each followed by its items
 * (written from this plug-in's callers).
 */
public abstract class SimpleSectionAdapter<T> extends BaseAdapter {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    private final List<String> sections = new ArrayList<String>();
    private final List<List<T>> items = new ArrayList<List<T>>();

    public SimpleSectionAdapter(Context context) {
    }

    public void setData(Map<String, List<T>> data) {
        sections.clear();
        items.clear();
        if (data != null) {
            for (Map.Entry<String, List<T>> e : new LinkedHashMap<String, List<T>>(data).entrySet()) {
                sections.add(e.getKey());
                items.add(e.getValue() != null ? e.getValue() : new ArrayList<T>());
            }
        }
    }

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionView(int section, View convertView, ViewGroup parent);

    public String getSection(int section) {
        return sections.get(section);
    }

    public int getSectionCount() {
        return sections.size();
    }

    public int getCountForSection(int section) {
        return items.get(section).size();
    }

    public Object getItem(int section, int position) {
        return items.get(section).get(position);
    }

    /** The list row of a section's title. */
    public int getPositionForSection(int section) {
        int row = 0;
        for (int s = 0; s < section; s++) {
            row += 1 + items.get(s).size();
        }
        return row;
    }

    public int getSectionForPosition(int row) {
        for (int s = 0; s < sections.size(); s++) {
            int size = 1 + items.get(s).size();
            if (row < size) {
                return s;
            }
            row -= size;
        }
        return -1;
    }

    /** The item's index within its section, -1 for the section's title row. */
    public int getPositionInSectionForPosition(int row) {
        for (int s = 0; s < sections.size(); s++) {
            int size = 1 + items.get(s).size();
            if (row < size) {
                return row - 1;
            }
            row -= size;
        }
        return -1;
    }

    public boolean isSectionHeader(int row) {
        return getSectionForPosition(row) >= 0 && getPositionInSectionForPosition(row) < 0;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (List<T> list : items) {
            count += 1 + list.size();
        }
        return count;
    }

    @Override
    public Object getItem(int row) {
        int section = getSectionForPosition(row);
        int position = getPositionInSectionForPosition(row);
        return position < 0 ? getSection(section) : getItem(section, position);
    }

    @Override
    public long getItemId(int row) {
        return row;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int row) {
        return isSectionHeader(row) ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(row);
        int position = getPositionInSectionForPosition(row);
        if (position < 0) {
            return getSectionView(section, convertView, parent);
        }
        return getItemView(section, position, convertView, parent);
    }
}
