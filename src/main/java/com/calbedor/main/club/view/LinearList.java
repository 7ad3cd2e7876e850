/*
 * Lays out one child view per adapter item inside a LinearLayout, with no recycling. setAdapter
 * builds every child and remembers each view in a map keyed by its item's hashCode.
 * notifyDataSetChanged walks the positions: it rebinds a child in place when the child's tag
 * equals the item, otherwise it reuses the remembered view or creates a new one, and then trims
 * extra children.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.LinearListBaseAdapter;
import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;

import java.util.HashMap;
import java.util.Map;

public class LinearList extends LinearLayout {

	private LinearListBaseAdapter mAdapter;
	/**
	 * Keyed by item hashCode, so two items with equal hash codes share one entry, and the later
	 * view replaces the earlier.
	 */
	private Map<Integer, View> map;
	
	public void setAdapter(LinearListBaseAdapter mAdapter) {
		this.mAdapter = mAdapter;
		removeAllViews();
		map.clear();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View view = this.mAdapter.getView(i, null);
			if(view != null){
				Object obj = mAdapter.getItem(i);
				map.put(obj.hashCode(), view);
				addView(view);
			}
		}
	}

	public void notifyDataSetChanged() {
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				Object obj = mAdapter.getItem(i);
				View view = getChildAt(i);
				if (view != null) {
					Object obj2 = view.getTag();
					// A child is rebound in place only when the adapter has tagged the view with
					// an item equal to this one. Otherwise the remembered view is re-inserted at
					// this position.
					if (obj.equals(obj2)) {
						mAdapter.getView(i, view);
					} else {
						
						if (map.containsKey(obj.hashCode())) {
							removeView(map.get(obj.hashCode()));
							 View child = mAdapter.getView(i, map.get(obj.hashCode()));
							 addView(child ,i);
						}else {
							 View child = mAdapter.getView(i, null);
							 if(child != null){
								 addView(child ,i);
							 }
						}
					}
				} else {
					View child = mAdapter.getView(i, null);
					if (child != null) {
						map.put(obj.hashCode(), child);
						addView(child ,i);
					}
				}
			}
			// Children beyond the adapter count are removed from the end backwards, so that lower
			// indices stay valid, and their map entries are dropped by tag hash.
			if (mAdapter.getCount() < getChildCount()) {
				for (int i = getChildCount()-1; i >= mAdapter.getCount(); i--) {
					View view = getChildAt(i);
					map.remove(view.getTag().hashCode());
					removeViewAt(i);
				}
			}
			invalidate();
			if(this.getParent().getParent() instanceof CustomScrollView){
				CustomScrollView scrollView = (CustomScrollView) this.getParent().getParent();
				scrollView.loadScreenChild();
			}
		}
	}
	
	/**
	 * 加载原内容到editText
	 */
	public void setTexts(){
		// Pairs child i with item i, and expects each child to contain an EditText with id text
		// and each item to be a PublishEntity.
		for(int i=0; i<this.getChildCount(); i++){
			EditText et = (EditText) this.getChildAt(i).findViewById(R.id.text);
			PublishEntity entity = (PublishEntity) mAdapter.getItem(i);
			et.setText(entity.getContent());
		}
	}

	public LinearList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		map = new HashMap<Integer, View>();
	}

	public LinearList(Context context) {
		super(context);
		init();
	}
}
