/*
 * Declares what a publish-post screen exposes to its presenter. This covers list refresh by single
 * position or range, keyboard and focus control, and starting activities with or without a result.
 * It also covers request start, success and failure callbacks, messages and dialogs, the draft
 * save time and sync status, location display, and sort-mode state.
 */
package com.calbedor.main.club.mvp.view;

import android.content.Intent;
import android.view.View;

import com.calbedor.main.club.bean.TopicEditFooter;
import com.calbedor.main.club.bean.TopicEditHeader;
import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;

import java.util.List;

public interface IPublishView {

    void notifyDataSetChanged();

    void showKeyBoard();

    /**
     * IPublishPresenter declares an onActivityResult that takes the same requestCode.
     */
    void navigationActivityForResult(Intent intent, int requestCode);

    void navigationEditPicActivity(PublishEntity entity, int position);

    void notifyItemDataChanged(int position);

    /**
     * 取消其他的 焦点
     */
    void cancleFocus();

    void lastPositionRequestFocus(boolean isPaste);

    void onRequestFailure();

    void onRequestStart();

    void onRequestSuccess();

    void showMsg(String msg, int length);

    void setPublishDatas(List<PublishEntity> publishEntities);

    void hideImageEditText(int position);

    void navigationActivity(Intent intent);

    void dofinish();

    void notifyItemRemove(int position);

    void notifyItemInserted(int position);

    void notifyItemRangeChanged(int positionStart, int itemCount);

    void notifyItemRangeInserted(int positionStart, int count);

    /**
     * 隐藏键盘
     */
    void hideKeyBoard();

    void setSavaDraftTime(String title);

    /**
     * IPublishPresenter has a statisticsEditTextCount that returns an int of the same kind.
     */
    void statisticsEditTextCountChanged(int count);

    /**
     * 设置草稿同步状态
     */
    void setIsSyncStatus(int status);

    /**
     * fromCache also appears on smoothScrollToPosition.
     */
    void setLocationData(String address, boolean fromCache, boolean isOperate);
    void requestLocationFail();
    int getType();

    void setSortOffset(int fromPosition,int toPosotion);

    boolean isSortModel();

    void showNoticeAlertDialog(String message);

    void smoothScrollToPosition(int position, int offset, boolean fromCache);

    void requestFocus(int type, View view);

    void setHeaderAndFooter(TopicEditHeader editHeader, TopicEditFooter topicEditFooter);
}
