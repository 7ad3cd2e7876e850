/*
 * Holds one browsing-history row for the local database, with typeId selecting topic, series or
 * video according to its field comment. The constructor stamps the row at creation with a
 * formatted time string. That time is the device clock, shifted by a saved offset in seconds when
 * SpHelper holds one.
 */
package com.calbedor.main.club.bean;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.util.DateTimeUtil;

//数据库保存的 javabean
public class HistoriesDBEntity {
    /**
     * These fields have package access, so classes in this package can set them without the
     * setters.
     */
    int typeId;//0 话题 1车系 2视频
    String timestamp;//数据库保存的时间
    int contentId;//话题id 车型idId 视频id
    String content;//内容
    String clickDate;
    String topicNum;//参与话题数
    String icon;//图标

    public HistoriesDBEntity() {
        // 本地时间，若有保存的时间差则加上时间差
        long time = System.currentTimeMillis() ;
        // The offset is read before the presence check, but it is only used when
        // containsClubSubTimeStamp is true.
        long subStamp = SpHelper.getClubSubTimeStamp(0);
        if(SpHelper.containsClubSubTimeStamp()){
            // Cuts the time to whole seconds, adds the offset and converts back to milliseconds;
            // for example 1,700,000,000,500 ms with an offset of 30 gives 1,700,000,030,000 ms.
            time = (System.currentTimeMillis() / 1000 + subStamp) * 1000;
        }
        // The pattern keeps second precision, so the milliseconds are lost in the stored string.
        timestamp = DateTimeUtil.getCurrentTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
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

    public String getClickDate() {
        return clickDate;
    }

    public void setClickDate(String clickDate) {
        this.clickDate = clickDate;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
