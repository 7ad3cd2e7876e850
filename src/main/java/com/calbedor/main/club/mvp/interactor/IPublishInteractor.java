/*
 * Declares the operations behind topic publishing: sending a new or modified topic, saving and
 * reading drafts, and building the entities and cards that make up a topic's content. Publishing
 * takes location as doubles, while saving drafts takes it as strings. Fetching a topic reports
 * through a ResponseListener, while draft reads and the builder methods return their result
 * directly.
 */
package com.calbedor.main.club.mvp.interactor;

import android.content.Context;

import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.mainlib.business.club.bean.NewPublishTopic;
import com.calbedor.mainlib.business.club.bean.NewTopicCard;
import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;
import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface IPublishInteractor {
    /**
     * The entity list is a CopyOnWriteArrayList, whose iterators walk a snapshot, so it can be
     * iterated while it is modified elsewhere.
     */
    void publishTopic(final int sign,final int action,final String title, final ClubEntity clubEntity, final String content,
                      CopyOnWriteArrayList<PublishEntity> publishEntityList, double latitude, double longitude,String address,String city,int seletedPosition);
    void savePublishData(final int action,final String title, final String content, final ClubEntity clubEntity,
                          String latitude, String longitude,String address,String city,String physical,final int draftType);
    /**
     * Asynchronous: the loaded topic arrives through responseListener instead of a return value.
     */
    void getPublishData(int topicId, final ResponseListener<NewPublishTopic> responseListener);
    void deleteDraft(Context context, String draftId);
    void publishModifyTopic(final int sign,final int action,final String title, final String content,NewPublishTopic newPublishTopic,
                      CopyOnWriteArrayList<PublishEntity> publishEntityList, double latitude, double longitude,String address,String city);
    void saveModifyPublishData(final int action,final String title, final String content,
                          String latitude, String longitude,String address,String city,final int draftType,String physical,String physicalItem,String origin, String ref);
    List<PublishEntity> getDraftPublishData(String draftId);
    NewPublishTopic getDraftModifyPublishData(String draftId);
    List<PublishEntity> parseDataByNewPublicTopic(NewPublishTopic newPublishTopic, boolean isModify,String physicalItem, String physicalType);
    int[] getImageSize(String path);
    <T>String convertSaveContent(T clubEntitys);
    ArrayList<NewTopicCard> getCardList(int showType, List<PublishEntity> publishEntityList);
    ArrayList<NewTopicCard> getModifyCardList(int showType, List<PublishEntity> publishEntityList);
    PublishEntity generateImageEntity(SelectImageEntity selectImageEntity);
    PublishEntity generateTextEntity(String content);
}
