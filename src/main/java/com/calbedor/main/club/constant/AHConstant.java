/*
 * Holds the shared constants for the club and forum screens: item and position type codes,
 * live-stream states, text sizes, separator strings and a bundled JSON list of featured
 * categories. It also holds one static video fragment cache bean. That bean is mutable and lives
 * on the class, so every caller reads and writes the same instance. parseJingXuanData turns JSON
 * shaped like ALL_JING_XUAN_CATEGORY into RecommentEntity objects.
 */
package com.calbedor.main.club.constant;

import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.bean.VideoFragmentCacheBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the values without creating an instance.
 */
public class AHConstant {

    //视频缓存bean
    public static VideoFragmentCacheBean videoFragmentCacheBean = new VideoFragmentCacheBean();

    public static final String APP_ID = "app.android";
    public static final String CLOSE_ACTVITY = "com.calbedor.club.close_activity";

    public static final float TEXT_SIZE_BIG = 20;
    public static final float TEXT_SIZE_MID = 18;
    public static final float TEXT_SIZE_SMALL = 15;

    /**
     * Any text joined with SPLIT_SPERATOR2 also contains SPLIT_SPERATOR1 as a substring. Splitting
     * such text on the shorter separator leaves a stray "-㊣" inside the pieces.
     */
    public static final String SPLIT_SPERATOR1 = "㊣-㊣";
    public static final String SPLIT_SPERATOR2 = "㊣-㊣-㊣";

    //视频位置类型
    public static final int TYPE_TOPIC = 1;                  //公告
    /**
     * Each position type has a distinct value among TYPE_TOPIC through TYPE_AD, with no value for
     * 5 or 8 here.
     */
    public static final int TYPE_VIDEO = 2;                  //视频
    public static final int TYPE_LIVE = 3;                   //直播
    public static final int TYPE_SMALL_VIDEO = 4;            //小视频
    public static final int TYPE_THEME = 6;                  //主题
    public static final int TYPE_COMMON_ENTRANCE = 7;        //常用入口
    public static final int TYPE_AD = 9;                     //广告
    public static final int TYPE_OPRATION_TOP_TOPIC = 1;     //运管推荐置顶帖
    public static final int TYPE_CHOICE_LABEL = 11;          //精品帖子快捷选择分类入口
    public static final int TYPE_SUPPER_DRIVER = 10;         //超级试驾员

    //jumpType (左侧的跳转类型)
    public static final int JUMP_TO_H5 = 1;
    /**
     * These take the values 5 and 8, which the position types above leave unused, and add 20 for
     * the top video.
     */
    public static final int TYPE_ACTIVITY = 5;//活动
    public static final int TYPE_BANNER_AD = 8;//新广告类型
    public static final int TYPE_TOP_VIDEO = 20;//顶部视频

    /**
     * Item kinds for club lists, running from 0 for unknown to 5 for activity.
     */
    public static final int CLUB_UNKONW_ITEM = 0;     //未知
    public static final int CLUB_IMG_ITEM = 1;         //图片
    public static final int CLUB_VIDEO_ITEM = 2;       //视频
    public static final int CLUB_LIVE_ITEM = 3;        //直播
    public static final int CLUB_SMALL_VIDEO_ITEM = 4; //小视频
    public static final int CLUB_HOT_ACTIVITY_ITEM = 5; //活动
    /*
    * 精选综合列表
    */
    public static final int JINGXUAN_UNKNOWN_ITEM = -1;
    /**
     * Layout kinds for the featured list, where -1 marks an item whose kind is not recognised.
     */
    public static final int JINGXUAN_NORMAL_ITEM = 0;//0正常
    public static final int JINGXUAN_BIG_IMG_ITEM = 1;//1 大图
    public static final int JINGXUAN_LIVE_ITEM = 5;//美人直播，
    public static final int JINGXUAN_VIDEO_ITEM = 6;//视频。type
    public static final int CLUB_VIDEO = 13;//视频视频。type


    /**
     * Corner radius for live items, in the same float form as the text sizes above.
     */
    public static final float LIVE_RADIUS_SIZE = 3;

