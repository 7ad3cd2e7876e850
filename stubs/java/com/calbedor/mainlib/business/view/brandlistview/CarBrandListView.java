/*
 * setData and setExtraData both end in rebuild, which flattens everything into mRows: the extra
 * entry, with its letter row first when the letter is non-empty, then each map key followed by its
 * brands. The adapter and the click handler index the same mRows, so a position means the same row
 * in both. setData copies each list, so later edits to the caller's lists appear only after
 * another setData. Listeners are copied before notifying, so a callback may add listeners.
 */
package com.calbedor.mainlib.business.view.brandlistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's brand list: brands grouped under their letter (in the order the
 * map gives them), an extra entry on top if one is set, and a tap on a brand told to the
 * listeners. Letter rows are not clickable (written from this plug-in's callers).
 */
public class CarBrandListView extends FrameLayout {

    /** Told which brand was tapped. */
    public interface OnBrandClickListener {
        void onBrand(BrandEntity entity);
    }

    private final ListView mList;
    private final List<Object> mRows = new ArrayList<Object>();
    private final List<OnBrandClickListener> mListeners = new ArrayList<OnBrandClickListener>();
    private final Map<String, List<BrandEntity>> mData = new LinkedHashMap<String, List<BrandEntity>>();
    private String mExtraKey;
    private BrandEntity mExtra;

    public CarBrandListView(Context context) {
        this(context, null);
    }

    public CarBrandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new ListView(context);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object row = mRows.get(position);
                if (row instanceof BrandEntity) {
                    for (OnBrandClickListener l : new ArrayList<OnBrandClickListener>(mListeners)) {
                        l.onBrand((BrandEntity) row);
                    }
                }
            }
        });
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The letter index overlay; this stand-in shows the letters as rows of the list instead. */
    public void showLetterOverlay(Activity activity) {
    }

    public void addBrandClickListener(OnBrandClickListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /** An entry shown first, under the given letter (empty: no letter row). */
    public void setExtraData(String letter, BrandEntity entity) {
        mExtraKey = letter;
        mExtra = entity;
        rebuild();
    }

    /** Shows the brands, a list of them per letter. */
    public void setData(Map<String, ? extends List<? extends BrandEntity>> data) {
        mData.clear();
        if (data != null) {
            for (Map.Entry<String, ? extends List<? extends BrandEntity>> e : data.entrySet()) {
                mData.put(e.getKey(), new ArrayList<BrandEntity>(e.getValue()));
            }
        }
        rebuild();
    }

    private void rebuild() {
        mRows.clear();
        if (mExtra != null) {
            if (mExtraKey != null && mExtraKey.length() > 0) {
                mRows.add(mExtraKey);
            }
            mRows.add(mExtra);
        }
        for (Map.Entry<String, List<BrandEntity>> e : mData.entrySet()) {
            mRows.add(e.getKey());
            mRows.addAll(e.getValue());
        }
        mAdapter.notifyDataSetChanged();
    }

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return mRows.get(position) instanceof BrandEntity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v = new TextView(getContext());
            Object row = mRows.get(position);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            if (row instanceof BrandEntity) {
                v.setText(((BrandEntity) row).getName());
                v.setTextColor(Color.BLACK);
                v.setPadding(pad * 2, pad, pad, pad);
            } else {
                v.setText(String.valueOf(row));
                v.setTextColor(Color.DKGRAY);
                v.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
                v.setPadding(pad, pad / 3, pad, pad / 3);
            }
            return v;
        }
    };
}
