package com.calbedor.main.club.listener;

import android.view.View;

import com.calbedor.main.club.view.date.SugerCellData;

/**
 * 卡片中item点击的监听器接口
 */
public interface SugerCardItemListener {
    /**
     * 点击item
     */
    void onCardItemClick(int position, View view, SugerCellData cellData);
}
