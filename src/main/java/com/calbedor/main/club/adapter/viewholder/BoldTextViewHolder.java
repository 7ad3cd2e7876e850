/*
 * Row holder for a bold title block in the topic editor. render ties the EditText to the entity's
 * bold_title through a text watcher and reports focus with the adapter position. On a delete key
 * at the start of the field it posts a delete event for an empty title or a merge event for a
 * non-empty one, and the list owner handles either. changeMode switches between editing and a sort
 * mode that gives the field a fixed two-line height, padding and a dashed outline.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.event.DeleteBoldTextBoxEvent;
import com.calbedor.main.club.event.EditTextChangedEvent;
import com.calbedor.main.club.event.FocusEvent;
import com.calbedor.main.club.event.MergeBoldTextBoxEvent;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;

public class BoldTextViewHolder extends BaseTopicViewHolder {
    public final int padding;
    public final View dashView;
    /**
     * Cached sort-mode height, where 0 means it has not been measured yet, so changeMode computes
     * it on first use.
     */
    private int dragHeight = 0;
    private int index = -1; // 记录按键按下时光标的位置

    private TextWatcher textWatcher;

    public BoldTextViewHolder(View itemView) {
        super(itemView);
        dashView = itemView.findViewById(R.id.dash_box_view);
        padding = ScreenUtils.dpToPxInt(itemView.getContext(), 10);
    }

    @Override
    public void onItemSelected() {
        // Starting a drag enters sort mode, and nothing here leaves it, so that takes a
        // changeMode(false) call.
        changeMode(true);
    }

    @Override
    public void onItemClear() {

    }

    @Override
    public void render() {
        super.render();
        // Removing the previous watcher first stops repeated render calls from stacking watchers
        // that would each write the title and post an event.
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the entity's title in step with every edit, and the key listener below
                // reads the title from the entity.
                publishEntity.setBold_title(s.toString());
                EventBus.getDefault().post(
                        new EditTextChangedEvent());
            }
        };
        editText.addTextChangedListener(textWatcher);
        /*
         * 获得焦点时通知当前输入框及其位置
         */
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    final int editPosition = getAdapterPosition();
                    EventBus.getDefault()
                            .post(new FocusEvent(editText, editPosition, false));
                }
            }
        });

        // The watcher is already attached, so this setText also runs afterTextChanged, which
        // writes the same title back and posts one EditTextChangedEvent.
        editText.setText(publishEntity.getBold_title());
        editText.setTextColor(ResUtil.getColor(itemView.getContext(), "ahlib_textcolor04"));
        editText.getPaint().setFakeBoldText(true);
        editText.setHintTextColor(ResUtil.getColor(itemView.getContext(), "ahlib_textcolor05"));

        if (isShowHint) {
            editText.setHint(R.string.input_publish_content);
        } else {
            editText.setHint("");
        }
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The caret is read on key down, before the key has acted on the text.
                    index = editText.getSelectionStart();
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Only a delete with the caret at position 0 counts, such as backspace at
                        // the very start of the field.
                        if (index == 0) {
                            String title = publishEntity.getBold_title();
                            if (TextUtils.isEmpty(title)) {
                                EventBus.getDefault().post(new DeleteBoldTextBoxEvent(getAdapterPosition()));

                            } else {
                                EventBus.getDefault().post(new MergeBoldTextBoxEvent(getAdapterPosition()));

                            }
                        }
                    }
                    // Reset after every key-up so a caret from an earlier press is not reused.
                    index = -1;
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });

    }

    @Override
    @SuppressLint("NewApi")
    public void changeMode(boolean isUserSort) {
        super.changeMode(isUserSort);
        if (isUserSort) {
            editText.setSelection(0);
            if (dragHeight == 0) {
                int dimensLineSpace = mContext.getResources().getDimensionPixelSize(R.dimen.publish_linespacing);
                LogUtil.i("################dimensLineSpace", dimensLineSpace + "");
                // getLineSpacingExtra exists only from API 16, so older devices take the spacing
                // from the dimension resource instead.
                if (Build.VERSION.SDK_INT < 16) {
                    dragHeight = (editText.getLineHeight() * 2) + dimensLineSpace * 2;
                } else {
                    // A line height of 48 px with 10 px extra spacing gives 48 * 2 + 10 * 2 = 116
                    // px.
                    dragHeight = (editText.getLineHeight() * 2) + (int) editText.getLineSpacingExtra() * 2;
                }
                if (dragHeight == 0) {
                    // Falls back to one fifth of the screen width, which needs setScreenWidth to
                    // have run first.
                    dragHeight = dragImageHeight;
                }
            }
            // An empty title collapses the field to zero height in sort mode, and any other title
            // shows two lines.
            editText.getLayoutParams().height = TextUtils.isEmpty(publishEntity.getBold_title()) ? 0 : dragHeight;
            editText.setPadding(padding, padding, padding, padding);
            dashView.setVisibility(View.VISIBLE);
        } else {
            editText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            editText.setPadding(0, 0, 0, 0);
            // INVISIBLE keeps the dash view's space in the layout while hiding it.
            dashView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setInputFilter() {
        // Replaces any existing filters with the base class's shared length cap.
        editText.setFilters(new InputFilter[]{inputFilter});
    }
}
