package com.calbedor.advertlib.business.request.bean;

/**
 * Stand-in for the ad library's club list ad: its 1-based place in the list (written from this
 * plug-in's callers).
 */
public class TopicAdvertEntity {
    public boolean isHaveAd;
    public int posIndex;
}
