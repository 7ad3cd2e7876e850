/*
 * Public-field record for one listed post, with no accessors. replyCount starts at zero and every
 * other field takes the Java default.
 */
package com.calbedor.main.club.bean;

public class SuperDriverEntity {

    public String  title;
    public String  imgPath;
    public String  jumpUrl;
    public String  pubTime;
    public int     replyCount = 0;
    public int     posIndex;
    public int     bbsId;
    public String  bbsName;
    public int     topicId;
    public String  bbsType;
    public boolean isHaveContent;
}
