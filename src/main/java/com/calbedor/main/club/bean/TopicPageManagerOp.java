/*
 * Holds a user's role id, a club id string and a list of TopicPageManager entries, and can be
 * passed around as a Serializable object.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类名称: TopicPageManagerOp.java<br>
 * 类描述: 话题页版主权限实体类<br>
 *
 */
public class TopicPageManagerOp implements Serializable {

    /**
     * Fixed so the serialized form keeps one version id. Serializing also needs every
     * TopicPageManager in opnlist to be serializable, or writing fails.
     */
    private static final long serialVersionUID = 5618773089059030873L;
    // 版主权限列表数据
    private List<TopicPageManager> opnlist;
    // 用户角色
    private int roleid;
    //俱乐部id
    private String masterclubids;
    public List<TopicPageManager> getOpnlist() {
        return opnlist;
    }
    public void setOpnlist(List<TopicPageManager> opnlist) {
        this.opnlist = opnlist;
    }
    public int getRoleid() {
        return roleid;
    }
    public void setRoleid(int roleid) {
        this.roleid = roleid;
    }
    public String getMasterclubids() {
        return masterclubids;
    }
    public void setMasterclubids(String masterclubids) {
        this.masterclubids = masterclubids;
    }
    @Override
    public String toString() {
        return "TopicPageManagerOp [opnlist=" + opnlist + ", roleid=" + roleid + ", masterclubids=" + masterclubids
                + "]";
    }
   
}
