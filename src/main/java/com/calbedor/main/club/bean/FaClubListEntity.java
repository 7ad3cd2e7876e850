/*
 * Holds one page of favourite forums: the paging counters and the list itself. The counters have
 * setters only, so only the club list can be read back. It is returned as the same ArrayList that
 * was stored, and it is null until setClubList runs.
 */
package com.calbedor.main.club.bean;

import java.util.ArrayList;

/**
 * 收藏列表接口返回的俱乐部一页（result.clublist）。
 * Written from this plug-in's callers.
 */
public class FaClubListEntity {
    private int pageIndex;
    private int rowCount;
    private int pageCount;
    private ArrayList<Club> clubList;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public ArrayList<Club> getClubList() {
        return clubList;
    }

    public void setClubList(ArrayList<Club> clubList) {
        this.clubList = clubList;
    }
}
