package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host app's font size row: a title and three choices (small, default, large);
 * tapping one selects it and tells the listener its index (written from this plug-in's callers).
 */
public class FontSizeItemView extends LinearLayout {
    private static final String[] NAMES = {"小", "标准", "大"};
    private final TextView[] choices = new TextView[NAMES.length];
    private final TextView title;
    private OnChangeListener listener;
    private int type;

    public FontSizeItemView(Context context) {
        this(context, null);
    }

    public FontSizeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        title = new TextView(context);
        title.setText("字体大小");
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        for (int i = 0; i < NAMES.length; i++) {
            final int index = i;
            TextView choice = new TextView(context);
            choice.setText(NAMES[i]);
            choice.setPadding(20, 10, 20, 10);
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFontSizeType(index);
                    if (listener != null) {
                        listener.onChanged(index);
                    }
                }
            });
            choices[i] = choice;
            addView(choice);
        }
        setFontSizeType(1);
    }

    public void setFontSizeType(int type) {
        this.type = type;
        for (int i = 0; i < choices.length; i++) {
            choices[i].setSelected(i == type);
        }
    }

    public int getFontSizeType() {
        return type;
    }

    public void setTitleSize(float size) {
        title.setTextSize(size);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public interface OnChangeListener {
        void onChanged(int value);
    }
}