    /**
     * Live-stream states run 0 through 3, from preparing to paused.
     */
    public static final int LIVE_STATUS_PREPARE = 0;  //直播准备状态
    public static final int LIVE_STATUS_PLAYING = 1;  //正在播放
    public static final int LIVE_STATUS_REPLAY = 2; //回放
    public static final int LIVE_STATUS_PAUSE = 3;  //暂停

    /**
     * Topic kinds run 1 through 5.
     */
    public static final int TOPIC_TYPE_NORMAL = 1;        //普通帖子
    public static final int TOPIC_TYPE_UP = 2;            //造型帖子
    public static final int TOPIC_TYPE_OPERATION = 3;     //运营帖子
    public static final int TOPIC_TYPE_ACTIVITY = 4;      //活动帖子
    public static final int TOPIC_TYPE_THEME = 5;         //主题

    /**
     * Sources for browse counts, numbered 1 through 4.
     */
    public static final int BRAND_TYPE_PV = 1;        //品牌
    public static final int AREA_TYPE_PV = 2;         //车市列表
    public static final int THEME_TYPE_PV = 3;        //浏览过
    public static final int HOT_TYPE_PV = 4;          //热门关注

    /**
     * Content kinds for topic detail rows run from 0 to 13 with no gaps.
     */
    public static final int TOPIC_CONTENT_TYPE_UNKNOW = 0;             //当前不存在，主贴升级的类型
    public static final int TOPIC_CONTENT_TYPE_PIC_TEXT = 1;           //纯文本图片
    public static final int TOPIC_CONTENT_TYPE_TEXT = 2;               //文字
    public static final int TOPIC_CONTENT_TYPE_PIC_SHORT_VIDEO = 3;    //短视频
    public static final int TOPIC_CONTENT_TYPE_OTHER_VIDEO = 4;        //其他视频
    public static final int TOPIC_CONTENT_TYPE_VIDEO = 5;              //视频
    public static final int TOPIC_CONTENT_TYPE_MENU = 6;               //导航栏
    public static final int TOPIC_CONTENT_TYPE_RECOMMEND_TOPIC = 7;    //推荐话题
    public static final int TOPIC_CONTENT_TYPE_SUBSCRIBLE = 8;         //订阅
    public static final int TOPIC_CONTENT_TYPE_AD = 9;                 //广告
    public static final int TOPIC_CONTENT_TYPE_RELATIONAL_CAR = 10;    //关联车系
    public static final int TOPIC_CONTENT_TYPE_MIDDLE_NAV = 11;        //中转页
    public static final int TOPIC_CONTENT_TYPE_REPLY = 12;        //运营评论
    public static final int TOPIC_CONTENT_TYPE_HEAD = 13;              //帖子头部

