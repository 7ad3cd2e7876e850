/*
 * Plain holder for a forum summary: a count, a series name and id, a list of image strings and two
 * scheme strings. seriesId is a String here, unlike the int series ids in ConcernListEntity. Every
 * accessor stores or returns its value as given.
 */
package com.calbedor.main.club.bean;

import java.util.List;

public class ForumCountInfo {
    private int    count;
    private String seriesname;
    private List<String> imgs;
    private String scheme;
    private String seriesId;



    private String    myCarScheme;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }

    public List<String> getImgs() {
        return imgs;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through getImgs.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getMyCarScheme() {
        return myCarScheme;
    }

    public void setMyCarScheme(String myCarScheme) {
        this.myCarScheme = myCarScheme;
    }
}
