/*
 * Mirrors one row of the favourites table, used for both favourite and browsing-history records.
 * The nested enum's value() gives the typeId to store, so callers pass
 * DbSaveTypeEnum.eClub.value() rather than a bare number. Each new object stamps its own creation
 * time, so a row built now and written later keeps that time unless setTimestamp replaces it.
 */
package com.calbedor.main.club.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//数据库保存的收藏 javabean (favorites 表)
public class FavoritesDBEntity {

    /**
     * 收藏/浏览记录的类型，值即表中的 typeid
     */
    public enum DbSaveTypeEnum {
        eClub(4), // 论坛
        eClubDetail(5);// 帖子

        private int value;

        DbSaveTypeEnum(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    int typeId;// 4 论坛 5 帖子
    int isSync;// 0 未同步 1 已同步
    int action;// 0 添加 1 删除
    int isHistory;
    String timestamp;// 收藏时间
    int contentId;// 论坛id 帖子id
    String content;// 内容 (Gson 串)
    String clickDate;
    String topicNum;// 昨日帖子数
    String icon;// 图标

    /**
     * The timestamp is fixed when the object is created, formatted as "yyyy-MM-dd HH:mm:ss".
     */
    public FavoritesDBEntity() {
        // A new SimpleDateFormat is built on each construction because that class is not
        // thread-safe. HH is the 24-hour clock in the device's default time zone, so an object
        // created at 2:05:09 pm gets a stamp ending in "14:05:09".
        timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setClickDate(String clickDate) {
        this.clickDate = clickDate;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
