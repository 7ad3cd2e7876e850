/*
 * Callbacks that DoubleClick chooses after its wait: one for a lone click, one for two or more
 * clicks.
 */
package com.calbedor.main.club.listener;

import android.view.View;

public interface DoubleClickListener {

    void onSingleClick(View view);

    void onDoubleClick(View view);
    
}
