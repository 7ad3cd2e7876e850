package com.calbedor.mainlib.business.club.bean;

import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;

/**
 * Stand-in for the host app's topic card: ctype (1 picture, 2 text, 4 video, 5 small video,
 * 6 bold text), its text (des), the picture's address (url) and the other attributes of its kind.
 */
public class NewTopicCard {
    private int cardid;
    private String url;
    private String des;
    private int ctype;
    private Otherattributes otherattributes;

    public int getCardid() {
        return cardid;
    }

    public void setCardid(int cardid) {
        this.cardid = cardid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public Otherattributes getOtherAttributes() {
        return otherattributes;
    }

    public void setOtherAttributes(Otherattributes otherattributes) {
        this.otherattributes = otherattributes;
    }

    /** The attributes of an item being written: size of a picture, video ids, bold title. */
    public void setOtherAttributes(PublishEntity entity) {
        Otherattributes o = new Otherattributes();
        switch (entity.getType()) {
            case 1:
                o.setWidth(String.valueOf(entity.getWidth()));
                o.setHeight(String.valueOf(entity.getHeight()));
                break;
            case 4:
                o._vid = entity.get_vid();
                o._type = entity.getOtherattribute_type();
                break;
            case 5:
                o._vid = entity.get_vid();
                o.set_img(entity.get_img());
                break;
            case 6:
                o.setTitle(entity.getBold_title());
                break;
            default:
                break;
        }
        o.setLinkurl(entity.getLinkUrl());
        this.otherattributes = o;
    }
}
