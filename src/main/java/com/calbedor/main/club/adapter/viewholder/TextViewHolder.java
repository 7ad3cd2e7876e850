/*
 * Binds a plain text block of a topic editor. render attaches one watcher that copies edits into
 * the bound entity, posts focus changes and sets the hint. It also installs a key listener that
 * asks, through posted events, for the block to be deleted or merged with the one above when the
 * delete key is pressed at the start of the field. changeMode shrinks the field to a fixed
 * two-line box with padding and a dashed frame for sort mode, and restores it afterwards.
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
import com.calbedor.main.club.event.DeleteTextBoxEvent;
import com.calbedor.main.club.event.EditTextChangedEvent;
import com.calbedor.main.club.event.FocusEvent;
import com.calbedor.main.club.event.MergeTextBoxEvent;
import com.calbedor.mainlib.common.util.LogUtil;

public class TextViewHolder extends BaseTopicViewHolder {

    public final View dashView;// 在非整理模式下是有虚线的框
    /**
     * Cached sort-mode height in pixels; 0 means not yet computed.
     */
    private int dragHeight = 0;
    public final int padding;
    /**
     * Cursor position saved on a key's down event, or -1 when none is pending.
     */
    private int index = -1;

    private int type;

    private TextWatcher textWatcher;

    public TextViewHolder(View itemView, int type) {
        super(itemView);
        dashView = itemView.findViewById(R.id.dash_box_view);
        padding = ScreenUtils.dpToPxInt(itemView.getContext(), 10);
        this.type = type;
    }

    @Override
    public void onItemSelected() {
        changeMode(true);
    }

    @Override
    public void onItemClear() {

    }

    @Override
    public void render() {
        super.render();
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
                publishEntity.setContent(s.toString());
                EventBus.getDefault().post(new EditTextChangedEvent());
            }
        };
        editText.addTextChangedListener(textWatcher);

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int editPosition = getAdapterPosition();
                    EventBus.getDefault().post(new FocusEvent(editText, editPosition, false));
                }
            }
        });

        editText.setText(publishEntity.getContent());
        // isShowHint comes from the base holder; for types 6 and 7 the field also takes focus at
        // once.
        if (isShowHint) {
            if (type == 6 || type == 7) {
                editText.setHint("请分享你的观点和经验");
                editText.setFocusable(true);
                editText.requestFocus();
            } else {
                editText.setHint(R.string.input_publish_content);
            }
        } else {
            editText.setHint("");
        }
        /**
         * 删除合并中所需的监听
         */
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The cursor is read on the down event because the field has not yet handled the
                // key then; read on the up event, a delete at position 1 would already have moved
                // it to 0 and wrongly trigger a merge.
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    index = editText.getSelectionStart();//当前光标在输入框的${index}；
                } else if(event.getAction() == KeyEvent.ACTION_UP){
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Only a delete pressed with the cursor at the very start acts on the
                        // block: empty content posts DeleteTextBoxEvent, otherwise
                        // MergeTextBoxEvent, both with this holder's current adapter position.
                        if (index == 0) {
                            String content = publishEntity.getContent();
                            if (TextUtils.isEmpty(content)) {
                                //删除输入框
                                EventBus.getDefault().post(new DeleteTextBoxEvent(getAdapterPosition()));
                            } else {
                                //与上一个输入框合并
                                EventBus.getDefault().post(new MergeTextBoxEvent(getAdapterPosition()));
                            }
                        }
                    }
                    // Reset after every up event so a later up without a matching down can't reuse
                    // a stale position.
                    index = -1;
                }
                // Returning false lets the field still process the key itself.
                return false;
            }
        });
    }

    @SuppressLint("NewApi")
	@Override
    public void changeMode(boolean sortMode) {
        super.changeMode(sortMode);
        if (sortMode) {
            editText.setSelection(0);
            // Computed once as two line heights plus two line spacings, e.g. 40-pixel lines with
            // 8-pixel spacing give 96. Before API 16 the spacing comes from the
            // publish_linespacing dimension, since getLineSpacingExtra is not available there. A
            // result of 0 falls back to dragImageHeight.
            if(dragHeight == 0){
                int dimensLineSpace = mContext.getResources().getDimensionPixelSize(R.dimen.publish_linespacing);
                LogUtil.i("################dimensLineSpace",""+dimensLineSpace);
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
					//if android version < 4.1,no set line spacing for TextView
					dragHeight = editText.getLineHeight()*2+dimensLineSpace*2;
				}else{
					dragHeight = editText.getLineHeight()*2+(int)editText.getLineSpacingExtra()*2;
				}
                if(dragHeight == 0){
                    dragHeight = dragImageHeight;
                }
            }
            // An empty block collapses to zero height in sort mode.
            editText.getLayoutParams().height = TextUtils.isEmpty(publishEntity.getContent()) ? 0 : dragHeight;
            editText.setPadding(padding, padding, padding, padding);
            dashView.setVisibility(View.VISIBLE);
        } else {
            editText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            editText.setPadding(0, 0, 0 ,0);
            dashView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void setInputFilter() {
        // Unlike the image caption, body text gets only the inherited filter and no length cap.
        editText.setFilters(new InputFilter[]{inputFilter});
    }
}
