/*
 * Builds and sends the club section's analytics events. Each public method makes a new parameter
 * map (ClubUmsParam, or its supertype UmsParams), fills in the keys that event needs, and hands
 * the map to one UmsAnalytics posting call. Most keys are passed with a numbered slot; a few extra
 * keys go through the two-argument put with no slot. The map is discarded after the post. Many
 * methods read the current user id from UmsAnalytics at the moment of the call. The two
 * list-exposure methods turn a SparseArray of beans into a JSON array string through private
 * helpers before posting. No state is carried between calls apart from the static fields.
 */
package com.calbedor.main.club.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.calbedor.main.club.bean.ClubBean;
import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.main.club.constant.AHUMSContants;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PvAnalyticsUtil {
    /**
     * Event names for the share flow: a share click, then the chosen channel, then the returned
     * result. The methods below that take int arguments post the same three names as literal
     * strings.
     */
    private static String SHARE_EVENT = "share_event";
    private static String SHARE_TYPE = "share_type";
    private static String SHARE_RETURN_STATE = "share_return_state";

    /**
     * Log tag used only by the verbose log in createCarSerisePageSecondList.
     */
    private static String TAG = "PvAnalyticsUtil";

    /**
     * Public and static, so a single value is shared by every caller in the process, and any class
     * can change it. No method in this class reads it.
     */
    public static boolean isGamePage = false;

    /**
     * Changes the map it is given by adding ab_version "1" with no slot number, then returns that
     * same object. This lets a call wrap the argument inline, as createClubListCardType does; a
     * ClubUmsParam can be passed because it is a UmsParams.
     */
    public static UmsParams getValueWithABParam(UmsParams params) {
        params.put("ab_version", "1");
        return params;
    }

    /**
     * First step of the share flow, for callers that hold ids as strings. seriesid and specid are
     * always sent as "0" in slots 3 and 4.
     */
    public static void clickShareTypePv(String objTypeid, String objectId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objecttypeid", objTypeid, 1);
        param.put("objectid", objectId, 2);
        param.put("seriesid", "0", 3);
        param.put("specid", "0", 4);
        UmsAnalytics.postEventWithParams(SHARE_EVENT, param);
    }

    /**
     * Same keys as clickShareTypePv plus the chosen channel under "sharetype" in slot 5. It is
     * posted through the select variant of the posting calls.
     */
    public static void postShareTypePv(String objTypeid, String objectId, String type) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objecttypeid", objTypeid, 1);
        param.put("objectid", objectId, 2);
        param.put("seriesid", "0", 3);
        param.put("specid", "0", 4);
        param.put("sharetype", type, 5);
        UmsAnalytics.postEventSelectWithParams(SHARE_TYPE, param);
    }

    /**
     * Same map as postShareTypePv, posted through the success variant under the return-state event
     * name.
     */
    public static void postShareSuccessPv(String objTypeid, String objectId, String type) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objecttypeid", objTypeid, 1);
        param.put("objectid", objectId, 2);
        param.put("seriesid", "0", 3);
        param.put("specid", "0", 4);
        param.put("sharetype", type, 5);
        UmsAnalytics.postEventWithSuccessParams(SHARE_RETURN_STATE, param);
    }

    /**
     * Posts "user_behavior" from ints. The names and the keys do not match: itemType goes to
     * userid1, the caller's userId goes to objectid, dataId to seriesid and bbsId to specid, while
     * userid2 is the current analytics user. Any exception thrown while building or posting, such
     * as from the location lookup, is caught and logged, so a failure never reaches the caller.
     */
    public static void createPvParamsForUserBehavior(int behaviorType, int itemType, int dataId, int bbsId,
            int userId) {
        try {
            UmsParams params = new UmsParams();
            params.put("typeid", String.valueOf(behaviorType), 1);
            // Appending "" gives the same decimal text as String.valueOf, for example 3 becomes
            // "3".
            params.put("userid1", itemType + "", 2);
            params.put("userid2", String.valueOf(UmsAnalytics.getUserId()), 3);
            params.put("seriesid", String.valueOf(dataId), 4);
            params.put("specid", String.valueOf(bbsId), 5);
            // Longitude and latitude are read from the LocationHelper singleton when the event is
            // sent, and are passed on exactly as returned.
            params.put("lotid", LocationHelper.getInstance().getCurrentLongitude(), 6);
            params.put("latid", LocationHelper.getInstance().getCurrentLatitude(), 7);
            params.put("objectid", String.valueOf(userId), 8);
            UmsAnalytics.postEventWithParams("user_behavior", params);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    /**
     * Overload that differs only in slot 8: objectid takes the source string as given, not a
     * number converted to text. Every other key is filled the same way, and the same catch-and-log
     * applies.
     */
    public static void createPvParamsForUserBehavior(int behaviorType, int itemType, int dataId, int bbsId,
            String source) {
        try {
            UmsParams params = new UmsParams();
            params.put("typeid", String.valueOf(behaviorType), 1);
            params.put("userid1", String.valueOf(itemType), 2);
            params.put("userid2", String.valueOf(UmsAnalytics.getUserId()), 3);
            params.put("seriesid", String.valueOf(dataId), 4);
            params.put("specid", String.valueOf(bbsId), 5);
            params.put("lotid", LocationHelper.getInstance().getCurrentLongitude(), 6);
            params.put("latid", LocationHelper.getInstance().getCurrentLatitude(), 7);
            params.put("objectid", source, 8);
            UmsAnalytics.postEventWithParams("user_behavior", params);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    /**
     * Click on the car-friends entry of a club list page, keyed by the current user and the club
     * id.
     */
    public static void createCarFriendsEntranceClickPv(int mClubId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("clubId", String.valueOf(mClubId), 2);
        UmsAnalytics.postEventWithParams("club_list_page_car_friends", param);
    }

    /**
     * Favourite-collect click; typeId in slot 3 tells the kinds of click apart under one event
     * name.
     */
    public static void createCollectClickPv(int typeId, int mClubId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("clubId", String.valueOf(mClubId), 2);
        param.put("typeid", String.valueOf(typeId), 3);
        UmsAnalytics.postEventWithParams("club_main_list_collect", param);
    }

    /**
     * Posts "club_dialog_show" as a click-style post, even though the name refers to showing the
     * dialog.
     */
    public static void createClubDialogClickPv(int typeId, int objectId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("typeid", String.valueOf(typeId), 2);
        param.put("objectid", String.valueOf(objectId), 3);
        UmsAnalytics.postEventWithParams("club_dialog_show", param);
    }

    /**
     * The two favourite events take their names from AHUMSContants rather than literals, so
     * renaming must happen there.
     */
    public static void createClubMyFavouriteDeleteClickPv(int clubId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("clubId", String.valueOf(clubId), 2);
        UmsAnalytics.postEventWithParams(AHUMSContants.CLUB_MY_FAVOURITE_DELETE, param);
    }

    public static void createClubMyFavouriteClickPv(int clubId, int typeId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("clubId", String.valueOf(clubId), 2);
        param.put("typeid", String.valueOf(typeId), 3);
        UmsAnalytics.postEventWithParams(AHUMSContants.CLUB_MY_FAVOURITE, param);
    }


    /**
     * typeid is put first but given slot 2, and userid is put second with slot 1. The map is then
     * passed through getValueWithABParam, so this event also carries ab_version "1".
     */
    public static void createClubListCardType(int typeId, int objectId, int position) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", String.valueOf(typeId), 2);
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", String.valueOf(objectId), 3);
        param.put("position", String.valueOf(position), 4);
        UmsAnalytics.postEventWithParams("club_list_card_type", getValueWithABParam(param));
    }

    /**
     * seriesId is passed as text, and the bbsId argument is sent under clubId.
     */
    public static void createBrandMallClickPv(String seriesId, int bbsId) {
        ClubUmsParam mCarSerisePageUmsParam = new ClubUmsParam();
        mCarSerisePageUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        mCarSerisePageUmsParam.put("seriesid", seriesId, 2);
        mCarSerisePageUmsParam.put("clubId", String.valueOf(bbsId), 3);
        UmsAnalytics.postEventWithParams("club_series_car_brand_store", mCarSerisePageUmsParam);
    }

    /**
     * Cancel and go clicks for the same prompt are posted as two event names, both with an empty
     * parameter map.
     */
    public static void createClubSendIpadCancelClick() {
        ClubUmsParam param = new ClubUmsParam();
        UmsAnalytics.postEventWithParams("club_send_ipad_cancel", param);
    }

    /**
     * The chat-page get and chat-page click events both send typeid fixed at "1"; only the event
     * name differs.
     */
    public static void createClubJfChatPageGetClickPv() {
        ClubUmsParam mCarSerisePageUmsParam = new ClubUmsParam();
        mCarSerisePageUmsParam.put("typeid", "1", 1);
        UmsAnalytics.postEventWithParams("club_jf_chat_page_get", mCarSerisePageUmsParam);
    }

    public static void createClubJfChatPageClickPv() {
        ClubUmsParam mCarSerisePageUmsParam = new ClubUmsParam();
        mCarSerisePageUmsParam.put("typeid", "1", 1);
        UmsAnalytics.postEventWithParams("club_jf_chat_page", mCarSerisePageUmsParam);
    }

    public static void createClubSendIpadGoClick() {
        ClubUmsParam param = new ClubUmsParam();
        UmsAnalytics.postEventWithParams("club_send_ipad_go", param);
    }

    /**
     * Click on the same prompt, carrying the object id. createClubSendIpadShowPv posts the same
     * name through the show call.
     */
    public static void createClubSendIpadClickPv(String objectid) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", objectid, 1);
        UmsAnalytics.postEventWithParams("club_send_ipad", param);
    }

    /**
     * An empty map is still built and posted so the click goes through the same parameter-based
     * call as the others.
     */
    public static void createClubCommHotListNoneClickPv() {
        ClubUmsParam param = new ClubUmsParam();
        UmsAnalytics.postEventWithParams("club_comm_hot_list_none", param);
    }

    /**
     * Same keys as createCarFriendsEntranceClickPv, sent under a different event name.
     */
    public static void createClubCarFriendEntryClickPv(int bbsId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("clubId", String.valueOf(bbsId), 2);
        UmsAnalytics.postEventWithParams("club_car_friend_entry", param);
    }

    /**
     * Carries only the current user id; the event name comes from AHUMSContants.
     */
    public static void createClub2MyFavouriteClickPv() {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams(AHUMSContants.CLUB_TO_MY_FAVOURITE, param);
    }

    /**
     * Reports playback time. pv, sessionId, times and classId are passed through as given; the
     * type argument becomes typeid, model is always "1", and seriesid is always the empty string.
     * It is posted through the status variant.
     */
    public static void createVideoTimePV(String pv, String sessionId, String videoId, String times, String type,
            String classId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("pv", pv, 1);
        param.put("objectid", videoId, 2);
        param.put("session_id", sessionId, 3);
        param.put("typeid", type, 4);
        param.put("model", "1", 5);
        param.put("times", times, 6);
        param.put("classid", classId, 7);
        param.put("seriesid", "", 8);
        UmsAnalytics.postEventWithParamsStatus("app_video_play_times", param);
    }

    /**
     * Video play on a topic page, keyed by user and the video id converted to text.
     */
    public static void createClubTopicPageVideoTopicPlay(int videoId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", String.valueOf(videoId), 2);
        UmsAnalytics.postEventWithParams("club_topic_page_video_topic_play", param);
    }

    /**
     * Play, stop and end all send the same six keys in the same slots, so the three events of one
     * playback share their objectid and session_id values. Play and end use the status posting
     * call; stop uses the plain one.
     */
    public static void createVideoPlayPV(String sessionId, String videoId, String typeId, String classId,
            String objectTypeId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", videoId, 2);
        param.put("session_id", sessionId, 3);
        param.put("typeid", typeId, 4);
        param.put("classid", classId, 5);
        param.put("objecttypeid", objectTypeId, 6);
        UmsAnalytics.postEventWithParamsStatus("club_page_video_play", param);
    }

    /**
     * Stop is posted through postEventWithParams, unlike play and end.
     */
    public static void createVideoStopPV(String sessionId, String videoId, String typeId, String classId,
            String objectTypeId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", videoId, 2);
        param.put("session_id", sessionId, 3);
        param.put("typeid", typeId, 4);
        param.put("classid", classId, 5);
        param.put("objecttypeid", objectTypeId, 6);
        UmsAnalytics.postEventWithParams("club_page_video_stop", param);
    }

    /**
     * End uses the status call, like play.
     */
    public static void createVideoEndPV(String sessionId, String videoId, String typeId, String classId,
            String objectTypeId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", videoId, 2);
        param.put("session_id", sessionId, 3);
        param.put("typeid", typeId, 4);
        param.put("classid", classId, 5);
        param.put("objecttypeid", objectTypeId, 6);
        UmsAnalytics.postEventWithParamsStatus("club_page_video_end", param);
    }

    /**
     * Replay sends only the user and the video id, with no session or type keys.
     */
    public static void createVideoRePlayPV(String videoId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", videoId, 2);
        UmsAnalytics.postEventWithParams("club_page_video_replay", param);
    }

    /**
     * Same scheme as the club video events but without objecttypeid; the article id goes to
     * objectid.
     */
    public static void createFollowVideoPlayPV(String sessionId, String articleId, String typeId, String classId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", articleId, 2);
        param.put("session_id", sessionId, 3);
        param.put("typeid", typeId, 4);
        param.put("classid", classId, 5);
        UmsAnalytics.postEventWithParams("club_follow_video_play", param);
    }

    /**
     * Posted under "club_follow_video_pause", not a stop name, so reports must look for the pause
     * event.
     */
    public static void createFollowVideoStopPV(String sessionId, String articleId, String typeId, String classId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", articleId, 2);
        param.put("session_id", sessionId, 3);
        param.put("typeid", typeId, 4);
        param.put("classid", classId, 5);
        UmsAnalytics.postEventWithParams("club_follow_video_pause", param);
    }

    /**
     * End of a follow-feed video, posted through the status call like the club video end.
     */
    public static void createFollowVideoEndPV(String sessionId, String articleId, String typeId, String classId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", articleId, 2);
        param.put("session_id", sessionId, 3);
        param.put("typeid", typeId, 4);
        param.put("classid", classId, 5);
        UmsAnalytics.postEventWithParamsStatus("club_follow_video_end", param);
    }

    /**
     * Follow-feed replay sends only user and article id.
     */
    public static void createFollowVideoRePlayPV(String articleId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", articleId, 2);
        UmsAnalytics.postEventWithParams("club_follow_video_replay", param);
    }

    /**
     * Show and click share the name "club_page_rob_mon" and the same map; only the posting call,
     * show here and click below, tells them apart.
     */
    public static void createTopicPageMoneyShow() {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithShowParams("club_page_rob_mon", param);
    }

    /**
     * Click counterpart of createTopicPageMoneyShow.
     */
    public static void createTopicPageMoneyClick() {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("club_page_rob_mon", param);
    }

    /**
     * Footprint entry click, keyed only by the current user.
     */
    public static void createFootPrintEntranceClickPv() {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("auto_carcity_select_club_history", param);
    }

    /**
     * Posts "club_club_enter" with the club id as objectid. creataPvParams4ClubEntrance posts the
     * same name with no objectid.
     */
    public static void createTopicPageTitleClubEntraneClickPv(int bbsId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", String.valueOf(bbsId), 2);
        UmsAnalytics.postEventWithParams("club_club_enter", param);
    }

    /**
     * typeId and classId are sent as given. bbsId and seriesId go through String.valueOf(Object),
     * which turns a null argument into the text "null" rather than passing null on.
     */
    public static void createClubCarListClickPv(String typeId, String bbsId, String classId, String seriesId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", typeId, 1);
        param.put("objectid", String.valueOf(bbsId), 2);
        param.put("classid", classId, 3);
        param.put("seriesid", String.valueOf(seriesId), 4);
        UmsAnalytics.postEventWithParams("club_car_list", param);
    }

    /**
     * Status-style post of the typeid for the my-car button.
     */
    public static void createMyCarBtnShow(String typeId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", typeId, 1);
        UmsAnalytics.postEventWithParamsStatus("my_car_ab_user", param);
    }

    /**
     * Writes a verbose log under TAG before posting, so the typeid and times sent can be checked
     * in logcat.
     */
    public static void createCarSerisePageSecondList(String typeId, String times) {
        LogUtil.v(TAG, "==createCarSerisePageSecondList==typeId=" + typeId + ",times=" + times);
        ClubUmsParam mCarSerisePageUmsParam = new ClubUmsParam();
        mCarSerisePageUmsParam.put("typeid", typeId, 1);
        mCarSerisePageUmsParam.put("times", times, 2);
        UmsAnalytics.postEventWithParamsStatus("car_serise_page_second_list", mCarSerisePageUmsParam);
    }

    /**
     * Second-level tab click; the int tab type is sent as text.
     */
    public static void createClubCarListSecondTabClickPv(int typeid) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", String.valueOf(typeid), 1);
        UmsAnalytics.postEventWithParams("club_car_list_second_tab", param);
    }

    /**
     * position is the caller's int converted to text, so the numbering, zero-based or not, is
     * whatever the caller uses.
     */
    public static void createClubChoicenessDailyListsVideoClickPv(String objectid, int position) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", objectid, 1);
        param.put("position", String.valueOf(position), 2);
        UmsAnalytics.postEventWithParams("club_choiceness_daily_list_s_video", param);
    }

    /**
     * classId in slot 1 and typeId in slot 2, both converted from int.
     */
    public static void createClubYoungListSendClickPv(int classId, int typeId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("classid", String.valueOf(classId), 1);
        param.put("typeid", String.valueOf(typeId), 2);
        UmsAnalytics.postEventWithParams("club_list_young_send", param);
    }

    /**
     * Send-tab click on the home page, keyed by the int type.
     */
    public static void createClubHomePageSendLabClickPv(int typeId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", String.valueOf(typeId), 1);
        UmsAnalytics.postEventWithParams("club_home_page_send_tab", param);
    }

    /**
     * clubid and url are passed through as given, with no conversion.
     */
    public static void createClubListTopActivityEnterClickPv(String clubid, String url) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("clubId", clubid, 1);
        param.put("url", url, 2);
        UmsAnalytics.postEventWithParams("club_list_top_activity_enter", param);
    }

    /**
     * Three string keys. The four-argument overload below adds the CBHomePageRevision_android key.
     */
    public static void createClubTopicsEntersClickPv(String typeid, String objectid, String pageid) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", typeid, 1);
        param.put("objectid", objectid, 2);
        param.put("pageid", pageid, 3);
        UmsAnalytics.postEventWithParams("club_topics_enters", param);
    }

    /**
     * Plus-button click, posted with an empty map.
     */
    public static void createClubHomePageSendPlusClickPv() {
        ClubUmsParam param = new ClubUmsParam();
        UmsAnalytics.postEventWithParams("club_home_page_send_plus", param);
    }

    /**
     * Module click in the Q&A area, keyed by the int type.
     */
    public static void createClubQuesAnsRepModuleClickPv(int typeId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", String.valueOf(typeId), 1);
        UmsAnalytics.postEventWithParams("club_ques_ans_rep_module", param);
    }

    /**
     * Uses the lowercase key "clubid", while most other methods here use "clubId".
     */
    public static void createClubListCarAideClickPv(int clubId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("clubid", String.valueOf(clubId), 1);
        UmsAnalytics.postEventWithParams("club_list_car_aide", param);
    }

    /**
     * All five values are strings passed straight through; bq_objectid is a separate key next to
     * objectid.
     */
    public static void createClubCommPageVidoPicClickPv(String objectid, String classid, String seriesid,
            String bq_objectid, String typeid) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", objectid, 1);
        param.put("classid", classid, 2);
        param.put("seriesid", seriesid, 3);
        param.put("bq_objectid", bq_objectid, 4);
        param.put("typeid", typeid, 5);
        UmsAnalytics.postEventWithParams("club_comm_page_video_pic", param);
    }

    /**
     * Fixed values only: String.valueOf(0) gives objectid "0" and String.valueOf(1) gives typeid
     * "1".
     */
    public static void createDouTuClubCommSendClickPv() {
        ClubUmsParam mCarSerisePageUmsParam = new ClubUmsParam();
        mCarSerisePageUmsParam.put("objectid", String.valueOf(0), 1);
        mCarSerisePageUmsParam.put("typeid", String.valueOf(1), 2);
        UmsAnalytics.postEventWithParams("club_comm_send", mCarSerisePageUmsParam);
    }

    /**
     * Like and dislike clicks are separate event names that take the same single typeid key.
     */
    public static void createDouTuClubCommPageZanClickPv(String typeId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", typeId, 1);
        UmsAnalytics.postEventWithParams("club_comm_page_zan", param);
    }

    public static void createDouTuClubCommPageCaiClickPv(String typeId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", typeId, 1);
        UmsAnalytics.postEventWithParams("club_comm_page_cai", param);
    }

    /**
     * Posts "club_comm_co" with typeid fixed at "1". douTuDetailCommentClickPV posts the same name
     * with the typeid taken from its argument.
     */
    public static void createDouTuClubCommCoClickPv(String infoId) {
        ClubUmsParam mCarSerisePageUmsParam = new ClubUmsParam();
        mCarSerisePageUmsParam.put("objectid", infoId, 1);
        mCarSerisePageUmsParam.put("typeid", "1", 2);
        UmsAnalytics.postEventWithParams("club_comm_co", mCarSerisePageUmsParam);
    }

    /**
     * Int version of clickShareTypePv: the ints become text by concatenation, for example 12
     * becomes "12", and seriesid and specid are "0".
     */
    public static void createRecordShareClickPV(int objecttypeid, int objectid) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objecttypeid", "" + objecttypeid, 1);
        param.put("objectid", "" + objectid, 2);
        param.put("seriesid", "0", 3);
        param.put("specid", "0", 4);
        UmsAnalytics.postEventWithParams("share_event", param);
    }

    /**
     * The share type goes under "sharetype", the same key postShareTypePv uses.
     */
    public static void createRecordShareTypeClickPV(int objecttypeid, int objectid, int type) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objecttypeid", "" + objecttypeid, 1);
        param.put("objectid", "" + objectid, 2);
        param.put("seriesid", "0", 3);
        param.put("specid", "0", 4);
        param.put("sharetype", "" + type, 5);
        UmsAnalytics.postEventSelectWithParams("share_type", param);
    }

    /**
     * Success step of the int-based share flow, posted under the literal "share_return_state".
     */
    public static void createRecordShareSuccessClickPV(int objecttypeid, int objectid, int type) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objecttypeid", "" + objecttypeid, 1);
        param.put("objectid", "" + objectid, 2);
        param.put("seriesid", "0", 3);
        param.put("specid", "0", 4);
        param.put("sharetype", "" + type, 5);
        UmsAnalytics.postEventWithSuccessParams("share_return_state", param);
    }

    /**
     * Send click from the hot list; typeid is passed as given.
     */
    public static void createClubCommHotListSendClickPV(String typeid) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", typeid, 1);
        UmsAnalytics.postEventWithParams("club_comm_hot_list_send", param);
    }

    /**
     * Car-friends click on the hot list, with an empty map.
     */
    public static void createClubCommHotListCarFriClickPv() {
        ClubUmsParam param = new ClubUmsParam();
        UmsAnalytics.postEventWithParams("club_comm_hot_list_car_fri", param);
    }

    /**
     * Show counterpart of createClubSendIpadClickPv: same name and key, posted through the show
     * call.
     */
    public static void createClubSendIpadShowPv(String objectid) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", objectid, 1);
        UmsAnalytics.postEventWithShowParams("club_send_ipad", param);
    }

    /**
     * objectid and position are both strings passed through unchanged.
     */
    public static void createClubCommListClickPv(String objectid, String position) {
        ClubUmsParam mCarSerisePageUmsParam = new ClubUmsParam();
        mCarSerisePageUmsParam.put("objectid", objectid, 1);
        mCarSerisePageUmsParam.put("position", position, 2);
        UmsAnalytics.postEventWithParams("club_comm_list", mCarSerisePageUmsParam);
    }

    /**
     * Picture-list click on a car-series club page; all three values are strings passed through.
     */
    public static void createCarSeriesClubPicListClickPv(String seriesid, String objectid, String typeid)
    {
        ClubUmsParam mCarSeriseClubPagePicUmsParam = new ClubUmsParam();
        mCarSeriseClubPagePicUmsParam.put("seriesid", seriesid, 1);
        mCarSeriseClubPagePicUmsParam.put("objectid", objectid, 2);
        mCarSeriseClubPagePicUmsParam.put("typeid", typeid, 3);
        UmsAnalytics.postEventWithParams("car_series_club_pic_list", mCarSeriseClubPagePicUmsParam);
    }

    /**
     * Driver click on the hot list, with an empty map.
     */
    public static void createClubCommHotListCarDriverClickPv() {
        ClubUmsParam param = new ClubUmsParam();
        UmsAnalytics.postEventWithParams("club_comm_hot_list_car_driver", param);
    }

    /**
     * Posts the items visible in a list as one exposure event. list must not be null: list.size()
     * is called before the helper's own null check. itemcount counts every entry, including null
     * values, while itemlist skips null beans. For example, three entries with one null give
     * itemcount "3" and an itemlist of two objects.
     */
    public static void pvFirstVisibleShow(SparseArray<ClubBean> list, String clubBack) {
        UmsParams params = new ClubUmsParam();

        params.put("objecttypeid", "4", 1);
        params.put("itemcount", String.valueOf(list.size()), 2);
        params.put("itemlist", getResultDataJson(list, true).toString(), 3);
        // The home-page revision value is added with no slot number, so it sits outside the
        // numbered keys.
        params.put("CBHomePageRevision_android", clubBack);
        UmsAnalytics.postEventWithShowParams("club_newest_list_sight", params);
    }

    /**
     * Turns each non-null bean into {t, id, p}, plus pvid when isShow is true, in SparseArray
     * index order, which is ascending key order. A null or empty list gives an empty array. Both
     * callers in this file pass isShow true.
     */
    private static JSONArray getResultDataJson(SparseArray<ClubBean> list, boolean isShow) {
        JSONArray jsArray = new JSONArray();
        if (null != list && list.size() > 0) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    ClubBean cb = list.valueAt(i);
                    if (cb != null) {
                        JSONObject js = new JSONObject();
                        js.put("t", cb.getDataType());
                        // Content types 1 and 2 report the topic id, 3 and 4 report the live id,
                        // and any other type reports the number 0.
                        if (cb.getContentType() == 1
                                || cb.getContentType() == 2) {
                            js.put("id", cb.getTopicId());
                        }
                        else if (cb.getContentType() == 3) {
                            js.put("id", cb.getLiveId());
                        }
                        else if (cb.getContentType() == 4) {
                            js.put("id", cb.getLiveId());
                        } else {
                            js.put("id", 0);
                        }
                        // In show mode the key is reported as is, so key 0 gives p 0. Otherwise it
                        // is shifted by one, so key 0 gives p 1.
                        if (isShow) {
                            js.put("p", list.keyAt(i));
                            js.put("pvid", cb.getPvId());
                        } else {
                            js.put("p", list.keyAt(i) + 1);
                        }
                        jsArray.put(js);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsArray;
    }

    /**
     * Variant for ClubBeanB that has the same null, empty, ordering and p/pvid rules as
     * getResultDataJson. It picks t and id from the classify type and item type together, and
     * leaves out beans of item type 7.
     */
    private static JSONArray getResultDataJsonB(SparseArray<ClubBeanB> list, boolean isShow) {
        JSONArray jsArray = new JSONArray();
        if (null != list && list.size() > 0) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    ClubBeanB cb = list.valueAt(i);
                    // items of type 7 are not reported
                    if (cb != null && 7 != cb.getItemType()) {
                        JSONObject js = new JSONObject();
                        // Classify types 2 to 5, or item type 11, report the bean's pv as t; every
                        // other bean reports its data type.
                        if (cb.getClassifyType() == 2
                                || cb.getClassifyType() == 3
                                || cb.getClassifyType() == 4
                                || cb.getClassifyType() == 5
                                || cb.getItemType() == 11
                        ) {
                            js.put("t", cb.getPv());
                        } else {
                            js.put("t", cb.getDataType());
                        }
                        if (cb.getClassifyType() == 2) {
                            if (cb.getItemType() == 1
                                    || cb.getItemType() == 2) {
                                js.put("id", cb.getTopicId());
                            } else if (cb.getItemType() == 3) {
                                js.put("id", cb.getLiveId());
                            }
                        }
                        else if (cb.getClassifyType() == 3)
                        {
                            if (cb.getItemType() == 1
                                    || cb.getItemType() == 2) {
                                js.put("id", cb.getTopicId());
                            } else if (cb.getItemType() == 3) {
                                js.put("id", cb.getLiveId());
                            }
                        }

                        // This chain runs for every reported bean and sets the id the event
                        // carries. For example, classify type 2 with item type 4 gives t = pv and
                        // id = video id. Item type 11 outside classify types 4 and 5 gives the
                        // string "0", while the fallback gives the number 0, so the JSON shows "0"
                        // and 0 respectively.
                        if (cb.getClassifyType() == 5) {
                            js.put("id", cb.getTopicId());
                        } else if (cb.getClassifyType() == 4)
                        {
                            js.put("id", cb.getTopicId());
                        } else if (cb.getItemType() == 11) {
                            js.put("id", "0");
                        } else if (cb.getItemType() == 1
                                || cb.getItemType() == 2) {
                            js.put("id", cb.getTopicId());
                        }
                        else if (cb.getItemType() == 3) {
                            js.put("id", cb.getLiveId());
                        }
                        else if (cb.getItemType() == 4) {
                            js.put("id", cb.getVideoId());
                        } else {
                            js.put("id", 0);
                        }
                        if (isShow) {
                            js.put("p", list.keyAt(i));
                            js.put("pvid", cb.getPvId());
                        } else {
                            js.put("p", list.keyAt(i) + 1);
                        }
                        jsArray.put(js);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsArray;
    }


    /**
     * Click on the activity entry of the publish page, with an empty map.
     */
    public static void createHomePublishPageSelectedClickPV() {
        ClubUmsParam param = new ClubUmsParam();
        UmsAnalytics.postEventWithParams("club_send_page_activity", param);
    }

    /**
     * -1 is the marker for no value: an id or position of -1 is sent as the empty string, and any
     * other value as its text. For example, id -1 gives "" and id 5 gives "5".
     */
    public static void clubFragmentCarShowClick(int type, int id, int position) {
        ClubUmsParam mCarSerisePageUmsParam = new ClubUmsParam();
        mCarSerisePageUmsParam.put("typeid", String.valueOf(type), 1);
        if (id == -1) {
            mCarSerisePageUmsParam.put("objectid", "", 2);
        } else {
            mCarSerisePageUmsParam.put("objectid", String.valueOf(id), 2);
        }
        if (position == -1) {
            mCarSerisePageUmsParam.put("position", "", 3);
        } else {
            mCarSerisePageUmsParam.put("position", String.valueOf(position), 3);
        }
        UmsAnalytics.postEventWithParams("club_homepage_car_show", mCarSerisePageUmsParam);
    }

    /**
     * String.valueOf(seriesId) turns a null argument into "null". classId is passed as given, and
     * bbsId is sent under typeid.
     */
    public static void douTuCarsAndTopicClickPV(int topicId, String seriesId, String classId, int bbsId) {
        ClubUmsParam mUmsParam = new ClubUmsParam();
        mUmsParam.put("objectid", String.valueOf(topicId), 1);
        mUmsParam.put("seriesid", String.valueOf(seriesId), 2);
        mUmsParam.put("classid", classId, 3);
        mUmsParam.put("typeid", String.valueOf(bbsId), 4);
        UmsAnalytics.postEventWithParams("club_comm_page_labels", mUmsParam);
    }

    /**
     * Module click on the comment page: typeid and objectid, both converted from int.
     */
    public static void douTuCommentModelClickPV(int typeid, int objectId) {
        ClubUmsParam mUmsParam = new ClubUmsParam();
        mUmsParam.put("typeid", String.valueOf(typeid), 1);
        mUmsParam.put("objectid", String.valueOf(objectId), 2);
        UmsAnalytics.postEventWithParams("club_comm_page_modules", mUmsParam);
    }

    /**
     * Series click on the detail page, keyed by the topic and series ids converted to text.
     */
    public static void douTuDetailSeriesClickPV(int topicId, int seriesId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", String.valueOf(topicId), 1);
        param.put("seriesid", String.valueOf(seriesId), 2);
        UmsAnalytics.postEventWithParams("club_comm_page_series", param);
    }

    /**
     * Shares the event name "club_comm_co" with createDouTuClubCommCoClickPv, but here the typeid
     * comes from the argument.
     */
    public static void douTuDetailCommentClickPV(int topicId, int typeId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", String.valueOf(topicId), 1);
        param.put("typeid", String.valueOf(typeId), 2);
        UmsAnalytics.postEventWithParams("club_comm_co", param);
    }

    /**
     * Click on the bottom operation area, keyed only by the current user.
     */
    public static void creataPvParamsYunying() {
        ClubUmsParam mUmsParam = new ClubUmsParam();
        mUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("club_bottom_op", mUmsParam);
    }

    /**
     * bbsId is passed as given under objectid; the user id is made into text by concatenation.
     */
    public static void createPageItemClick(String bbsId) {
        ClubUmsParam mUmsParam = new ClubUmsParam();
        mUmsParam.put("userid", "" + UmsAnalytics.getUserId(), 1);
        mUmsParam.put("objectid", bbsId, 2);
        UmsAnalytics.postEventWithParams("club_club_page_number", mUmsParam);
    }

    /**
     * The topic id goes to objectid and the club type to typeid.
     */
    public static void createPageMore(String bbsType, String topicId) {
        ClubUmsParam mUmsParam = new ClubUmsParam();
        mUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        mUmsParam.put("objectid", topicId, 2);
        mUmsParam.put("typeid", bbsType, 3);
        UmsAnalytics.postEventWithParams("club_page_more", mUmsParam);
    }

    /**
     * The A/B version comes from the argument, and the A/B variable name is fixed. Both are put
     * with no slot, after the two numbered keys, and the map is posted through the status call.
     */
    public static void RecordABTestClickPV(String objectid, String ab) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", "1", 1);
        param.put("objectid", objectid, 2);
        param.put("ab_version", ab);
        param.put("ab_variable", "club_detial_recommend_car_android");
        UmsAnalytics.postEventWithParamsStatus("car_serise_ab_user", param);
    }

    /**
     * Related-topic click. Prefixing "" to String.valueOf changes nothing, so for example 3
     * becomes "3".
     */
    public static void RecordTuijianClickPV(String position, String objectid, int objecttypeid) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", "" + UmsAnalytics.getUserId(), 1);
        param.put("objecttypeid", "" + String.valueOf(objecttypeid), 2);
        param.put("position", position, 3);
        param.put("objectid", objectid, 4);
        UmsAnalytics.postEventWithParams("club_topic_relate", param);
    }

    /**
     * Posts the same "share_event" name as createRecordShareClickPV, but with empty seriesid and
     * specid instead of "0".
     */
    public static void RecordShareClickPV(int objecttypeid, int objectid) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objecttypeid", "" + objecttypeid, 1);
        param.put("objectid", "" + objectid, 2);
        param.put("seriesid", "", 3);
        param.put("specid", "", 4);
        UmsAnalytics.postEventWithParams("share_event", param);
    }

    /**
     * Reached-end anchor of a web-view article; the caller's pvid is passed through in slot 3.
     */
    public static void createPvParams4WebViewFlip(int bbsType, int topicId, String pvid) {
        ClubUmsParam mUmsParam = new ClubUmsParam();
        mUmsParam.put("typeid", String.valueOf(bbsType), 1);
        mUmsParam.put("objectid", String.valueOf(topicId), 2);
        mUmsParam.put("pvid", pvid, 3);
        UmsAnalytics.postEventWithParams("article_read_end_anchor", mUmsParam);
    }

    /**
     * Same event name as createTopicPageTitleClubEntraneClickPv, but with only the user id and no
     * objectid.
     */
    public static void creataPvParams4ClubEntrance() {
        ClubUmsParam mUmsParam = new ClubUmsParam();
        mUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("club_club_enter", mUmsParam);
    }

    /**
     * Page-top click, keyed only by the current user.
     */
    public static void creataPvParams4PageTop() {
        ClubUmsParam mUmsParam = new ClubUmsParam();
        mUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("club_page_top", mUmsParam);
    }

    /**
     * Unlike the other share-type methods, this one sends the channel under "share_type", with an
     * underscore, and takes seriesid and specid from the caller.
     */
    public static void RecordShareSelectedPV(int objecttypeid, int objectid, String seriesId, String specId,
            int share_type) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objecttypeid", "" + objecttypeid, 1);
        param.put("objectid", "" + objectid, 2);
        param.put("seriesid", seriesId, 3);
        param.put("specid", specId, 4);
        param.put("share_type", "" + share_type, 5);
        UmsAnalytics.postEventSelectWithParams("share_type", param);
    }

    /**
     * Success counterpart with the same keys as RecordShareSelectedPV, including the underscored
     * "share_type".
     */
    public static void RecordShareSuccessPV(int objecttypeid, int objectid, String seriesId, String specId,
            int share_type) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objecttypeid", "" + objecttypeid, 1);
        param.put("objectid", "" + objectid, 2);
        param.put("seriesid", seriesId, 3);
        param.put("specid", specId, 4);
        param.put("share_type", "" + share_type, 5);
        UmsAnalytics.postEventWithSuccessParams("share_return_state", param);
    }

    /**
     * typeid is always "2", followType is sent as classid, and uid goes under the key "autohr"
     * exactly as written. Objectid takes slot 1 here, ahead of userid.
     */
    public static void createPVFollow(int followType, String uid, String topicId) {
        ClubUmsParam mUmsParam = new ClubUmsParam();
        mUmsParam.put("objectid", topicId, 1);
        mUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        mUmsParam.put("typeid", "2", 3);
        mUmsParam.put("classid", "" + followType, 4);
        mUmsParam.put("autohr", uid, 5);
        UmsAnalytics.postEventWithParams("app_final_page_follow", mUmsParam);
    }

    /**
     * Built on the base UmsParams rather than ClubUmsParam; the keys are the user and the topic
     * id.
     */
    public static void createPVEventForSignUp(int topicId) {
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(topicId), 2);
        UmsAnalytics.postEventWithParams("club_signup_posts", params);
    }

    /**
     * Video-topic click in a topic list, keyed by user and topic id.
     */
    public static void createClubTopicLVTopic(int topicId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", String.valueOf(topicId), 2);
        UmsAnalytics.postEventWithParams("club_topic_list_video_topic", param);
    }

    /**
     * Ask-price click on a club detail page, keyed only by the user id made into text by
     * concatenation.
     */
    public static void createPVAskPrice() {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", "" + UmsAnalytics.getUserId(), 1);
        UmsAnalytics.postEventWithParams("market_clue_askprice_club_detail", param);
    }

    /**
     * Banner click on the video community page: object id and position, both converted from int.
     */
    public static void videoFragmentBannerClickPV(int objectid, int postion) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", String.valueOf(objectid), 1);
        param.put("position", String.valueOf(postion), 2);
        UmsAnalytics.postEventWithParams("club_video_com_page_banner", param);
    }

    /**
     * Uses the same -1 rule as clubFragmentCarShowClick: objectid or position of -1 is sent as the
     * empty string.
     */
    public static void videoFragmentTopicClickPV(int topicType, int objectid, int position) {
        ClubUmsParam mUmsParam = new ClubUmsParam();
        mUmsParam.put("typeid", String.valueOf(topicType), 1);
        if (objectid == -1) {
            mUmsParam.put("objectid", "", 2);
        } else {
            mUmsParam.put("objectid", String.valueOf(objectid), 2);
        }
        if (position == -1) {
            mUmsParam.put("position", "", 3);
        } else {
            mUmsParam.put("position", String.valueOf(position), 3);
        }
        UmsAnalytics.postEventWithParams("club_video_com_page_hot", mUmsParam);
    }

    /**
     * clubId of -1 is sent as the empty string. The typeId argument is sent under "position", not
     * "typeid".
     */
    public static void videoFragmentClubClickPV(int clubId, int typeId) {
        ClubUmsParam param = new ClubUmsParam();
        if (clubId == -1) {
            param.put("clubId", "", 1);
        } else {
            param.put("clubId", String.valueOf(clubId), 1);
        }
        param.put("position", String.valueOf(typeId), 2);
        UmsAnalytics.postEventWithParams("club_video_com_page_hot_club", param);
    }

    /**
     * Recommended-video click: object id and position converted from int.
     */
    public static void videoFragmentVideoClickPV(int objectId, int postion) {
        ClubUmsParam mUmsParam = new ClubUmsParam();
        mUmsParam.put("objectid", String.valueOf(objectId), 1);
        mUmsParam.put("position", String.valueOf(postion), 2);
        UmsAnalytics.postEventWithParams("club_video_com_page_rec", mUmsParam);
    }

    /**
     * Publish click on the video community page, with an empty map.
     */
    public static void videoFragmentPublishClickPV() {
        ClubUmsParam param = new ClubUmsParam();
        UmsAnalytics.postEventWithParams("club_video_com_page_send", param);
    }

    /**
     * Tab click on a club list page: user, tab type and club id.
     */
    public static void createTabClickPv(int typeId, int clubid) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("typeid", String.valueOf(typeId), 2);
        param.put("clubId", String.valueOf(clubid), 3);
        UmsAnalytics.postEventWithParams("club_list_page_tab", param);
    }

    /**
     * Posts "ask_post_question" with seriesid always "0" and the club id in slot 3.
     */
    public static void createPublishBtnClickPv(int clubid) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("seriesid", "0", 2);
        param.put("clubId", String.valueOf(clubid), 3);
        UmsAnalytics.postEventWithParams("ask_post_question", param);
    }

    /**
     * After posting, it also writes the three values to the error log under the literal tag
     * "PvAnalyticsUtil".
     */
    public static void createSendTopicTraceClickPv(int typeId, String objectId, String message) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", String.valueOf(typeId), 1);
        param.put("objectid", objectId, 2);
        param.put("message", message, 3);
        UmsAnalytics.postEventWithParams("club_send_topic_trace", param);
        LogUtil.e("PvAnalyticsUtil", "typeid: " + typeId + " objectId:" + objectId + " message: " + message);
    }

    /**
     * Sends only the home-page revision value, with no slot number, through the status call.
     */
    public static void createSendClubFirstPageChangePv(String abValue) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("CBHomePageRevision_android", abValue);
        UmsAnalytics.postEventWithParamsStatus("club_first_page_change_ab", param);
    }

    /**
     * Unlike most methods here, the user id comes from UserHelper: the logged-in user's id, or 0
     * when no one is logged in. An empty or null pv becomes "0". typeid is always "1", and the
     * typeid argument is sent as position.
     */
    public static void createHomePageSelectedClickPV(int classid, int typeid, String pv, String objectid, String BB) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0), 1);
        param.put("pvid", TextUtils.isEmpty(pv) ? "0" : pv, 2);
        param.put("typeid", "1", 3);
        param.put("classid", String.valueOf(classid), 4);
        param.put("position", typeid + "", 5);
        param.put("objectid", objectid, 6);
        param.put("CBHomePageRevision_android", BB);
        UmsAnalytics.postEventWithParams("club_home_page_selected", param);
    }

    /**
     * Overload of the three-string version that also attaches the home-page revision value, with
     * no slot number.
     */
    public static void createClubTopicsEntersClickPv(String typeid, String objectid, String pageid, String BB) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", typeid, 1);
        param.put("objectid", objectid, 2);
        param.put("pageid", pageid, 3);
        param.put("CBHomePageRevision_android", BB);
        UmsAnalytics.postEventWithParams("club_topics_enters", param);
    }

    /**
     * ClubBeanB counterpart of pvFirstVisibleShow with the same event name and keys. list must not
     * be null, and itemcount counts every entry, while itemlist leaves out null beans and beans of
     * item type 7.
     */
    public static void pvFirstVisibleBShow(SparseArray<ClubBeanB> list, String clubBack) {
        UmsParams params = new ClubUmsParam();

        params.put("objecttypeid", "4", 1);
        params.put("itemcount", String.valueOf(list.size()), 2);
        params.put("itemlist", getResultDataJsonB(list, true).toString(), 3);
        params.put("CBHomePageRevision_android", clubBack);
        UmsAnalytics.postEventWithShowParams("club_newest_list_sight", params);
    }

    /**
     * Show-style post when an ad request is uploaded, keyed only by ad id.
     */
    public static void createAdRequestUploadPV(String adId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("ad_id", adId, 1);
        UmsAnalytics.postEventWithShowParams("ad_require_interface_upload", param);
    }

    /**
     * Click-style post under a related name, with position always "0".
     */
    public static void createAdRequestClickPV(String adId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("ad_id", adId, 1);
        param.put("position", "0", 2);
        UmsAnalytics.postEventWithParams("ad_require_interface", param);
    }

    /**
     * More-likes click on a list item: typeid and objectid made into text by concatenation.
     */
    public static void createClickZanMorePvForItem(int typeid, int objectid) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", "" + typeid, 1);
        param.put("objectid", "" + objectid, 2);
        UmsAnalytics.postEventWithParams("club_list_page_zan_more", param);
    }

    /**
     * Show-style post for a preloaded detail page; message is always the empty string.
     */
    public static void creatClubDetailPreloadShow(int typeid, int objectid) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", "" + typeid, 1);
        param.put("objectid", "" + objectid, 2);
        param.put("message", "", 3);
        UmsAnalytics.postEventWithShowParams("club_detail_preloadpage", param);
    }

    /**
     * model_id becomes objectid, model_4_item_ is sent as seriesid, and source goes under the key
     * "id".
     */
    public static void createClubKeywordUgcClickPV(int model_id, String model_4_item_, String source) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", String.valueOf(model_id), 1);
        param.put("seriesid", model_4_item_, 2);
        param.put("id", source, 3);
        UmsAnalytics.postEventWithParams("club_keyword_ugc", param);
    }

    /**
     * getMessage is sent as typeid and rec_1_id as classid.
     */
    public static void createSubcribeClickPV(int model_id, String getMessage, String rec_1_id) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", String.valueOf(model_id), 1);
        param.put("typeid", getMessage, 2);
        param.put("classid", rec_1_id, 3);
        UmsAnalytics.postEventWithParams("club_page_dy_enter", param);
    }

    /**
     * The pvId argument is sent under typeid, and model_id as objectid.
     */
    public static void createPagCommTabClickPV(int model_id, String pvId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("typeid", pvId, 1);
        param.put("objectid", String.valueOf(model_id), 2);
        UmsAnalytics.postEventWithParams("club_page_comm_tab", param);
    }

    /**
     * Menu-details click, with an empty map.
     */
    public static void createMenuDetailsClickPV() {
        ClubUmsParam param = new ClubUmsParam();
        UmsAnalytics.postEventWithParams("club_page_menu_details", param);
    }

    /**
     * Every key is put with no slot number. eid is a fixed literal. The three complete series ids
     * and the main series id are converted from int, and eip is passed as given.
     */
    public static void createAutoDlrIcsCommonXjClickPV(int main_seriesid, int complete_seriesid1, int complete_seriesid2,
            int complete_seriesid3, String eip) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("eid", "3|1412003|47|0|203675|301547");
        param.put("main_seriesid", String.valueOf(main_seriesid));
        param.put("complete_seriesid1", String.valueOf(complete_seriesid1));
        param.put("complete_seriesid2", String.valueOf(complete_seriesid2));
        param.put("complete_seriesid3", String.valueOf(complete_seriesid3));
        param.put("eip", eip);
        UmsAnalytics.postEventWithParams("auto_dlr_ics_common_xj", param);
    }

    /**
     * Show counterpart under the same event name: same eid and series keys, but it sends the int
     * cardeip as text instead of eip.
     */
    public static void createAutoDlrIcsCommonXjShowPV(int main_seriesid, int complete_seriesid1, int complete_seriesid2,
            int complete_seriesid3, int cardeip) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("eid", "3|1412003|47|0|203675|301547");
        param.put("main_seriesid", String.valueOf(main_seriesid));
        param.put("complete_seriesid1", String.valueOf(complete_seriesid1));
        param.put("complete_seriesid2", String.valueOf(complete_seriesid2));
        param.put("complete_seriesid3", String.valueOf(complete_seriesid3));
        param.put("cardeip", String.valueOf(cardeip));
        UmsAnalytics.postEventWithShowParams("auto_dlr_ics_common_xj", param);
    }

    /**
     * The four comment-page clicks below each send only the click id as objectid and differ only
     * in event name.
     */
    public static void createClubCommPageBcClickPV(int clickId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", String.valueOf(clickId), 1);
        UmsAnalytics.postEventWithParams("club_comm_page_bc", param);
    }

    public static void createClubCommPageHdPicClickPV(int clickId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", String.valueOf(clickId), 1);
        UmsAnalytics.postEventWithParams("club_comm_page_hd_pic", param);
    }

    public static void createClubCommPageQpClickPV(int clickId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", String.valueOf(clickId), 1);
        UmsAnalytics.postEventWithParams("club_comm_page_qp", param);
    }

    public static void createClubCommPageQpHdClickPV(int clickId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", String.valueOf(clickId), 1);
        UmsAnalytics.postEventWithParams("club_comm_page_qp_hd", param);
    }

    /**
     * Posts the event name alone. The String overload below posts the same name with a typeid.
     */
    public static void createGroupPicListSendClickPV() {
        UmsAnalytics.postEvent("cf_circle_pics_page_send");
    }

    /**
     * Posts the event with a new, empty UmsParams.
     */
    public static void clubCommPageHeiCarsClickPV() {
        UmsParams params = new UmsParams();
        UmsAnalytics.postEventWithParams("club_comm_page_hei_cars", params);
    }

    /**
     * Same event name as the no-argument overload, with the caller's type in slot 1.
     */
    public static void createGroupPicListSendClickPV(String type) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("typeid", type, 1);
        UmsAnalytics.postEventWithParams("cf_circle_pics_page_send", params);
    }

    public static void clubPublishVideoCloseButtonClickPV() {
        // The four publish-video button events pass only a name to postEventWithUserIdParams and
        // build no map here.
        UmsAnalytics.postEventWithUserIdParams("club_publish_video_closebutton");
    }

    public static void clubPublishVideoDeleteButtonClickPV() {
        UmsAnalytics.postEventWithUserIdParams("club_publish_video_deletebutton");
    }

    public static void clubPublishVideoInsertButtonClickPV() {
        UmsAnalytics.postEventWithUserIdParams("club_publish_video_insertbutton");
    }

    public static void clubPublishVideoPublishButtonClickPV() {
        UmsAnalytics.postEventWithUserIdParams("club_publish_video_publishbutton");
    }

    /**
     * 打开推送提示框展示：type 1 或 2
     */
    public static void createPvParamsForShowPushDialog(int userId, int type) {
        // Takes the user id from the caller instead of reading UmsAnalytics. Show and click share
        // the name "club_open_push_dialog" and differ only in the posting call and the extra
        // buttonid key.
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(userId), 1);
        params.put("typeid", String.valueOf(type), 2);
        UmsAnalytics.postEventWithShowParams("club_open_push_dialog", params);
    }

    /**
     * 打开推送提示框点击：button 2 为确定，1 为取消或返回
     */
    public static void createPvParamsForClickPushDialog(int userId, int type, int button) {
        // Click counterpart of the show event: the same userid and typeid slots, plus the pressed
        // button in slot 3.
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(userId), 1);
        params.put("typeid", String.valueOf(type), 2);
        params.put("buttonid", String.valueOf(button), 3);
        UmsAnalytics.postEventWithParams("club_open_push_dialog", params);
    }
}
