/*
 * Holds one page of favourite posts with its paging counters. Only postsList has a getter, and it
 * returns the stored ArrayList itself, which is null if setPostsList was never called.
 */
package com.calbedor.main.club.bean;

import java.util.ArrayList;

/**
 * 收藏列表接口返回的帖子一页（result.topiclist）。
 * Written from this plug-in's callers.
 */
public class FaPostsListEntity {
    private int pageIndex;
    private int rowCount;
    private int pageCount;
    private ArrayList<Posts> postsList;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public ArrayList<Posts> getPostsList() {
        return postsList;
    }

    public void setPostsList(ArrayList<Posts> postsList) {
        this.postsList = postsList;
    }
}
