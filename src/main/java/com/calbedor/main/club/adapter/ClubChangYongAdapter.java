/*
 * Shows a sectioned list of clubs, with one header row per section and one row per ClubEntity.
 * setData first removes from every later section any club already present in the first section and
 * drops sections left empty, then passes the map to SimpleSectionAdapter. Each header string
 * carries its own layout: a comma-separated pair shows a right-hand label that forwards touches to
 * the listener set by setClearOnClickListener, while a semicolon form shows only the left text.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.headerlistview.SimpleSectionAdapter;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.utils.NightModeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClubChangYongAdapter extends SimpleSectionAdapter<ClubEntity> {
	/**
	 * Called from the section header's right-hand label on touch down; it may stay null, in which
	 * case touches are still consumed but nothing happens.
	 */
	private View.OnClickListener clearOnClickListener;
	private Context context;

	public ClubChangYongAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public void setClearOnClickListener(View.OnClickListener clearOnClickListener) {
		this.clearOnClickListener = clearOnClickListener;
	}

	@Override
	public void setData(Map<String, List<ClubEntity>> data) {
		if (data != null) {
			checkMapHasRepetition(data);
		}
		super.setData(data);
	}
	/**
	 * Takes the first section in the map's iteration order as the reference list and removes each
	 * of its clubs from every other section, matching by ClubEntity.equals; the caller's lists and
	 * map are changed in place. Example: sections [A, B], [B, C], [A] end as [A, B], [C], and the
	 * third section is removed.
	 */
	private void checkMapHasRepetition(Map<String, List<ClubEntity>> data) {
		Set<String> keys = data.keySet();
		List<ClubEntity> changYongClubs = null; 
		int i = 0;
		List<String> removeKeys = new ArrayList<String>(data.size());
		for (String key: keys) {
			if (i == 0) {
				i ++;
				changYongClubs = data.get(key);
				continue;
			}
			if(changYongClubs != null) {
				List<ClubEntity> clubs = data.get(key);
				for(ClubEntity changyongClub: changYongClubs) {
					clubs.remove(changyongClub);
				}
				if(clubs.isEmpty()) {
					removeKeys.add(key);
				}
			}
			i++;
		}
		// Keys are collected during the loop and removed afterwards, because removing entries from
		// the map while iterating its key set would fail.
		for(String key: removeKeys) {
			data.remove(key);
		}
	}

	public View getItemView(int section, int position, final View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		final ClubEntity data = (ClubEntity) getItem(section, position);
		if (view == null) {
			// The context must be an Activity, because the inflater is taken from it.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			view = inflater.inflate(R.layout.club_card_my_club_item,
					parent, false);
			holder = new ViewHolder();
			holder.tvClubName = (TextView) view.findViewById(R.id.tv_my_club_item_name);
			holder.tvCollecte = (TextView) view.findViewById(R.id.tv_my_club_item_collecte);
			holder.tvCollecte.setTag(data);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tvClubName.setText(data.getBbsName());
		
		return NightModeHelper.getNightView(view, context);
	}

	@SuppressWarnings("deprecation")
	private void setCollectButtonStyle(boolean isAddCollecte, TextView tvCollecte) {
		if (isAddCollecte) {
			tvCollecte.setText("已收藏");
			tvCollecte.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tvCollecte.setTextColor(context.getResources().getColor(R.color.color02));
			tvCollecte.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.club_card_round_solid09_stroke07_border));
			tvCollecte.setCompoundDrawables(null, null, null, null);
		} else {
			tvCollecte.setText("收藏");
			tvCollecte.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tvCollecte.setTextColor(context.getResources().getColor(R.color.color01));
			tvCollecte.setBackground(context.getResources().getDrawable(R.drawable.club_card_round_stroke01_border));
			
			Drawable drawable = context.getResources().getDrawable(R.drawable.club_card_button_icon_collection);
			// setCompoundDrawables draws nothing without bounds, so the icon is first sized to its
			// minimum width and height.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tvCollecte.setCompoundDrawables(drawable, null,null, null);
		}
	}

	public View getSectionView(int section, View convertView, ViewGroup parent) {
		View view = convertView;
		SectionViewHolder sectionViewHolder = null;
		String baseViewitem = getSection(section);
        if (view == null) {
        	SectionViewHolder holder = new SectionViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.quickindex_main_custom_item, null);   
            sectionViewHolder = new SectionViewHolder();
            sectionViewHolder.txtViewLeft = (TextView)view.findViewById(R.id.main_left);
            sectionViewHolder.txtViewRight = (TextView)view.findViewById(R.id.main_right);
            sectionViewHolder.txtViewLeft.setTextColor(context.getResources().getColor(R.color.color_b4));
            sectionViewHolder.txtViewRight.setTextColor(context.getResources().getColor(R.color.color_b4));
            view.setTag(sectionViewHolder);
		}
		else {
			sectionViewHolder = (SectionViewHolder) view.getTag();
		}
		
		// A header string such as "Left,Right" with exactly two parts fills both labels and puts
		// the clean icon after the right one; more or fewer parts leave the view as it was.
		if(baseViewitem.contains(",")){
			String[] list = baseViewitem.split(",");
			
			 if(list.length == 2){
				 sectionViewHolder.txtViewLeft.setText(list[0]);
				 sectionViewHolder.txtViewRight.setText(list[1]);
				 sectionViewHolder.txtViewRight.setVisibility(View.VISIBLE);
				 Drawable drawable = context.getResources().getDrawable(R.drawable.icon_clean_small);
				 sectionViewHolder.txtViewRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				 sectionViewHolder.txtViewRight.setCompoundDrawablePadding(ScreenUtils.dpToPxInt(context, 5));
				 // Returns true for every event, so the label consumes all touches and the
				 // listener fires on touch down rather than on a completed click.
				 sectionViewHolder.txtViewRight.setOnTouchListener(new View.OnTouchListener() {
					 public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN && clearOnClickListener!=null) {
							clearOnClickListener.onClick(v);
						}
						return true;
					};
				});
			 }
			 
		}
		else if (baseViewitem.contains(";")) {
			// For a header containing a semicolon but no comma, only the text before the first
			// semicolon is shown and the right label is hidden; a header with neither keeps the
			// reused view's previous text.
			String[] list = baseViewitem.split(";");
			sectionViewHolder.txtViewLeft.setText(list[0]);
			sectionViewHolder.txtViewRight.setVisibility(View.GONE);
		}
		return view;
	}

	public interface OnClickListener {
		public void onClick(ClubEntity entity);
	}

	static class ViewHolder {
		TextView tvClubName;
		TextView tvCollecte;
	}
	
	static class SectionViewHolder {
		View contentView;
		TextView txtViewLeft;
		TextView txtViewRight;
	}
}
