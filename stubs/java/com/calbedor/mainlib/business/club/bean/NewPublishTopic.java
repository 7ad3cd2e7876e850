package com.calbedor.mainlib.business.club.bean;

import java.util.ArrayList;

/**
 * Stand-in for the host app's topic being published: topicmain, topicext and topiccards, sent to
 * the publish API as JSON under these names (Gson, field names as they are).
 */
public class NewPublishTopic {
    private NewTopicMain topicmain;
    private NewTopicext topicext;
    private ArrayList<NewTopicCard> topiccards;

    public NewTopicMain getTopicmain() {
        return topicmain;
    }

    public void setTopicmain(NewTopicMain topicmain) {
        this.topicmain = topicmain;
    }

    public NewTopicext getTopicext() {
        return topicext;
    }

    public void setTopicext(NewTopicext topicext) {
        this.topicext = topicext;
    }

    public ArrayList<NewTopicCard> getTopiccards() {
        return topiccards;
    }

    public void setTopiccards(ArrayList<NewTopicCard> topiccards) {
        this.topiccards = topiccards;
    }
}
