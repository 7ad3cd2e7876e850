/*
 * Generic wrapper for a paged list response: a success code and message, a total and page count, a
 * last id for paging, and the items in resourceList. It also carries club details such as topic
 * and friend counts, picture, circle name, share URL and brand-house URL. Some fields are public
 * and also have accessors, others are public only, and the rest are private with getters and
 * setters. The class is Serializable, so serializing it only works when T and RecommentEntity are
 * serializable as well.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ListDataResult<T> implements Serializable {
	
    /**
     * success is an int code, not a boolean.
     */
    public int success;

    public String message;

    /**
     * The field is named Total with a capital T; getTotal and setTotal read and write it.
     */
    public int Total;

    public int pageCount; // 总共多少页

    /**
     * Keeps the last id as a String for paging that continues after a given item.
     */
    public String lastid;
    private boolean hasAskTopic = false;

    /**
     * Starts as an empty list and has no setter, so callers add items through getResourceList; it
     * is null only if the public field is assigned null.
     */
    public ArrayList<T> resourceList = new ArrayList<T>();

    private int updatecount;//更新数量
    /**
     * Null until it is set, unlike resourceList.
     */
    private ArrayList<RecommentEntity> jinghuaTags;
    
    /**
     * Defaults to false; setLoadCache sets it.
     */
    private boolean isLoadCache = false;
    
    /**
     * Public field with no accessors.
     */
    public boolean isLoadMore;
    
    /**
     * Four String fields declared together, each with its own getter and setter.
     */
    private String topicCount, friendCount, clubPic,bbsName;//话题数量，车友数量，club图片，小圈子名称
    
    private String shareUrl;//分享Url
    public int clubid;
    public String description;
    public String labelname;
    
    public String brandHouseUrl;//品牌馆 url

    /**
     * Public field with a setter and no getter.
     */
    public String mCurrenttype;
    
    public void setmCurrenttype(String mCurrenttype) {
		this.mCurrenttype = mCurrenttype;
	}

	public boolean isLoadCache() {
		return isLoadCache;
	}

	public void setLoadCache(boolean isLoadCache) {
		this.isLoadCache = isLoadCache;
	}

	public int getPageCount() {
        return pageCount;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public String getLastid() {
        return lastid;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ArrayList<T> getResourceList() {
        return resourceList;
    }

    public boolean isHasAskTopic() {
        return hasAskTopic;
    }

    public void setHasAskTopic(boolean hasAskTopic) {
        this.hasAskTopic = hasAskTopic;
    }

	public int getUpdatecount() {
		return updatecount;
	}

	public void setUpdatecount(int updatecount) {
		this.updatecount = updatecount;
	}

	public ArrayList<RecommentEntity> getJinghuaTags() {
		return jinghuaTags;
	}

	public void setJinghuaTags(ArrayList<RecommentEntity> jinghuaTags) {
		this.jinghuaTags = jinghuaTags;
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

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getBbsName() {
		return bbsName;
	}

	public void setBbsName(String bbsName) {
		this.bbsName = bbsName;
	}

	public String getBrandHouseUrl() {
		return brandHouseUrl;
	}

	public void setBrandHouseUrl(String brandHouseUrl) {
		this.brandHouseUrl = brandHouseUrl;
	}

}
