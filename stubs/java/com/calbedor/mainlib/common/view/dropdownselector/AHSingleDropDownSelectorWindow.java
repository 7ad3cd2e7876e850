package com.calbedor.mainlib.common.view.dropdownselector;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for the host app's single-choice drop-down selector: here only its item listener,
 * told the tab the selector was opened for (written from this plug-in's callers).
 */
public class AHSingleDropDownSelectorWindow {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int tabIndex, int position, long id);
    }
}
