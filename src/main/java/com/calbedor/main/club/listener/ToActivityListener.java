/*
 * Callback that receives the topic entity when an activity entry is clicked.
 */
package com.calbedor.main.club.listener;

import com.calbedor.main.club.bean.TopicEntity;

/**
 * Description: 活动入口点击
 *
 */
public interface ToActivityListener {

    void onTypeClick(TopicEntity themeTypeEntity);
}
