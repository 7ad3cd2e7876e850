/*
 * Carries the data for a topic page header as plain mutable fields with paired accessors: counts
 * and names as strings, image and link strings, a list of ToppicListBean items, a list of friend
 * entries and an int id. No method computes or checks anything. Every getter hands back the stored
 * reference, so a list obtained from it is the same list the entity holds. Counts such as allCount
 * and topicCount are kept as text and are never parsed here.
 */
package com.calbedor.main.club.bean;

import java.util.List;

/**
 * 话题头部相应实体
 *
 */

public class TopicHeadInfoEntity {

    private String allCount;
    /**
     * Exposed through two accessors, toppicListList() and getToppicListList(), which return the
     * same reference, so changing the result of either changes this field.
     */
    private List<ToppicListBean> toppicListList;
    private String num;                 //组合话题进入话题数
    private List<String> headimgs;      //组合话题头像
    private String img;                 //组合话题简介图片
    private String url;                 //组合的图片
    private String bbsName;             //bbs名称
    private String topicCount;          //bbs精华帖数量
    private String friendCount;         //俱乐部组员
    private String clubPic;             //俱乐部照片
    private String brandHouseUrl;       //品牌馆url
    private String circleFriendNum;                //微信组员字段
    /**
     * Entries are of the inner type ActivityFriendInfo, so each one needs an enclosing
     * TopicHeadInfoEntity to exist.
     */
    private List<ActivityFriendInfo> friendInfos;
    private String activityFriendCount;
    private String scheme;                      //打开native 操作schema
	/**
	 * Being an int, it reads 0 when never set, unlike the String fields, which read null.
	 */
	private int targetId;   //官方帐号id
	private String gcscheme;

    public String getAllCount() {
        return allCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    /**
     * Gives the same result as getToppicListList(), but it lacks the get prefix, so code that
     * finds accessors by JavaBeans naming sees only the other one.
     */
    public List<ToppicListBean> toppicListList() {
        return toppicListList;
    }

    public List<ToppicListBean> getToppicListList() {
        return toppicListList;
    }

    public void setToppicListList(List<ToppicListBean> toppicListList) {
        this.toppicListList = toppicListList;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<String> getHeadimgs() {
        return headimgs;
    }

    public void setHeadimgs(List<String> headimgs) {
        this.headimgs = headimgs;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBbsName() {
        return bbsName;
    }

    public void setBbsName(String bbsName) {
        this.bbsName = bbsName;
    }

    public String getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(String topicCount) {
        this.topicCount = topicCount;
    }

    public String getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(String friendCount) {
        this.friendCount = friendCount;
    }

    public String getClubPic() {
        return clubPic;
    }

    public void setClubPic(String clubPic) {
        this.clubPic = clubPic;
    }

    public String getBrandHouseUrl() {
        return brandHouseUrl;
    }

    public void setBrandHouseUrl(String brandHouseUrl) {
        this.brandHouseUrl = brandHouseUrl;
    }

    public String getActivityFriendCount() {
        return activityFriendCount;
    }

    public void setActivityFriendCount(String activityFriendCount) {
        this.activityFriendCount = activityFriendCount;
    }
    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getCircleFriendNum() {
        return circleFriendNum;
    }

    public void setCircleFriendNum(String circleFriendNum) {
        this.circleFriendNum = circleFriendNum;
    }

    /**
     * Declared as a non-static inner class, so constructing one needs an existing outer instance,
     * as in outer.new ActivityFriendInfo(). Its sex field holds an int code whose values are not
     * defined here.
     */
    public class ActivityFriendInfo {
        private int userId;
        private String userPic;
        private int sex; // 性别

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
    public List<ActivityFriendInfo> getFriendInfos() {
        return friendInfos;
    }

    public void setFriendInfos(List<ActivityFriendInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public String getGcscheme() {
		return gcscheme;
	}

	public void setGcscheme(String gcscheme) {
		this.gcscheme = gcscheme;
	}
}
