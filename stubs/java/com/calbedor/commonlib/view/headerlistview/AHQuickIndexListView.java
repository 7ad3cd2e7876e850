package com.calbedor.commonlib.view.headerlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host app's commonlib quick-index list: an {@link AHPinnedHeaderListView} with
 * a column of index letters on the right (the first letter of each section title); a tap on a
 * letter scrolls to that section (written from this plug-in's callers).
 */
public class AHQuickIndexListView extends FrameLayout {

    private final AHPinnedHeaderListView listView;
    private final LinearLayout letterView;
    private SimpleSectionAdapter<?> adapter;
    private boolean letterShowed = true;

    private final DataSetObserver letterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillLetters();
        }
    };

    public AHQuickIndexListView(Context context) {
        this(context, null);
    }

    public AHQuickIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new AHPinnedHeaderListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        letterView = new LinearLayout(context);
        letterView.setOrientation(LinearLayout.VERTICAL);
        letterView.setGravity(Gravity.CENTER);
        addView(letterView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    public AHPinnedHeaderListView getPinnedHeaderListView() {
        return listView;
    }

    public void setAdapter(SimpleSectionAdapter<?> adapter) {
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.unregisterDataSetObserver(letterObserver);
        }
        if (this.adapter != adapter && adapter != null) {
            adapter.registerDataSetObserver(letterObserver);
        }
        this.adapter = adapter;
        listView.setAdapter(adapter);
        fillLetters();
    }

    public Object getItem(int section, int position) {
        return adapter == null ? null : adapter.getItem(section, position);
    }

    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    public void setOnItemClickListener(AHPinnedHeaderListView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AHPinnedHeaderListView.OnItemLongClickListener listener) {
        listView.setOnItemLongClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }

    public void setDivider(Drawable divider) {
        listView.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    public void setLetterListViewShowed(boolean showed) {
        letterShowed = showed;
        letterView.setVisibility(showed ? View.VISIBLE : View.GONE);
    }

    private void fillLetters() {
        letterView.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int s = 0; s < adapter.getSectionCount(); s++) {
            String title = adapter.getSection(s);
            TextView letter = new TextView(getContext());
            letter.setText(title == null || title.isEmpty() ? "#" : title.substring(0, 1));
            letter.setTextColor(Color.DKGRAY);
            letter.setPadding(12, 2, 12, 2);
            final int section = s;
            letter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.setSelection(listView.getHeaderViewsCount() + adapter.getPositionForSection(section));
                }
            });
            letterView.addView(letter);
        }
        letterView.setVisibility(letterShowed ? View.VISIBLE : View.GONE);
    }
}
