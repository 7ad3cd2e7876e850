/*
 * One entry in a publish menu, holding an image resource id, a label, a background color, a page
 * type and an item id. The constructor sets all five, taking the item id as its last argument, and
 * after that each field has a setter.
 */
package com.calbedor.main.club.bean;

public class PublishItemBean {
	private int itemId ;
	/**
	 * An int resource id, not a URL.
	 */
	private int itemImageSrc;//显示图片资源id
	private String itemText;//显示文字
	/**
	 * The color is stored as an int value.
	 */
	private int itemImageBackColor;// 显示图片，背景的颜色
	private int itemType;//展示不同类型的页面

	/**
	 * Arguments come in the order image, text, color, type, id, which differs from the field
	 * order, so positional calls must follow this signature.
	 */
	public PublishItemBean(int imageSrc, String text, int backColor,
			int type,int itemid) {
		itemImageSrc = imageSrc;
		itemText = text;
		itemImageBackColor = backColor;
		itemType = type;
		itemId=itemid;
	}

	public int getItemImageSrc() {
		return itemImageSrc;
	}

	public void setItemImageSrc(int itemImageSrc) {
		this.itemImageSrc = itemImageSrc;
	}

	public String getItemText() {
		return itemText;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

	public int getItemImageBackColor() {
		return itemImageBackColor;
	}

	public void setItemImageBackColor(int imageBackColor) {
		this.itemImageBackColor = imageBackColor;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	

}
