/*
 * Binds the title row at the head of a topic editor list. The constructor looks up both title
 * views once, and render picks one by the type passed in. Types 6 and 7 show the title as plain
 * text and hide the input. Any other type shows an editable field whose edits are copied back into
 * the TopicEditHeader given to render, so that header object holds the current title without a
 * separate read.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEditHeader;
import com.calbedor.main.club.event.FocusEvent;
import com.calbedor.mainlib.common.util.ResUtil;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public EditText mTitleEdit;
    private TextView mTitle;
    public View line;

    private int type;

    public HeaderViewHolder(View itemView, int type) {
        super(itemView);
        mTitleEdit = (EditText) itemView.findViewById(R.id.et_title);
        mTitle = (TextView) itemView.findViewById(R.id.tv_ask_title);
        line = itemView.findViewById(R.id.line_header);
        this.type = type;
    }

    public void render(final TopicEditHeader header) {
        if (type == 6 || type == 7) {
            //添加问答标题逻辑区分
            mTitle.setVisibility(View.VISIBLE);
            mTitleEdit.setVisibility(View.GONE);
            mTitle.setText(header.getTitle());
            mTitle.setTextColor(ResUtil.getColor(itemView.getContext(), "ahlib_textcolor06"));
        } else {
            mTitle.setVisibility(View.GONE);
            mTitleEdit.setVisibility(View.VISIBLE);
            mTitleEdit.setText(header.getTitle());
            mTitleEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes each edit back into the same header object, so the title a caller
                    // later reads from it matches what is on screen.
                    header.setTitle(s.toString());
                }
            });
            mTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // On gaining focus the cursor moves to the end of the existing title, then
                        // a FocusEvent is posted with position -1 and true, where the body holders
                        // post their adapter position and false.
                        int index = mTitleEdit.getText()
                                .length();
                        mTitleEdit.setSelection(index);
                        EventBus.getDefault().post(new FocusEvent(mTitleEdit, -1, true));
                    }
                }
            });
        }
    }
}
