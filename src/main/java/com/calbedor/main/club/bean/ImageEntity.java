/*
 * Describes one image in a car-image list, holding series, spec, color and category ids,
 * picture-URL prefixes and file names, a share URL and a reply count. It extends BaseEntity and
 * adds only plain fields with getters and setters. categoryPos and categoryCount place the image
 * within its category, and index gives its position.
 */
package com.calbedor.main.club.bean;

public class ImageEntity extends BaseEntity {
	/**
	 * Starts as an empty string, not null, so string concatenation gives "" rather than "null"
	 * before a value is set.
	 */
	private String baseImageUrl = "";
	private String membername;

	/**
	 * picId is a String, unlike the int ids below.
	 */
	private String picId;
	private String specName;
	/**
	 * The big and small prefixes are kept apart from smallPic; the class never joins them into a
	 * full URL.
	 */
	private String bigPicPrefix;
	private String smallPicPrefix;
	private String smallPic;
	private String shareUrl;

	/**
	 * Starts at 0 until a reply count is set.
	 */
	private int replyCount = 0;
	private int index;
	private int seriesId;
	private int specId;
	private int colorId;
	private int categoryId;
	/**
	 * seriesname and lowPrice start as empty strings; the other String fields start as null.
	 */
	private String seriesname = "";
	private String lowPrice = "";
	/**
	 * Both start at 0; for example, the third image of a category of 12 would be set to position 2
	 * or 3 and count 12, depending on the base the callers use.
	 */
	private int categoryPos = 0;
	private int categoryCount = 0;

	public int getCategoryPos() {
		return categoryPos;
	}


	public String getLowPrice() {
		return lowPrice;
	}
 

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	public String getSeriesname() {
		return seriesname;
	}

	public void setSeriesname(String seriesname) {
		this.seriesname = seriesname;
	}

	public void setCategoryPos(int categoryPos) {
		this.categoryPos = categoryPos;
	}

	public int getCategoryCount() {
		return categoryCount;
	}

	public void setCategoryCount(int categoryCount) {
		this.categoryCount = categoryCount;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public String getBaseImageUrl() {
		return baseImageUrl;
	}

	public void setBaseImageUrl(String baseImageUrl) {
		this.baseImageUrl = baseImageUrl;
	}

	public String getMembername() {
		return membername;
	}

	public void setMembername(String membername) {
		this.membername = membername;
	}

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}

	public int getSpecId() {
		return specId;
	}

	public void setSpecId(int specId) {
		this.specId = specId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getColorId() {
		return colorId;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	public String getBigPicPrefix() {
		return bigPicPrefix;
	}

	public void setBigPicPrefix(String bigPicPrefix) {
		this.bigPicPrefix = bigPicPrefix;
	}

	public String getSmallPicPrefix() {
		return smallPicPrefix;
	}

	public void setSmallPicPrefix(String smallPicPrefix) {
		this.smallPicPrefix = smallPicPrefix;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

}
