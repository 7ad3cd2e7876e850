/*
 * A horizontal strip of sort choices. setDataList inflates one equally weighted item per
 * ChooseEntity and tags each name TextView with its entity. A tap recolours the items through
 * setTextStatus, then turns the entity's numeric type into a sort key, a quality flag and a type
 * constant for the registered listener. setItemOnClickListener has to be called before the first
 * tap, because onClick calls the listener directly.
 */
package com.calbedor.main.club.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.mainlib.common.bean.ChooseEntity;

import java.util.List;

public class ClubTypeItem extends LinearLayout  implements View.OnClickListener{
  public final static int LAST_REPLY=1;
  public final static int JINGHUA_TOPIC=2;
  public final static int ZUIXIN_PUBLISH=3;
  public final static int QUALITY_TOPIC=4;
	/**
	 * Width weight for each item: 0.25 when there are exactly four entries, 0.33 for any other
	 * count.
	 */
	private float weight=0.33f;
	TextView textView;
	private Context context;
	OnItemOnClickListener onItemOnClickListener;
	@TargetApi(21)
	public ClubTypeItem(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context=context;
		initView();
	}
	public ClubTypeItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		initView();
	}
	public ClubTypeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}
	public ClubTypeItem(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	private void initView() {
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		setLayoutParams(params);
		this.setOrientation(HORIZONTAL);
		setBackgroundResource(R.drawable.club_type_layout_seletor);
	}

	public void setDataList(List<ChooseEntity> categoryList) {
		this.removeAllViews();
		int size=categoryList.size();
		// Set before the loop because initItemView reads weight for each item it builds.
		if(size==4){
			weight=0.25f;
		}else{
			weight=0.33f;
		}

		for (int x = 0; x < size; x++) {
			ChooseEntity entity=categoryList.get(x);
			 View itemView= initItemView(entity);
			 this.addView(itemView);
			 TextView textName=(TextView) itemView.findViewById(R.id.item_name);
			 // The last item hides its divider line, so no separator follows the final entry.
			 if(x==categoryList.size()-1){
				 itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
			 }
			 // The first entry starts highlighted with color02 and the rest use color05, the same
			 // colours setTextStatus applies.
			 if(x==0){
				 textName.setTextColor(getResources().getColor(R.color.color02));
			 }else{
				 textName.setTextColor(getResources().getColor(R.color.color05));
			 }

		}
	}

	private View initItemView(ChooseEntity entity) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.club_collection_type_item, null);
		// A zero width with a weight lets the parent LinearLayout share its width among the items
		// by weight.
		LayoutParams itemlayoutParams = new LayoutParams(
				0, LayoutParams.MATCH_PARENT);
		itemlayoutParams.weight = weight;
		layout.setLayoutParams(itemlayoutParams);
		 textView=(TextView) layout.findViewById(R.id.item_name);
		 textView.setOnClickListener(this);
		 textView.setText(entity.getName());
		// The entity is kept as the tag so onClick and setTextStatus can read it back from the
		// view.
		textView.setTag(entity);
		return layout;
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener){
		this.onItemOnClickListener=onItemOnClickListener;
	}
	public interface OnItemOnClickListener{
		public void typeOnClick(String sortType,String Quality,int type);
	}
	@Override
	public void onClick(View view) {
		ChooseEntity entity=(ChooseEntity) view.getTag();
		setTextStatus(entity.getType());
		// The type string is parsed as an int. For example, "4" sends "postdate" with quality "1".
		// Numbers without a case only recolour the items.
		switch (Integer.parseInt(entity.getType())) {
			case LAST_REPLY:
				onItemOnClickListener.typeOnClick("replydate","0",LAST_REPLY);
				break;
			case JINGHUA_TOPIC:
				onItemOnClickListener.typeOnClick("jing","0",JINGHUA_TOPIC);
				break;
			case ZUIXIN_PUBLISH:
				onItemOnClickListener.typeOnClick("postdate","0",ZUIXIN_PUBLISH);
				break;
			case QUALITY_TOPIC:
				onItemOnClickListener.typeOnClick("postdate","1",QUALITY_TOPIC);
				break;
			default:
				break;
		}

	}
	// Highlights the item whose entity type matches, resetting all others
	public void setTextStatus(String type) {
		for(int x=0;x<getChildCount();x++){
			LinearLayout view =(LinearLayout) getChildAt(x);
			// Expects each item layout to hold a RelativeLayout whose first child carries the
			// entity tag.
			RelativeLayout v= (RelativeLayout) view.getChildAt(0);
			 ChooseEntity entity=(ChooseEntity) v.getChildAt(0).getTag();
			((TextView) v.findViewById(R.id.item_name)).setTextColor(getResources().getColor(R.color.color05));
			// Every item is reset to color05 first, so only matching items end up color02. If
			// nothing matches, no item stays highlighted.
			if(type.equals(entity.getType())){
				((TextView) v.findViewById(R.id.item_name)).setTextColor(getResources().getColor(R.color.color02));
			}
		}
	}
}
