/*
 * A vertical LinearLayout that wraps one content view and draws a thin horizontal line beneath it.
 * setBaseView adds both children. onMeasure collapses the view to zero height while it is GONE.
 */
package com.calbedor.main.club.advert.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;

public class DividerItemView extends LinearLayout {

    private View baseView=null;

    public DividerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical orientation stacks the divider under the content view; the other two
        // constructors both end up here.
        setOrientation(VERTICAL);
    }

    public DividerItemView(Context context) {
        this(context, null);
    }

    public DividerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each call appends another content view and another divider. Calling it twice leaves four
     * children, while getBaseView reports only the latest content view.
     */
    public void setBaseView(View baseView){
        this.baseView= baseView;
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        addView(this.baseView, infoParams);


        View view =new View(getContext());
        view.setBackgroundResource(R.color.color14);
        // The line is the screen width less 30dp, so centering leaves about 15dp on each side. Its
        // height is 0.5dp converted to whole pixels.
        int screenWidth = ScreenUtils.getScreenWidth(getContext())-ScreenUtils.dpToPxInt(getContext(),30);
        int height = ScreenUtils.dpToPxInt(getContext(),0.5f);
        infoParams = new LinearLayout.LayoutParams(
                screenWidth,
                 height
        );
        infoParams.gravity=Gravity.CENTER_HORIZONTAL;
        addView(view,infoParams);

    }

    public View getBaseView() {
        return baseView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While GONE the height spec is forced to exactly 0, so measuring yields no height; the
        // width spec is passed through unchanged.
        super.onMeasure(widthMeasureSpec, getVisibility()==GONE?MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY):heightMeasureSpec);
    }
}
