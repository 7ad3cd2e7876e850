/*
 * Holds one entry of an image post's comment list. DouTuDetailCommentServant fills each field from
 * the JSON key of the same name and sets itemType itself. The bean has no logic beyond plain
 * getters and setters, so every field keeps whatever the parser assigned. When a key is absent,
 * that means 0 for numbers and an empty string for text.
 */
package com.calbedor.main.club.doutu.bean;

public class DouTuDetailCommentBean {
	private int id;					// 序号
	private int commentid;			// 评论id
	private int infoid;				// 文章id
	private int type;				// 评论类型   1 普通评论    2 楼层
	/**
	 * Only the two codes named alongside are given a meaning; any other value received is stored
	 * unchanged.
	 */
	private int commentuid;			// 评论人id
	private int replyuid;			// 回复人id
	private int state;				// 状态
	private int isprize;			// 是否可以代金券   0 不可以   1 可以
	private String time;			// 访问时间
	private String showtime;		// 显示时间
	/**
	 * Both content fields keep the HTML markup as received, so a view must render or strip the
	 * tags rather than show the raw text.
	 */
	private String comcontent;		// 用户评论内容(带html标签)
	private String replycontent;	// 回复评论内容(带html标签)
	private String commentname;		// 评论人
	private String commentimg;		// 评论人头像地址
	private String comauthcar;		// 评论人车认证
	private String replyname;		// 回复人
	private String replyimg;		// 回复人头像地址
	/**
	 * Kept as the String received rather than a number, so a test for the zero case has to compare
	 * or parse the text.
	 */
	private String prizecount;      // 代金券金额 (为0无代金券)
	/**
	 * Not read from the response; the list parser assigns the same constant to every comment it
	 * builds.
	 */
	private int itemType;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCommentid() {
		return commentid;
	}
	public void setCommentid(int commentid) {
		this.commentid = commentid;
	}
	public int getInfoid() {
		return infoid;
	}
	public void setInfoid(int infoid) {
		this.infoid = infoid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getCommentuid() {
		return commentuid;
	}
	public void setCommentuid(int commentuid) {
		this.commentuid = commentuid;
	}
	public int getReplyuid() {
		return replyuid;
	}
	public void setReplyuid(int replyuid) {
		this.replyuid = replyuid;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getIsprize() {
		return isprize;
	}
	public void setIsprize(int isprize) {
		this.isprize = isprize;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getShowtime() {
		return showtime;
	}
	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}
	public String getComcontent() {
		return comcontent;
	}
	public void setComcontent(String comcontent) {
		this.comcontent = comcontent;
	}
	public String getReplycontent() {
		return replycontent;
	}
	public void setReplycontent(String replycontent) {
		this.replycontent = replycontent;
	}
	public String getCommentname() {
		return commentname;
	}
	public void setCommentname(String commentname) {
		this.commentname = commentname;
	}
	public String getCommentimg() {
		return commentimg;
	}
	public void setCommentimg(String commentimg) {
		this.commentimg = commentimg;
	}
	public String getComauthcar() {
		return comauthcar;
	}
	public void setComauthcar(String comauthcar) {
		this.comauthcar = comauthcar;
	}
	public String getReplyname() {
		return replyname;
	}
	public void setReplyname(String replyname) {
		this.replyname = replyname;
	}
	public String getReplyimg() {
		return replyimg;
	}
	public void setReplyimg(String replyimg) {
		this.replyimg = replyimg;
	}
	public String getPrizecount() {
		return prizecount;
	}
	public void setPrizecount(String prizecount) {
		this.prizecount = prizecount;
	}
    public int getItemType() {
        return itemType;
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
