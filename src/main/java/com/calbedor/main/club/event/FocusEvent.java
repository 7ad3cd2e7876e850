/*
 * Event tying an EditText to an int position and a header flag, all fixed by the constructor.
 */
package com.calbedor.main.club.event;

import android.widget.EditText;

public class FocusEvent {
    private EditText editText;
    private int editPosition;
    private boolean isHeader;

    /**
     * p is stored as editPosition and returned by getEditPosition.
     */
    public FocusEvent(EditText editText, int p, boolean isHeader) {
        this.editText = editText;
        this.editPosition = p;
        this.isHeader = isHeader;
    }


    public EditText getFocusEditView() {
        return this.editText;
    }

    public int getEditPosition() {
        return this.editPosition;
    }

    public boolean isHeader() {
        return this.isHeader;
    }
}
