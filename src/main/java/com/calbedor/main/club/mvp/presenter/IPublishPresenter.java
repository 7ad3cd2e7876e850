/*
 * Declares what a publish-post presenter offers its screen: loading draft or network data, editing
 * a list of PublishEntity items (text, bold text and image entries added, merged and deleted),
 * validating, auto-saving and deleting drafts, attaching location, and publishing new or modified
 * topics. It also defines the error flags and picture source codes that callers and
 * implementations share.
 */
package com.calbedor.main.club.mvp.presenter;

import android.content.Intent;

import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;

import java.util.List;

public interface IPublishPresenter extends IPresenter{

    //标题为空错误
    int ERROR_TITLE_EMPTY = 0x0001;
    //标题字数过少
    int ERROR_TITLE_SHORT = 0x0001 << 1;
    //标题字数过多
    int ERROR_TITLE_LONG = 0x0001 << 2;
    //内容为空错误
    int ERROR_CONTENT_EMPTY = 0x0001 << 3;
    //内容字数过少
    int ERROR_CONTENT_SHORT = 0x0001 << 4;
    //内容字数过多
    int ERROR_CONTENT_LONG = 0x0001 << 5;
    //发表bbsid不能为空
    int ERROR_BBSID_EMPTY = 0x0001 << 6;

    /**
     * Picture source codes: gallery is 1 and camera is 2.
     */
    int PIC_TYPE_GALLERY = 1;
    int PIC_TYPE_CAMERA = 1 << 1;

    /**
     * Shifting by two gives 4 for gallery and 8 for camera, so the insert variants never equal the
     * plain codes 1 and 2 and one int can tell the two kinds apart.
     */
    int INSERT_PIC_TYPE_GALLERY = PIC_TYPE_GALLERY << 2;
    int INSERT_PIC_TYPE_CAMERA = PIC_TYPE_CAMERA << 2;

    /**
     * 添加新内容在列表最后
     */
    int LAST_POSITION = -1;

    /**
     * 加载本地(草稿)的数据
     */
    void getDraftPublishDatas();

    /**
     * 加载本地(草稿)的数据
     */
    void getDraftModifyPublishDatas();
    
    List<PublishEntity> getPublishEntities();

    /**
     * 初始化编辑模式下的数据
     */
    void initEditDatas(String draftId, ClubEntity clubEntity);

    /**
     * 获取头尾部数据
     */
    void initHeaderAndFooterData();
    /**
     * 给头部数据添加版块数据
     */
    void setTopicTitle(String plateName);

    /**
     * 设置同步状态
     */
    void setIsSyncStatus(String isSync);

    /**
     * 网络加载显示数据
     */
    void loadNetPublishData(int actionType);

    boolean hasContent();

    /**
     * 是否添加文字
     */
    boolean isAddLastTextItem();

    PublishEntity getPublishEntity(int position);

    void addImageItem(int position, int picType, boolean isCut);

    void addTextItem(int position);

    void insertEditTextItem(int position);

    int statisticsEditTextCount();

    /**
     * 合并相邻的文本框
     */
    boolean mergeTextBox(int position);

    /**
     * 合并相邻的文本框
     */
    boolean mergeBoldTextBox(int position);

    void stopAutoSave();

    void startAutoSave();

    void validatePublishEntities();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void deleteItem(int position);

    void deleteTextBox(int position);

    /**
     * 获取草稿id
     */
    String getDraftId();

    /**
     * 设置草稿OldData
     */
    void setDraftOldData(String oldData);

    /**
     * 设置草稿是否和服务器同步
     */
    void setDraftSyncData(int sync);

    /**
     * 设置俱乐部id
     */
    void setClubEntityId(int bbsId);

    void deleteBoldTextBox(int position);

    void saveDraft(boolean showToast, int saveType);

    void deleteDraft();

    /**
     * 校验发表内容的长度
     */
    boolean validatePublishContentLength();

    /**
     * 发表帖子
     */
    void publish(int bbsId, int forumId, int topicId);

    void publishModifyTopic(int bbsId ,int topidId);
    /**
     * 设置位置信息
     */
    void setLocationData(double latitude, double longitude, String city, String address, boolean isLocated);

    /**
     * 移除位置信息
     */
    void removeLocation();

    /**
     * 获取地址信息
     */
    void requestLocation();

    void deleteByImgUrl(String imgUrl);

    void insertImageEditTextWithPosition(int position, int picType, int insertPicType);
}
