/*
 * An immutable event carrying only the list position given at construction, read back through
 * getPosition.
 */
package com.calbedor.main.club.event;

/**
 * 粗体文字框与上一个文字框合并，position 为列表中的位置。
 */
public class MergeBoldTextBoxEvent {
    private int position;

    public MergeBoldTextBoxEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