    /**
     * These three consecutive values differ from one another, so a handler can tell which of the
     * three flows returned.
     */
    public static final int TOPICLIST_LOGIN = 1237;
    public static final int TOPICLIST_PUBLISH = 1238;
    public static final int TOPICLIST_PUBLISH_ASK = 1239;
    /**
     * Has the same shape that parseJingXuanData reads: returncode 0 and result.list entries, each
     * with a categoryid and a categoryname. Some ids are negative (-1 and -2). No entry carries a
     * "type" key. The field is not final, so code can reassign it.
     */
    public static String ALL_JING_XUAN_CATEGORY = "{\"result\":{\"list\":[{\"categoryid\":104,\"categoryname\":\"媳妇当车模\"},{\"categoryid\":292,\"categoryname\":\"美人生活秀\"},{\"categoryid\":172,\"categoryname\":\"论坛红人馆\"},{\"categoryid\":291,\"categoryname\":\"论坛直播\"},{\"categoryid\":368,\"categoryname\":\"不一Young\"},{\"categoryid\":272,\"categoryname\":\"大咖俱乐部\"},{\"categoryid\":349,\"categoryname\":\"论坛视频\"},{\"categoryid\":436,\"categoryname\":\"论坛播报\"},{\"categoryid\":277,\"categoryname\":\"SUV家族\"},{\"categoryid\":112,\"categoryname\":\"新车直播\"},{\"categoryid\":275,\"categoryname\":\"小资情调\"},{\"categoryid\":295,\"categoryname\":\"我是女车主\"},{\"categoryid\":-1,\"categoryname\":\"论坛热帖\"},{\"categoryid\":-2,\"categoryname\":\"最新精华帖\"},{\"categoryid\":119,\"categoryname\":\"首发阵营\"},{\"categoryid\":278,\"categoryname\":\"性能机器\"},{\"categoryid\":276,\"categoryname\":\"家用好车\"},{\"categoryid\":122,\"categoryname\":\"改装有理\"},{\"categoryid\":168,\"categoryname\":\"超级试驾员\"},{\"categoryid\":284,\"categoryname\":\"模型大玩家\"},{\"categoryid\":107,\"categoryname\":\"原创大片\"},{\"categoryid\":326,\"categoryname\":\"情怀老车\"},{\"categoryid\":294,\"categoryname\":\"海外车谈\"},{\"categoryid\":328,\"categoryname\":\"短篇也精彩\"},{\"categoryid\":106,\"categoryname\":\"现身说法\"},{\"categoryid\":293,\"categoryname\":\"环保先锋\"},{\"categoryid\":279,\"categoryname\":\"大旅行家\"},{\"categoryid\":280,\"categoryname\":\"车主有话说\"},{\"categoryid\":261,\"categoryname\":\"车品口碑\"},{\"categoryid\":283,\"categoryname\":\"兴趣研究所\"},{\"categoryid\":296,\"categoryname\":\"时光映像\"},{\"categoryid\":282,\"categoryname\":\"爱情连连看\"},{\"categoryid\":290,\"categoryname\":\"一起看世界\"},{\"categoryid\":225,\"categoryname\":\"港澳台游记\"},{\"categoryid\":281,\"categoryname\":\"骑行天下\"},{\"categoryid\":285,\"categoryname\":\"辽阔北国\"},{\"categoryid\":288,\"categoryname\":\"锦绣南国\"},{\"categoryid\":289,\"categoryname\":\"海天盛宴\"},{\"categoryid\":286,\"categoryname\":\"朝圣之旅\"},{\"categoryid\":287,\"categoryname\":\"云贵之巅\"},{\"categoryid\":185,\"categoryname\":\"车友聚会\"},{\"categoryid\":358,\"categoryname\":\"边走编说\"},{\"categoryid\":230,\"categoryname\":\"论坛达人\"}]},\"returncode\":0,\"message\":\"\"}";

    /**
     * Never returns null. Any exception is caught and the list is returned with the entries added
     * before the failure, so malformed input gives an empty list or a partial one.
     */
    public static List<RecommentEntity> parseJingXuanData(String jsonTxt) {
        List<RecommentEntity> jingXuanTypeEntityList = new ArrayList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonTxt);
            // optInt gives 0 when "returncode" is missing, so a body without it is still treated
            // as success.
            int returnCode = jsonObject.optInt("returncode");
            if (returnCode == 0 && jsonObject.has("result")) {
                // If "result" is not an object, optJSONObject returns null and the chained call
                // throws. A missing "list" also throws. In both cases the catch block runs and the
                // list stays empty.
                JSONArray jingXuanTypeArray = jsonObject.optJSONObject("result").getJSONArray("list");
                for (int i = 0; i < jingXuanTypeArray.length(); i++) {
                    RecommentEntity recommentEntity = new RecommentEntity();
                    // An element that is not an object throws here and stops the loop, but entries
                    // already added are kept.
                    final JSONObject obj = jingXuanTypeArray.getJSONObject(i);
                    recommentEntity.setTitle(obj.optString("categoryname"));
                    // Numeric ids are turned into text, for example 104 becomes "104" and -1
                    // becomes "-1".
                    recommentEntity.setValue(obj.optString("categoryid"));
                    // The bundled category list has no "type" key, so each entry gets optString's
                    // default value.
                    recommentEntity.setType(obj.optString("type"));
                    jingXuanTypeEntityList.add(recommentEntity);
                }
            }
        } catch (Exception e) {
            // The error is only printed and is not rethrown, so callers cannot tell a failed parse
            // from an empty list.
            e.printStackTrace();
        }
        return jingXuanTypeEntityList;
    }

    //推视频
    public static final int YOU_CHUANG_VIDEO = 2;

}
