/*
 * Feeds a single-choice drop-down ListView from ChooseEntity items, one row per entry showing its
 * name coloured by its checked flag. The caller supplies the data through setList and the hosting
 * ListView through setListView, and both must be set before rows are drawn. As each row is built,
 * getView copies the entry's checked flag into that ListView's checked state.
 */
package com.calbedor.main.club.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.mainlib.common.bean.ChooseEntity;

import java.util.List;

public class SingleDropDownSelectAdapter extends BaseAdapter
{
	private Context mContext;
	private List<ChooseEntity> list;
	private ListView mListView;
	
	public SingleDropDownSelectAdapter(Context context)
	{
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ChooseEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChooseEntity item = getItem(position);
		
		// A new row is inflated on every call and convertView is ignored, so styling such as the
		// hidden last divider never carries over to another row.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.common_select_window_item, null);

		TextView text = (TextView) convertView
				.findViewById(R.id.tv_common_select_window_item);

		View line = convertView
				.findViewById(R.id.v_common_select_window_divider);
		// The divider is forced to 1 pixel high and the full screen width, but only when the
		// inflated view has layout params to change.
		ViewGroup.LayoutParams lineLayoutParams = line.getLayoutParams();
		if (lineLayoutParams != null) {
			lineLayoutParams.height = 1;
			lineLayoutParams.width = ScreenUtils.getScreenWidth(mContext);
		}
		text.setText(item.getName());
		if (item.isChecked()) {
			text.setTextColor(mContext.getResources().getColor(R.color.ahlib_color_a1));
		} else {
			text.setTextColor(mContext.getResources().getColor(R.color.ahlib_color_b1));
		}
		// Only the final row hides its divider. With 5 items, position 4 does so, and INVISIBLE
		// keeps the row height unchanged.
		if(position == list.size()-1)
		{
			line.setVisibility(View.INVISIBLE);
		}
		getListView().setItemChecked(position, list.get(position).isChecked());
		return convertView;
	}

	public ListView getListView() {
		return mListView;
	}

	public void setListView(ListView mListView) {
		this.mListView = mListView;
	}

	public void setList(List<ChooseEntity> list) {
		this.list = list;
	}
}
