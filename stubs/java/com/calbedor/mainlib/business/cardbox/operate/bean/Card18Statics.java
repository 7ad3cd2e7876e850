package com.calbedor.mainlib.business.cardbox.operate.bean;

/**
 * Stand-in for the host app's statistics of one cell of an operate card: card and page tags,
 * card position, cell index, scheme and title, kept for the click report (written from this
 * plug-in's callers).
 */
public class Card18Statics {
    private String cardtag;
    private String pagetag;
    private int cardposition;
    private int index;
    private String scheme;
    private String title;

    public void setCardtag(String cardtag) {
        this.cardtag = cardtag;
    }

    public void setPagetag(String pagetag) {
        this.pagetag = pagetag;
    }

    public void setCardposition(int cardposition) {
        this.cardposition = cardposition;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
