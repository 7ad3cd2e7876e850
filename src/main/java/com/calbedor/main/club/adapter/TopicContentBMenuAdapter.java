/*
 * List adapter for the table of contents. Each row shows a two-digit running index and the entry
 * text, colored blue when the entry is selected. Rows recycle convertView, with a ViewHolder kept
 * in its tag.
 */
package com.calbedor.main.club.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicContentMenuEntity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.util.FontsUtil;

/**
 * 目录的adapter
 */
public class TopicContentBMenuAdapter extends ArrayListAdapter<TopicContentMenuEntity> {
	private LayoutInflater mInflater;

	public TopicContentBMenuAdapter(Activity context) {
		super(context);
		mInflater = context.getLayoutInflater();
	}

	@SuppressLint("InflateParams")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicContentMenuEntity bean = null;
		// A negative position leaves bean null, and the row then keeps whatever a recycled view
		// last showed.
		if (position >= 0) {
			bean = mList.get(position);
		}
	    ViewHolder holder;
	    if(convertView == null){  
	    	holder = new ViewHolder(); 
	        // Inflated without a parent, so the root's layout parameters from XML are dropped; the
	        // lint suppression above covers this.
	        convertView = mInflater.inflate(R.layout.topic_content_b_menu_item_view, null);  
	        holder.index = (TextView)convertView.findViewById(R.id.topic_content_b_menu_item_index);
	        holder.content = (TextView)convertView.findViewById(R.id.topic_content_b_menu_item_content);
		    convertView.setTag(holder);
	    }  
		else{  
	        holder = (ViewHolder)convertView.getTag();  
		}
		
		if (bean != null) {
			int pos = position + 1;
			// Indexes are one-based and padded to two digits: position 0 gives "01/", position 9
			// gives "10/" and position 11 gives "12/".
			holder.index.setText(((pos < 10) ? ("0" + pos) : pos) + "/");
			holder.index.setTypeface(FontsUtil.getAlternateBoldFont());
			holder.content.setText(bean.getContent());
			// A selected entry gets a fixed blue; every other entry uses the color_b2 resource.
			holder.content.setTextColor(bean.getSelected() ? Color.parseColor("#0055FF") : mContext.getResources().getColor(R.color.color_b2));
		}
		return convertView;
	}
	
	/**
	 * Caches the two TextViews in the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView index;
		TextView content;
	}
}
