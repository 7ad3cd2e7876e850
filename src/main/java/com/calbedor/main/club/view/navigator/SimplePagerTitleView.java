/*
 * Centred single-line text title for a pager navigator that switches between two colours on
 * selection and reports the rectangle its text actually occupies. The colours come only from the
 * two setters and stay 0 until set. onEnter and onLeave are empty hooks for subclasses. The
 * getContent* methods let an indicator fit the drawn text rather than the whole view.
 */
package com.calbedor.main.club.view.navigator;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Single-line centred text title, drawn in the selected colour while its page is selected and in
 * the normal colour otherwise.
 */
public class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {

    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // Converts 10 dp to pixels and rounds half up; at density 3.0 that is (int) 30.5 = 30 px
        // on each side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public int getContentLeft() {
        // The text is centred, so its left edge is the view's centre minus half the measured text
        // width; a 100 px view at left 200 with 40 px of text gives 200 + 50 - 20 = 230.
        return getLeft() + getWidth() / 2 - (int) textWidth() / 2;
    }

    @Override
    public int getContentTop() {
        // Same centring in the vertical direction, using the font's ascent-to-descent height
        // rather than the height of the glyphs drawn.
        return getTop() + getHeight() / 2 - (int) textHeight() / 2;
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + (int) textWidth() / 2;
    }

    @Override
    public int getContentBottom() {
        return getTop() + getHeight() / 2 + (int) textHeight() / 2;
    }

    /**
     * Measures the whole current text with the view's own paint; null text counts as zero width,
     * so the content bounds collapse to the horizontal centre.
     */
    private float textWidth() {
        CharSequence text = getText();
        return text == null ? 0 : getPaint().measureText(text.toString());
    }

    private float textHeight() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }
}
