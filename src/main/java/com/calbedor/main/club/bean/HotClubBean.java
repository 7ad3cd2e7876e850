/*
 * Describes a club entry with its name, ids, type, an activity-count bean and a list of
 * small-video items. The class is Serializable, so Java serialization only succeeds when
 * ActivenumBean and SmallVideoEntity are serializable too.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;
import java.util.List;

public class HotClubBean implements Serializable {
	private String clubName;
	private ActivenumBean activenum;
	private int clubid;
	private int seriesid;
	private String clubtype;
	/**
	 * Null until it is set; the getter returns the stored list itself and not a copy.
	 */
	private List<SmallVideoEntity> smallvoidelist;
	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public ActivenumBean getActivenum() {
		return activenum;
	}

	public void setActivenum(ActivenumBean activenum) {
		this.activenum = activenum;
	}

	public int getClubid() {
		return clubid;
	}

	public void setClubid(int clubid) {
		this.clubid = clubid;
	}

	public String getClubtype() {
		return clubtype;
	}

	public void setClubtype(String clubtype) {
		this.clubtype = clubtype;
	}

	public int getSeriesid() {
		return seriesid;
	}

	public void setSeriesid(int seriesid) {
		this.seriesid = seriesid;
	}

	public List<SmallVideoEntity> getSmallvoidelist() {
		return smallvoidelist;
	}

	public void setSmallvoidelist(List<SmallVideoEntity> smallvoidelist) {
		this.smallvoidelist = smallvoidelist;
	}
}
