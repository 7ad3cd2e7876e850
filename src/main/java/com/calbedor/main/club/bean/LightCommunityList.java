/*
 * One page of light-community items, with isloadmore held as an int flag and the page index held
 * beside the list.
 */
package com.calbedor.main.club.bean;

import java.util.List;

public class LightCommunityList {
	private List<LightCommunityBean> list;
	private int isloadmore;
	private int pageindex;

	public List<LightCommunityBean> getList() {
		return list;
	}

	public void setList(List<LightCommunityBean> list) {
		this.list = list;
	}

	public int getIsloadmore() {
		return isloadmore;
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public void setIsloadmore(int isloadmore) {
		this.isloadmore = isloadmore;
	}
}
