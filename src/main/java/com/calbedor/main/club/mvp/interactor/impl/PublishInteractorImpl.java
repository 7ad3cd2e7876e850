/*
 * Moves club forum topics between three shapes: the server's NewPublishTopic (fetched by topic
 * id), editable lists of PublishEntity items, and local draft rows in ClubDraftDb. Reading a draft
 * goes through queryDataByDb, which returns the stored JSON and also pushes title, location and
 * sync state into the presenter, then parses that JSON with Gson into PublishEntity items or with
 * org.json into a NewPublishTopic. Publishing goes the other way: items become NewTopicCard
 * objects, are wrapped with topic main and ext data in a FileUploader and queued on the upload job
 * tool, and new topics are also saved as a draft. The presenter given to the constructor is the
 * only shared state and receives every side-effect update.
 */
package com.calbedor.main.club.mvp.interactor.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.mvp.interactor.IPublishInteractor;
import com.calbedor.main.club.mvp.presenter.IPublishPresenter;
import com.calbedor.main.club.servant.GetNewTopicInfoServant;
import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PublishPostUploadJobTools;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.club.bean.FileUploader;
import com.calbedor.mainlib.business.club.bean.NewPublishTopic;
import com.calbedor.mainlib.business.club.bean.NewTopicCard;
import com.calbedor.mainlib.business.club.bean.NewTopicMain;
import com.calbedor.mainlib.business.club.bean.NewTopicext;
import com.calbedor.mainlib.business.club.bean.Otherattributes;
import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;
import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;
import com.calbedor.mainlib.common.user.MessageHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DateTimeUtil;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.logsystem.AHLogSystem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishInteractorImpl implements IPublishInteractor {
    /**
     * Receives the title, location, club id and sync values found while reading drafts or server
     * topics. It is set once in the constructor and used without a null check, so it must be
     * non-null whenever a draft row or topic main is found.
     */
    private IPublishPresenter mPublishPresenter;

    public PublishInteractorImpl(IPublishPresenter presenter) {
        this.mPublishPresenter = presenter;
    }

    @Override
    public void getPublishData(int topicid, ResponseListener<NewPublishTopic> responseListener) {
        // The fetch is handed to the servant; its result or error goes only to the caller's
        // listener, and nothing is stored on this object.
        GetNewTopicInfoServant getTopicServant = new GetNewTopicInfoServant(topicid);
        getTopicServant.getNewTopicData(responseListener);
    }

    @Override
    public List<PublishEntity> getDraftPublishData(String topicId) {
        // The row is read first because queryDataByDb also pushes draft metadata into the
        // presenter. An empty string comes back when no usable row exists, and parsePublishDatas
        // then returns null.
        String draftOldJsonData = queryDataByDb(topicId);
        return parsePublishDatas(draftOldJsonData);
    }

    /**
     * Loads the draft row for topicId and returns its content JSON at index 2, or an empty string
     * when the row is null or has fewer than five entries. When a row is found it feeds the
     * presenter: index 1 as title, indexes 1 and 2 joined as the old draft data, index 3 as
     * address, 4 and 5 as latitude and longitude, 6 in the same setLocationData slot that
     * parseDataByNewPublicTopic fills with the landmark, and 7 as the sync value, both as an
     * Integer and as the raw string.
     */
    private String queryDataByDb(String topicId) {
        String draftOldJsonData = "";
        List<String> dataByDb = ClubDraftDb.getInstance().getClubById(topicId);
        if (dataByDb != null && dataByDb.size() >= 5) {
            mPublishPresenter.setTopicTitle(dataByDb.get(1));
            draftOldJsonData = dataByDb.get(2);
            mPublishPresenter.setDraftOldData(dataByDb.get(1) + dataByDb.get(2));

            String mLocationAdd = dataByDb.get(3);
            // 0.0d is the fallback value handed to the parser for this coordinate, and the same
            // fallback is used for longitude.
            double mLatitude = NumberFormatUtil.parseDouble(dataByDb.get(4), 0.0d);
            double mLongitude = NumberFormatUtil.parseDouble(dataByDb.get(5), 0.0d);
            mPublishPresenter.setLocationData(mLatitude, mLongitude, mLocationAdd, dataByDb.get(6),
                true);
            // Integer.valueOf throws NumberFormatException for a non-numeric sync column, and
            // nothing in this class catches it, so the exception reaches the caller.
            mPublishPresenter.setDraftSyncData(Integer.valueOf(dataByDb.get(7)));
            mPublishPresenter.setIsSyncStatus(dataByDb.get(7));
        }
        return draftOldJsonData;
    }

    @Override
    public NewPublishTopic getDraftModifyPublishData(String topicId) {
        // Returns null when no draft exists, when the stored JSON is empty, or when it is not
        // valid JSON; in the last case the JSONException is printed and swallowed.
        NewPublishTopic newPublishTopic = null;
        try {
            String draftOldJsonData = queryDataByDb(topicId);
            newPublishTopic = parseModifyPublishDatas(draftOldJsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newPublishTopic;
    }

    /**
     * Parses the draft JSON text passed as topicId into a NewPublishTopic with topicmain, topicext
     * and topiccards. It returns null for a null or empty string and throws JSONException when the
     * text is not a JSON object. Because opt accessors are used, each missing section becomes a
     * null field rather than an error. The topic id read from topicmain, 0 when absent, is handed
     * to the ext and card builders.
     */
    private NewPublishTopic parseModifyPublishDatas(String topicId) throws JSONException {

        if (!TextUtils.isEmpty(topicId)) {
            JSONObject resultObj = new JSONObject(topicId);
            if (resultObj != null) {
                NewPublishTopic newPublishTopic = new NewPublishTopic();

                int topicId_int = 0;
                JSONObject topicmainObj = resultObj.optJSONObject("topicmain");
                newPublishTopic.setTopicmain(getTopicMain(topicmainObj));
                if (topicmainObj != null) {
                    topicId_int = topicmainObj.optInt("topicid");
                }
                JSONObject topicextObj = resultObj.optJSONObject("topicext");
                newPublishTopic.setTopicext(getTopicExt(topicextObj, topicId_int));
                JSONArray topiccardsList = resultObj.optJSONArray("topiccards");
                newPublishTopic.setTopiccards(getTopicCards(topiccardsList, topicId_int));
                return newPublishTopic;
            }
        }
        return null;
    }

    /**
     * Copies six topicmain fields; optInt and optString give 0 and an empty string for absent
     * keys, so a topicmain of {} yields topic id 0 and an empty title. Returns null only when the
     * object itself is missing.
     */
    private NewTopicMain getTopicMain(JSONObject topicmainObj) {
        if (topicmainObj != null) {
            NewTopicMain newTopicMain = new NewTopicMain();
            newTopicMain.setTopicid(topicmainObj.optInt("topicid"));
            newTopicMain.setMemberid(topicmainObj.optInt("memberid"));
            newTopicMain.setBbsid(topicmainObj.optInt("bbsid"));
            newTopicMain.setBbs(topicmainObj.optString("bbs"));
            newTopicMain.setTitle(topicmainObj.optString("title"));
            newTopicMain.setInformfriends(topicmainObj.optInt("informfriends"));
            return newTopicMain;
        }

        return null;
    }

    /**
     * optDouble returns NaN for a missing or non-numeric lat or lon, so a stored ext without
     * coordinates yields NaN here, not 0.
     */
    private NewTopicext getTopicExt(JSONObject topicextObj, int topicId) {
        if (topicextObj != null) {
            NewTopicext newTopicext = new NewTopicext();
            newTopicext.setLandmark(topicextObj.optString("landmark"));
            newTopicext.setLat(topicextObj.optDouble("lat"));
            newTopicext.setLon(topicextObj.optDouble("lon"));
            newTopicext.setPostaddress(topicextObj.optString("postaddress"));
            return newTopicext;
        }

        return null;
    }

    /**
     * Builds one NewTopicCard per array element, in order, keeping cardid, url, description and
     * ctype. Each element must be a JSON object, because optJSONObject returns null for anything
     * else and the optInt call below is made on that result. Returns null when the array is
     * missing.
     */
    private ArrayList<NewTopicCard> getTopicCards(JSONArray topiccardsList, int topicId) {
        if (topiccardsList != null) {
            int listSize = topiccardsList.length();
            ArrayList<NewTopicCard> newTopicCardList = new ArrayList<NewTopicCard>(listSize);
            JSONObject cardObj = null;
            for (int i = 0; i < listSize; ++i) {
                cardObj = topiccardsList.optJSONObject(i);
                NewTopicCard newTopicCard = new NewTopicCard();
                newTopicCard.setCardid(cardObj.optInt("cardid"));
                newTopicCard.setUrl(cardObj.optString("url"));
                newTopicCard.setDes(cardObj.optString("des"));
                newTopicCard.setCtype(cardObj.optInt("ctype"));

                JSONObject otherAttributes = cardObj.optJSONObject("otherattributes");
                if (otherAttributes != null) {

                    Otherattributes otherattributesEntity = null;
                    // ctype selects which otherattributes keys are read: 1 reads width, height and
                    // linkurl; 4 reads _vid and _type; 5 also reads _img; 6 also reads linkurl and
                    // title. For any other ctype the entity stays null, so the card gets a null
                    // attribute object even though otherattributes was present.
                    switch (newTopicCard.getCtype()){
                        case 1://图片
                            otherattributesEntity = new Otherattributes(otherAttributes.optInt("width"), otherAttributes.optInt("height"));
                            otherattributesEntity.setLinkurl(otherAttributes.optString("linkurl"));
                            break;
                        case 4://视频
                            otherattributesEntity = new Otherattributes(otherAttributes.optString("_vid"), otherAttributes.optString("_type"));
                            break;
                        case 5://小视频
                            otherattributesEntity = new Otherattributes(otherAttributes.optString("_vid"), otherAttributes.optString("_type"));
                            otherattributesEntity.set_img(otherAttributes.optString("_img"));
                            break;
                        case 6://粗体文字
                            otherattributesEntity = new Otherattributes(otherAttributes.optString("_vid"), otherAttributes.optString("_type"));
                            otherattributesEntity.setLinkurl(otherAttributes.optString("linkurl"));
                            otherattributesEntity.setTitle(otherAttributes.optString("title"));
                            break;
                    }
                    newTopicCard.setOtherAttributes(otherattributesEntity);
                }
                newTopicCardList.add(newTopicCard);
            }
            return newTopicCardList;
        }

        return null;
    }

    @Override
    public int[] getImageSize(final String path) {
        // inJustDecodeBounds makes the decoder read only the header, so no pixel memory is
        // allocated, and the result is {width, height}. If an exception is thrown before the copy,
        // both entries stay 0.
        int[] imageSize = new int[2];
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            AHBitmapFactory.decodeFile(path, opts);
            imageSize[0] = opts.outWidth;
            imageSize[1] = opts.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageSize;
    }

    @Override
    public void deleteDraft(Context context, String draftID) {
        // A null or empty id does nothing at all.
        if (!TextUtils.isEmpty(draftID)) {
            // Existence is checked before deleting because the unread-count change and broadcast
            // apply only to a draft that was stored; the delete below runs either way.
            boolean draftIsExist = ClubDraftDb.getInstance().draftIsExist(draftID);
            if (draftIsExist) {
                // 修改未读消息数
                MessageHelper.insertDraftMessage(2);
                // 发送自定义广播，更新未读数量
                Intent broacastIntent = new Intent("com.cublic.autohome.msgcount.action");
                IntentHelper.sendBroadcast(context, broacastIntent);
            }
            ClubDraftDb.getInstance().deleteDraftById(draftID);// 删除本地草稿
        }
    }

    /**
     * 解析数据
     * @param draftOldJsonData
     * @return
     */
    private List<PublishEntity> parsePublishDatas(String draftOldJsonData) {
        // Gson returns null for a null or empty JSON string, and any parse error is printed and
        // also turns into null, so callers must handle a null list.
        List<PublishEntity> lst = null;
        Gson gson = new Gson();
        try {
            lst = gson.fromJson(draftOldJsonData, new TypeToken<List<PublishEntity>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lst;
    }

    /**
     * Converts a server or draft NewPublishTopic into editor items and pushes club id, title and
     * location to the presenter along the way; returns null when the topic is null. The landmark
     * is passed in both text slots of setLocationData.
     */
    @Override
    public List<PublishEntity> parseDataByNewPublicTopic(NewPublishTopic newPublishTopic,boolean isDraft, String addr, String landMark) {
        List<PublishEntity> publishList = null;
        if (newPublishTopic != null) {
            NewTopicMain newTopicMain = newPublishTopic.getTopicmain();
            if (newTopicMain != null) {
                //从TopicMain里取出俱乐部id
                mPublishPresenter.setClubEntityId(newTopicMain.getBbsid());
                mPublishPresenter.setTopicTitle(newTopicMain.getTitle());
            }

            NewTopicext newTopicext = newPublishTopic.getTopicext();
            if (newTopicext != null) {
                mPublishPresenter.setLocationData(newTopicext.getLat(), newTopicext.getLon(), newTopicext.getLandmark(), newTopicext.getLandmark(),
                    true);
            }

            ArrayList<NewTopicCard> topiccard = newPublishTopic.getTopiccards();

            // topiccards must be non-null here; parseModifyPublishDatas leaves it null when the
            // JSON has no topiccards array.
            int cardSize = topiccard.size();
            publishList = new ArrayList<PublishEntity>(cardSize);

            for (int i = 0; i < cardSize; ++i) {
                NewTopicCard topicCard = topiccard.get(i);
                PublishEntity publishEntity = new PublishEntity();
                publishEntity.setType(topicCard.getCtype());
                String path = topicCard.getUrl();
                if (!TextUtils.isEmpty(path)) {
                    // A url starting with http goes to returnUrl, anything else is treated as a
                    // local path and goes to image; for example a path such as /storage/a.jpg is
                    // stored as the image.
                    if (path.startsWith("http")) {
                        publishEntity.setReturnUrl(path);
                    } else {
                        publishEntity.setImage(path);
                    }
                }
                //文字
                publishEntity.setContent(topicCard.getDes());
                publishEntity.setCardid(topicCard.getCardid());
                Otherattributes otherattributes = topicCard.getOtherAttributes();
                if (otherattributes != null) {
                    // Width and height arrive as strings and are parsed only when non-empty, so an
                    // image card without a width keeps the entity's default width.
                    if (topicCard.getCtype() == 1) {//1.图片
                        if (!TextUtils.isEmpty(otherattributes.getWidth()) ) {
                            publishEntity.setWidth(NumberFormatUtil.parseInt(otherattributes.getWidth()));
                        }
                        if (!TextUtils.isEmpty(otherattributes.getHeight())){
                            publishEntity.setHeight(NumberFormatUtil.parseInt(otherattributes.getHeight()));
                        }
                        if (!TextUtils.isEmpty(otherattributes.getLinkurl())){
                            publishEntity.setLinkUrl(otherattributes.getLinkurl());
                        }
                    } else if (topicCard.getCtype() == 4) {//4.视频
                        // Video cards copy _vid and _type from the public fields; empty strings
                        // are skipped so the entity's defaults survive.
                        if (!TextUtils.isEmpty(otherattributes._vid)) {
                            publishEntity.set_vid(otherattributes._vid);
                        }
                        if (!TextUtils.isEmpty(otherattributes._type)) {
                            publishEntity.setOtherattribute_type(otherattributes._type);
                        }
                        if (!TextUtils.isEmpty(otherattributes.getLinkurl())){
                            publishEntity.setLinkUrl(otherattributes.getLinkurl());
                        }
                        if (!TextUtils.isEmpty(otherattributes.getLinkurl())){
                            publishEntity.setLinkUrl(otherattributes.getLinkurl());
                        }
                    } else if (topicCard.getCtype() == 5) {//5.视频(小视频)
                        // String:联动url
                        if (!TextUtils.isEmpty(otherattributes.getLinkurl())) {
                            publishEntity.setLinkUrl(otherattributes.getLinkurl());
                        }
                        //String:视频封面
                        if (!TextUtils.isEmpty(otherattributes.get_img())) {
                            publishEntity.set_img(otherattributes.get_img());
                        }
                        //String:视频id
                        if (!TextUtils.isEmpty(otherattributes._vid)) {
                            publishEntity.set_vid(otherattributes._vid);
                        }
                    } else if (topicCard.getCtype() == 6) {//6.粗体文字
                        //String:标题
                        if (!TextUtils.isEmpty(otherattributes.getTitle())) {
                            publishEntity.setBold_title(otherattributes.getTitle());
                        }
                        //String:联动url
                        if (!TextUtils.isEmpty(otherattributes.getLinkurl())) {
                            publishEntity.setLinkUrl(otherattributes.getLinkurl());
                        }
                    } else {
                        String linkurl = otherattributes.getLinkurl();
                        if (!TextUtils.isEmpty(linkurl)) {
                            publishEntity.setLinkUrl(otherattributes.getLinkurl());
                        }

                    }
                }

                publishList.add(publishEntity);
            }
        }
        return publishList;
    }


    /**
     * Builds a new NewPublishTopic from the club and editor items, queues it as an upload job, and
     * then saves the same content as a local draft under draftId. clubEntity and imageAndTextBeans
     * must be non-null, since both are dereferenced without checks.
     */
    @Override
    public void publishTopic(int isSync,int type,String draftId, ClubEntity clubEntity, String title, CopyOnWriteArrayList<PublishEntity> imageAndTextBeans, double latitude, double longitude, String locationAdd, String landMark, int source) {
        //发布主题
        NewPublishTopic newPublishTopic = new NewPublishTopic();
        newPublishTopic.setTopicmain(getNewTopicMain(clubEntity,title));
        int topicid = 0;
        NewTopicMain newTopicMain = newPublishTopic.getTopicmain();
        if (newTopicMain != null) {
            topicid = newTopicMain.getTopicid();
        }
        newPublishTopic.setTopicext(getNewTopicExt(topicid,latitude,longitude,locationAdd,landMark));
        //添加组件
        newPublishTopic.setTopiccards(getCardList(topicid,imageAndTextBeans));
        FileUploader fileUploader = new FileUploader();
        fileUploader.setDraftId(draftId);
        fileUploader.setTitle(title);
        fileUploader.setSource(source);
        fileUploader.isSync = isSync;
        // Types 6 and 7 also store the club's bbs id as the uploader's topic id; savePublishData
        // uses the same pair of types to write 20 instead of 0 in the draft row.
        if (type == 6 || type == 7) {
            fileUploader.setTopicId(String.valueOf(clubEntity.getBbsId()));
        }

        // The uploader gets its own CopyOnWriteArrayList copy, so later adds or removals on the
        // caller's list do not change the queued job, while the PublishEntity objects inside stay
        // shared.
        CopyOnWriteArrayList<PublishEntity> entities = new CopyOnWriteArrayList<>();

        for (int i = 0; i < imageAndTextBeans.size(); i++) {
            PublishEntity entity = imageAndTextBeans.get(i);
            entities.add(entity);
        }
        fileUploader.setImageAndTextList(entities);
        fileUploader.setBbsId(clubEntity.getBbsId()+"");
        fileUploader.setType(type);
        if (!TextUtils.isEmpty(locationAdd)) {

            fileUploader.setLocation(locationAdd);
        }
        // Zero coordinates are treated as no location and left unset on the uploader, although the
        // topic ext built above still carries them.
        if (latitude != 0) {

            fileUploader.setLat(latitude);
        }
        if (longitude != 0) {

            fileUploader.setLon(longitude);
        }
        if (!TextUtils.isEmpty(landMark)) {
            fileUploader.setLandMark(landMark);
        }
        fileUploader.setmNewPublishTopic(newPublishTopic);
        PublishPostUploadJobTools.getInstance().AddJob(fileUploader);

        // Coordinates are stored as strings by concatenation, for example 39.9 becomes "39.9" and
        // 0 becomes "0.0"; the content is the Gson JSON of the full editor list.
        savePublishData(isSync, draftId,title,clubEntity, convertSaveContent(imageAndTextBeans),locationAdd,""+latitude,""+longitude,landMark,type);
    }

    /**
     * Reuses an existing topic: refreshes member id, title and client IP on its topicmain,
     * rebuilds ext and cards from the editor, and queues the upload. Unlike publishTopic it passes
     * the caller's list to the uploader without copying, sets no title, source, bbs id or location
     * on the uploader, and saves no draft. newPublishTopic and its topicmain must be non-null.
     */
    @Override
    public void publishModifyTopic(int isSync,int type, String draftId, String title, NewPublishTopic newPublishTopic, CopyOnWriteArrayList<PublishEntity> imageAndTextBeans, double latitude, double longitude, String locationAdd, String landMark){
        newPublishTopic.setTopicmain(getNewTopicMain(newPublishTopic.getTopicmain(),title));
        int topicid = 0;
        NewTopicMain newTopicMain = newPublishTopic.getTopicmain();
        if (newTopicMain != null) {
            topicid = newTopicMain.getTopicid();
        }
        newPublishTopic.setTopicext(getNewTopicExt(topicid,latitude,longitude,locationAdd,landMark));
        //添加组件
        newPublishTopic.setTopiccards(getCardList(topicid,imageAndTextBeans));

        FileUploader fileUploader = new FileUploader();
        fileUploader.setDraftId(draftId);
        fileUploader.setImageAndTextList(imageAndTextBeans);
        fileUploader.setmNewPublishTopic(newPublishTopic);
        fileUploader.setType(type);
        fileUploader.isSync = isSync;
        PublishPostUploadJobTools.getInstance().AddJob(fileUploader);
    }

    /**
     * 获取TopicCard数据项
     * @param topicid
     * @param imageAndTextBeans
     * @return
     */

    @Override
    public ArrayList<NewTopicCard> getCardList(int topicid, List<PublishEntity> imageAndTextBeans) {
        // Maps items one to one, in order. Each card keeps the PublishEntity itself as its
        // attribute object and uses only returnUrl as url, so an item not yet uploaded gets
        // whatever returnUrl holds, for example the empty string set by generateImageEntity. The
        // list and its items must be non-null.
        int publishSize = imageAndTextBeans.size();
        ArrayList<NewTopicCard> cardList = new ArrayList<NewTopicCard>(publishSize);
        for (int i = 0; i < publishSize; ++i) {
            PublishEntity publish = imageAndTextBeans.get(i);
            NewTopicCard newTopicCard = new NewTopicCard();
            newTopicCard.setCtype(publish.getType());
            newTopicCard.setDes(publish.getContent());
            newTopicCard.setOtherAttributes(publish);
            newTopicCard.setUrl(publish.getReturnUrl());//服务器返回的照片URL
            newTopicCard.setCardid(publish.getCardid());
            cardList.add(newTopicCard);
        }
        return cardList;
    }

    /**
     * 获取TopicCard数据项
     * @param topicid
     * @param imageAndTextBeans
     * @return
     */

    @Override
    public ArrayList<NewTopicCard> getModifyCardList(int topicid, List<PublishEntity> imageAndTextBeans) {
        // Unlike getCardList, this skips null items, falls back to the local image path when
        // returnUrl is empty, and ends with a fresh Otherattributes filled per type: width and
        // height for 1, _vid and _type for 4, _img and _vid for 5, bold title for 6, and nothing
        // for other types.
        int publishSize = imageAndTextBeans.size();
        ArrayList<NewTopicCard> cardList = new ArrayList<NewTopicCard>(publishSize);
        for (int i = 0; i < publishSize; ++i) {
            PublishEntity publish = imageAndTextBeans.get(i);
            if (publish != null) {
                NewTopicCard newTopicCard = new NewTopicCard();
                newTopicCard.setCtype(publish.getType());
                newTopicCard.setDes(publish.getContent());
                newTopicCard.setOtherAttributes(publish);
                String imgUrl = publish.getReturnUrl();
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = publish.getImage();
                }
                newTopicCard.setUrl(imgUrl);//服务器返回的照片URL
                newTopicCard.setCardid(publish.getCardid());

                Otherattributes otherattributes = new Otherattributes();
                if (publish != null) {
                    int type = publish.getType();
                    if (1 == type) {//1为图片
                        // Dimensions become strings by concatenation, for example width 1080
                        // becomes "1080", the string form that parseDataByNewPublicTopic parses
                        // back.
                        otherattributes.setWidth(""+publish.getWidth());
                        otherattributes.setHeight(""+publish.getHeight());
                    } else if (4 == type) {//4为视频
                        otherattributes._vid = publish.get_vid();
                        otherattributes._type = publish.getOtherattribute_type();
                    }else if (5 == type) {//5为小视频
                        otherattributes.set_img(publish.get_img());
                        otherattributes._vid = publish.get_vid();
                    }
                    else if (6 == type) {//6为粗体文字
                        otherattributes.setTitle(publish.getBold_title());
                    }
                }
                newTopicCard.setOtherAttributes(otherattributes);
                cardList.add(newTopicCard);
            }
        }
        return cardList;
    }

    /**
     * Updates an existing topicmain in place with the current user id, title and device IP. Unlike
     * the ClubEntity overload it has no null-user branch, so UserHelper.getUser() must return a
     * user here.
     */
    private NewTopicMain getNewTopicMain(NewTopicMain newTopicMain , String title) {
        newTopicMain.setMemberid(UserHelper.getUser().getUserId());
        newTopicMain.setTitle(title);
        newTopicMain.setClientip(DeviceHelper.getIpAdress());
        return newTopicMain;
    }


    /**
     * Builds a fresh topicmain for a new post; member id falls back to 0 when no user is returned,
     * and bbs type and id come from the club, which must be non-null.
     */
    private NewTopicMain getNewTopicMain(ClubEntity clubEntity,String title) {

        NewTopicMain newTopicMain = new NewTopicMain();

        if(UserHelper.getUser() == null){
            newTopicMain.setMemberid(0);
        }else{
            newTopicMain.setMemberid(UserHelper.getUser().getUserId());
        }

        newTopicMain.setBbs(clubEntity.getBbsType());
        newTopicMain.setBbsid(clubEntity.getBbsId());
        newTopicMain.setTitle(title);
        newTopicMain.setClientip(DeviceHelper.getIpAdress());

        return newTopicMain;
    }

    /**
     * Copies coordinates, address and landmark exactly as given, including 0 coordinates and null
     * strings.
     */
    private NewTopicext getNewTopicExt(int topicid ,double latitude,double longitude,String locationAdd ,String landmark) {
        NewTopicext topicext = new NewTopicext();
        topicext.setLat(latitude);
        topicext.setLon(longitude);
        topicext.setPostaddress(locationAdd);
        topicext.setLandmark(landmark);
        return topicext;
    }

    /**
     * Saves the draft row through addClubDraft and reports the returned status to the log system;
     * with a null club it only logs an error and nothing is saved. A null or empty landmark is
     * stored as an empty string, the save time is formatted yyyy-MM-dd HH:mm:ss, and types 6 and 7
     * are stored as 20, every other type as 0.
     */
    @Override
    public void savePublishData(int isSync,String draftId,String title,ClubEntity clubEntity,String Content ,String address ,String latitude,String longitude,String landmark,int type) {

        LogUtil.d("draft", Content);
        if (TextUtils.isEmpty(landmark)) {
            landmark = "";
        }
        if (clubEntity == null) {
            LogUtil.e("jdoe", "savePublishData---clubEntitiy is Null");
        } else {
            int status  = ClubDraftDb.getInstance().addClubDraft(isSync,draftId,
                    clubEntity.getBbsName(), clubEntity.getBbsType(), clubEntity.getBbsId() + "",
                    title, Content, DateTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"), (type == 6 || type == 7) ? 20 : 0, address, latitude, longitude, landmark
                );
            // The message carries the time, the user id, the draft id and the status returned by
            // addClubDraft; the same user id also fills the first argument of reportErrorLog.
            String errorContent = "时间："+DateTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")+"--用户id="+ UmsAnalytics.getUserId()+"保存草稿（id="+draftId+"）状态="+status+"(1是同步成功)";
            String deviceId = "" + UmsAnalytics.getUserId();
            AHLogSystem.reportErrorLog(deviceId,"",null,1, null,
                            "",133000, 133015, errorContent, "");
        }
    }

    /**
     * Performs the same draft write as savePublishData but takes the club fields as strings,
     * stores type unchanged instead of mapping 6 and 7 to 20, and sends no log report.
     */
    @Override
    public void saveModifyPublishData(int isSync,String draftId,String bbsTitle,String bbsType ,String bbsId,String title,String content,int type,String location,String lat,String lon,String landMark){
        LogUtil.d("draft", content);
        if (TextUtils.isEmpty(landMark)) {
            landMark = "";
        }
        ClubDraftDb.getInstance().addClubDraft(isSync,draftId, bbsTitle, bbsType, bbsId , title, content, DateTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"),type, location, lat, lon,landMark);
    }
    @Override
    public <T> String convertSaveContent(T t) {
        // Serializes any value with a default Gson; publishTopic uses it to store the editor list
        // as the draft content that parsePublishDatas reads back.
        Gson gson = new Gson();
        String content = gson.toJson(t);
        return content;
    }

    @Override
    public PublishEntity generateImageEntity(SelectImageEntity imageEntity) {
        // Type 1 marks an image item and the current time in milliseconds becomes its item id.
        // smallImg and returnUrl start empty, which getModifyCardList reads as not uploaded and
        // replaces with the local path.
        PublishEntity entity = new PublishEntity();
        entity.setType(1);
        entity.setItemId(System.currentTimeMillis());
        entity.setImage(imageEntity.getPath());
        entity.setWidth(imageEntity.getWidth());
        entity.setHeight(imageEntity.getHeight());
        entity.setSmallImg("");
        entity.setReturnUrl("");
        return entity;
    }

    @Override
    public PublishEntity generateTextEntity(String content) {
        // Type 2 marks a text item; only content, type and a millisecond item id are set.
        PublishEntity entity = new PublishEntity();
        entity.setItemId(System.currentTimeMillis());
        entity.setContent(content);
        entity.setType(2);
        return entity;
    }
}
