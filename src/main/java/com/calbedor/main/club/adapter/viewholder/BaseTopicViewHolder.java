/*
 * Base holder for the editable rows of the topic editor list: it binds an EditText found under
 * R.id.text to a PublishEntity, and saveContent copies the field's text back into that entity.
 * Subclasses override render, setInputFilter and the drag callbacks, while changeMode switches the
 * field between editing and a read-only sort mode. setScreenWidth must run before the image sizes
 * are read. publishEntity must be set before saveContent or the shared length filter runs, since
 * both read it.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.main.club.IF.ItemTouchHelperViewHolder;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.PublishTopicActivity;
import com.calbedor.main.club.event.ContentToLengthEvent;
import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;

public abstract class BaseTopicViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

    protected int imageHeight;
    protected int screenWidth;
    public int dragImageHeight;
    public boolean isLastPosition = false;
    protected Context mContext;
    public boolean isShowHint;

    public BaseTopicViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // Marked non-recyclable so RecyclerView does not rebind this holder to another row, and
        // the listeners set in render stay with its own entity.
        setIsRecyclable(false);
        // Every subclass layout needs a view with this id, because changeMode and saveContent use
        // the field without a null check.
        editText = (EditText) itemView.findViewById(R.id.text);
    }


    public void setShowHint(boolean isShowHint) {
        this.isShowHint = isShowHint;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        // For a 1080 px width, 1080 >> 2 is 270 and times 3 gives 810 px, and dragImageHeight is
        // 1080 / 5 = 216 px.
        imageHeight = (this.screenWidth >> 2) * 3;//宽的4分之3做图片的高度
        dragImageHeight = screenWidth / 5;
    }

    public void setIsLastPosition(boolean isLastPosition) {
        this.isLastPosition = isLastPosition;
    }

    public void render() {

    }

    public void changeMode(boolean isUserSort) {
        // Sort mode (true) makes the field unfocusable and disabled so touches go to dragging, and
        // false restores editing.
        editText.setFocusable(!isUserSort);
        editText.setFocusableInTouchMode(!isUserSort);
        editText.setEnabled(!isUserSort);
    }

    public EditText editText;

    public PublishEntity publishEntity;

    public void saveContent() {
        // Needs publishEntity to be set already, otherwise this throws.
        publishEntity.setContent(editText.getText().toString());
    }


    public void setInputFilter() {
    }


    /**
     * 总字数超过20000时截断输入
     */
    protected InputFilter inputFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int i2, int i3) {
            // Returning null tells the framework to accept the source unchanged.
            CharSequence result = null;
            String old = publishEntity.getContent();
            // When the incoming text is a String equal to the stored content, it goes in unchanged
            // without a length check.
            if (old.equals(source)) {
                return result;
            }
            // With TEXTTOTALCOUNT at 19990 and 25 pasted characters, 20015 exceeds the cap, so
            // overCount is 10 and only the first 10 characters are kept.
            if (PublishTopicActivity.TEXTTOTALCOUNT + source.length() > 20000) {
                EventBus.getDefault().post(new ContentToLengthEvent());
                int overCount = 20000 - PublishTopicActivity.TEXTTOTALCOUNT;
                // With the total already at or over 20000 there is no room left, so the new text
                // is dropped.
                if (overCount <= 0) {
                    result = "";
                } else {
                    try {
                        result = source.subSequence(0, overCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
    };


    /**
     * 获取去掉列表头部之后的item在数据中的位置，限制在数据范围内
     *
     * @param headerSize
     * @param itemEntityCount
     * @return
     */
    public int getEntityItemPosition(int headerSize, int itemEntityCount) {
        // With headerSize 1 and 5 entities, adapter position 3 gives 2, position 0 clamps to 0,
        // and position 7 clamps to 4.
        int entityPosition = getAdapterPosition()-headerSize;
        if(entityPosition < 0) {
            entityPosition = 0;
        }
        else if(entityPosition >= itemEntityCount) {
            // With an itemEntityCount of 0 this yields -1 for any non-negative position.
            entityPosition = itemEntityCount -1;
        }
        return entityPosition;
    }
}
