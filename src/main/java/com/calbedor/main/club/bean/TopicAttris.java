/*
 * Holds counters for one topic keyed by id: a prize count, a list of head image links, a nega
 * count, a reply count and a type code. Each value passes through a plain getter and setter with
 * no validation.
 */
package com.calbedor.main.club.bean;

import java.util.List;

public class TopicAttris {
    private int id;
    private int prizecount;
    /**
     * Kept as the list reference given to the setter and null until set. This class does not tie
     * its length to prizecount.
     */
    private List<String> prizeheadimgs;
    private int negacount;
    private int replycount;
    private int type;

    public List<String> getPrizeheadimgs() {
        return prizeheadimgs;
    }

    public void setPrizeheadimgs(List<String> prizeheadimgs) {
        this.prizeheadimgs = prizeheadimgs;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrizecount() {
        return prizecount;
    }

    public void setPrizecount(int prizecount) {
        this.prizecount = prizecount;
    }

    public int getNegacount() {
        return negacount;
    }

    public void setNegacount(int negacount) {
        this.negacount = negacount;
    }

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
