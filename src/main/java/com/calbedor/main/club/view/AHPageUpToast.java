/*
 * Builds a toast whose custom view is a LinearLayout holding one 40dp-high TextView with a warning
 * message, shown at the top of the screen. init() does all construction, so every constructor must
 * set warnText before calling it. On devices that AHPadAdaptUtil reports as neither pad nor
 * foldable, the container and text span the full width and the toast fills horizontally. Otherwise
 * both are a fixed 250dp wide and the toast is centred horizontally. setText swaps the message
 * later, and setPosition moves the toast down by another view's measured height.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;

public class AHPageUpToast extends Toast {

    private Context context;
    /**
     * Message to show; null or empty makes every display path fall back to the built-in default
     * text.
     */
    private String warnText;
    private TextView view;
    private LinearLayout ll;

    public AHPageUpToast(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AHPageUpToast(Context context,String warText,View visableView) {
        super(context);
        this.context = context;
        warnText = warText;
        setPosition(visableView);
        init();
    }

    public  AHPageUpToast(Context context,String warText){
        super(context);
        this.context = context;
        warnText = warText;
        init();
    }

    private void init(){

        ll = new LinearLayout(context);

        // The phone branch lets the container take the full width; the other branch caps it at
        // 250dp.
        if (!AHPadAdaptUtil.isPad(context) && !AHPadAdaptUtil.isFoldable(context)){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(layoutParams);
        }else{
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(context,250), LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(layoutParams);
        }

        view = new TextView(context);
        if (!AHPadAdaptUtil.isPad(context) && !AHPadAdaptUtil.isFoldable(context)){
            // Text row is 40dp tall with 40dp side margins and a 90dp top margin, so it sits below
            // the top edge rather than touching it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.dpToPxInt(context,40));
            layoutParams.setMargins(ScreenUtils.dpToPxInt(context,40), ScreenUtils.dpToPxInt(context,90), ScreenUtils.dpToPxInt(context,40), 0);
            view.setLayoutParams(layoutParams);
        }else{
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(context,250), ScreenUtils.dpToPxInt(context,40));
            layoutParams.setMargins(ScreenUtils.dpToPxInt(context,40), ScreenUtils.dpToPxInt(context,90), ScreenUtils.dpToPxInt(context,40), 0);
            view.setLayoutParams(layoutParams);
        }
        view.setGravity(Gravity.CENTER); // 居中对齐
        // Same fallback rule as setText, so an empty message never shows a blank bar.
        view.setText(TextUtils.isEmpty(warnText) ? "当前网络不可用，请检查网络设置" : warnText);
        view.setBackgroundColor(context.getResources().getColor(R.color.bgcolor42));
        view.setTextColor(context.getResources().getColor(R.color.color09));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        ll.addView(view);
        // Replaces the toast's default view with the container built above.
        setView(ll);
        if (!AHPadAdaptUtil.isPad(context) && !AHPadAdaptUtil.isFoldable(context)){
            // FILL_HORIZONTAL lets the phone toast stretch edge to edge, matching the MATCH_PARENT
            // widths above.
            setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 0);
        }else{
            setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Relies on init() having created the TextView, which every constructor does.
     */
    public void setText(String text){
        warnText = text;
        view.setText(TextUtils.isEmpty(warnText) ? "当前网络不可用，请检查网络设置" : warnText);
    }

    /**
     * getMeasuredHeight() is 0 until the view has been measured, so an unmeasured view gives the
     * same zero offset as null.
     */
    public void setPosition(View visableView){
        if (visableView == null)
            setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 0);
        else {
            setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, visableView.getMeasuredHeight());
        }
    }
}
