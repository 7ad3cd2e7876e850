/*
 * Bottom-up drawer holding a single-choice list and its own cancel button. The caller supplies the
 * adapter and the item click listener, marks and reads the checked row, and calls changeColor to
 * restyle it. A click on the cancel view closes the drawer if it is open.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.TopicPageManagerOpAdapter;
import com.calbedor.mainlib.common.util.ResUtil;

public class AHManagerOpDrawer extends AHUpDrawer implements View.OnClickListener{
	private LinearLayout mPageTitleArray ;
    private ListView mTitleListView;
    
    private ImageView cancelLine;
    private ImageView listBeforeLine;
    private TextView  mCancelView;
    
    public AHManagerOpDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public AHManagerOpDrawer(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		// The parent's cancel button is turned off before the inflated layout is added; that
		// layout carries its own cancel view, wired to onClick below.
		setCancelButtonEnable(false);
		   View view  = View.inflate(context, R.layout.topic_page_managerop_dialog, null);
		   addDrawerChildView(view);
		   mPageTitleArray	  = (LinearLayout) view.findViewById(R.id.article_page_titlearray_container);
	       mTitleListView 	  = (ListView) view.findViewById(R.id.lv_titlearray_item);
	       // Single choice means checking one row unchecks the previous one, which setItemChecked
	       // and getCheckItemPosition rely on.
	       mTitleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	       cancelLine		  = (ImageView) view.findViewById(R.id.title_cancel_line);
	       listBeforeLine	  = (ImageView) view.findViewById(R.id.title_list_befor_line);
	       mCancelView		  = (TextView)  view.findViewById(R.id.title_item_cancel);
	       mCancelView.setOnClickListener(this);

	}
	
	public void changeColor(){
		cancelLine.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor04"));
		listBeforeLine.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor04"));
		mCancelView.setTextColor(ResUtil.getColor(context, "ahlib_textcolor02"));
		mCancelView.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor03"));
		mPageTitleArray.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor01"));
		mTitleListView.setDivider(new ColorDrawable( ResUtil.getColor(context, "ahlib_bgcolor04")));
	    // setDivider resets the divider height from the drawable, so the 1-pixel height must be
	    // set after it.
	    mTitleListView.setDividerHeight(1);
	}
	
	public int getCheckItemPosition(){
		// Returns ListView.INVALID_POSITION (-1) when no row is checked.
		return mTitleListView.getCheckedItemPosition();
	}
	
	public void setItemChecked(int itemposition){
		mTitleListView.setItemChecked(itemposition,true);
	}
	
	public void setListAdapter(TopicPageManagerOpAdapter adapter){
		mTitleListView.setAdapter(adapter);
	}

	public void setListOnItemClickListener(AdapterView.OnItemClickListener listener){
		mTitleListView.setOnItemClickListener(listener);
	}
	public int getListCount(){
		return mTitleListView.getCount();
	}
	@Override
	public void onClick(View v) {
		// The switch has only a default branch, so every click is handled the same way: the drawer
		// closes and the click then reaches the parent.
		switch (v.getId()) {

		default:
			break;
		}
		if (isOpenDrawer()) {
			closeDrawer();
		}
		super.onClick(v);
	}
	

	    

}
