package com.calbedor.mainlib.common.view.face;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * Stand-in for the host app's emoji board: a grid of face codes ("[微笑]" ...) and a delete key;
 * tapping one tells the listener, which puts the code into the text box or deletes the code (or
 * character) before the cursor.
 */
public class FaceBoardView extends GridLayout {
    public interface OnFaceClickedListener {
        void onFaceClicked(View view, String faceCode);

        void onBackspaceClicked(View view);
    }

    private static final String[] FACES = {"[微笑]", "[大笑]", "[鼓掌]", "[赞]", "[汽车]", "[加油]", "[再见]"};
    private OnFaceClickedListener mListener;

    public FaceBoardView(Context context) {
        this(context, null);
    }

    public FaceBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
        for (final String face : FACES) {
            addKey(face, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onFaceClicked(v, face);
                    }
                }
            });
        }
        addKey("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackspaceClicked(v);
                }
            }
        });
    }

    private void addKey(String text, View.OnClickListener listener) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setPadding(16, 16, 16, 16);
        key.setOnClickListener(listener);
        addView(key);
    }

    public void setOnFaceClickedListener(OnFaceClickedListener listener) {
        mListener = listener;
    }

    public static void insertFaceCodeInEditText(EditText editText, String faceCode) {
        if (editText == null || faceCode == null) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), faceCode);
    }

    public static void deletePreFaceCodeInEditText(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int cursor = editText.getSelectionStart();
        if (cursor <= 0) {
            return;
        }
        String before = text.subSequence(0, cursor).toString();
        int open = before.lastIndexOf('[');
        if (before.endsWith("]") && open >= 0) {
            text.delete(open, cursor);
        } else {
            text.delete(cursor - 1, cursor);
        }
    }
}
