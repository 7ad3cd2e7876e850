package com.calbedor.mainlib.common.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Stand-in for the host app's list adapter that inserts extra rows (ads) into a business adapter:
 * the rows of {@link #setData} sit at their keys (positions in the combined list) as long as the
 * list reaches them; every other position is the wrapped adapter's next row. Views whose tag
 * {@code wrap_adapter_wrapped_view_flag} is a {@link WrappedView} are told their list position
 * (written from this plug-in's callers).
 */
public abstract class WrapperAdapter<T> extends BaseAdapter {

    /** Told the row's position in the combined list each time the row is shown. */
    public interface WrappedView {
        void setRealPosition(int listPosition);
    }

    protected SparseArray<T> mSourceDatas = new SparseArray<T>();
    private final BaseAdapter mSourceAdapter;
    private final Context mContext;
    private int mWrappedFlagId = -1;

    public WrapperAdapter(BaseAdapter sourceAdapter, Context context) {
        mSourceAdapter = sourceAdapter;
        mContext = context;
        if (sourceAdapter != null) {
            sourceAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }
    }

    /** The inserted rows by position; null clears them. */
    public void setData(SparseArray<T> data) {
        mSourceDatas = data == null ? new SparseArray<T>() : data;
        notifyDataSetChanged();
    }

    public abstract View getViewEx(T obj, View convertView, ViewGroup parent);

    public abstract int getItemViewTypeEx(T obj);

    public int getViewTypeCountEx() {
        return 1;
    }

    private int sourceCount() {
        return mSourceAdapter == null ? 0 : mSourceAdapter.getCount();
    }

    /** How many inserted rows the list reaches. */
    private int insertedCount() {
        int count = sourceCount();
        int inserted = 0;
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (mSourceDatas.keyAt(i) <= count + inserted && mSourceDatas.valueAt(i) != null) {
                inserted++;
            } else if (mSourceDatas.keyAt(i) > count + inserted) {
                break;
            }
        }
        return inserted;
    }

    private T insertedAt(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return mSourceDatas.get(position);
    }

    /** The wrapped adapter's position of a combined-list position that is not an inserted row. */
    private int sourcePosition(int position) {
        int before = 0;
        for (int i = 0; i < mSourceDatas.size() && mSourceDatas.keyAt(i) < position; i++) {
            if (mSourceDatas.valueAt(i) != null) {
                before++;
            }
        }
        return position - before;
    }

    @Override
    public int getCount() {
        return sourceCount() + insertedCount();
    }

    @Override
    public Object getItem(int position) {
        T obj = insertedAt(position);
        return obj != null ? obj : mSourceAdapter.getItem(sourcePosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return (mSourceAdapter == null ? 1 : mSourceAdapter.getViewTypeCount()) + getViewTypeCountEx();
    }

    @Override
    public int getItemViewType(int position) {
        T obj = insertedAt(position);
        if (obj != null) {
            return mSourceAdapter.getViewTypeCount() + getItemViewTypeEx(obj);
        }
        return mSourceAdapter.getItemViewType(sourcePosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T obj = insertedAt(position);
        View view = obj != null ? getViewEx(obj, convertView, parent)
                : mSourceAdapter.getView(sourcePosition(position), convertView, parent);
        if (view != null) {
            if (mWrappedFlagId == -1) {
                mWrappedFlagId = mContext.getResources().getIdentifier("wrap_adapter_wrapped_view_flag",
                        "id", mContext.getPackageName());
            }
            Object tag = mWrappedFlagId == 0 ? null : view.getTag(mWrappedFlagId);
            if (tag instanceof WrappedView) {
                ((WrappedView) tag).setRealPosition(position);
            }
        }
        return view;
    }
}
