/*
 * Lets the user pick images and hands them to an RN post-composing page, then follows up on what
 * that page returns. A launch URI is required: its query either names a topic for a direct
 * multi-image post (multiimage=1) or a board and label, and these are kept in fields. onCreate
 * opens the image picker; onActivityResult turns the chosen paths or a cropped image into a
 * publish call, which starts the RN page with request code 1003. When that page reports a created
 * post, a follow-up page is opened for it and this activity closes; cancelling most steps closes
 * it, while cancelling a crop reopens the picker.
 */
package com.calbedor.main.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.imgedit.EditActivity;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.mainlib.business.ui.selectimg.activity.SelectDirectoryActivity;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class ClubSelectDirectoryActivity extends BaseFragmentActivity {
    /**
     * Limit message handed to the picker together with maxSelectNum.
     */
    private String maxSelectTip = "最多只能选择九张";
    /**
     * Mode value passed through to invokeNewCorp; the inline note marks it as single-select crop.
     */
    private int crop_single_image = 3;//单选裁剪
    private int maxSelectNum = 9;//多选状态最多只能选择9张
    private float ratio = 0.75f;

    private String bbsId;//板块ID
    private String bbsname;//板块名
    private String bbstype;//板块类型
    private String labelId;//标签id
    private String labelName;//标签名
    private String topicId;//帖子id
    private String topicName;//帖子名
    private String topicType;//帖子类型
    /**
     * 1 selects the topic fields for the post; any other value selects the board and label fields.
     */
    private int multiimage;//是否直接发多图

    public void onSkinChangedFragmentActivity() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleScheme();

    }

    private void handleScheme() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (null != uri) {
            try {
                // The whole read sits in one catch, so a failure partway leaves the remaining
                // fields null.
                multiimage = NumberFormatUtil.parseInt(uri.getQueryParameter("multiimage"));
                if (1 == multiimage) {//是否直接发多图
                    topicId = TextUtils.isEmpty(uri.getQueryParameter("topicid")) ? "" : uri.getQueryParameter("topicid");
                    topicName = TextUtils.isEmpty(uri.getQueryParameter("topicname")) ? "" : uri.getQueryParameter("topicname");
                    // A missing topic type defaults to "0", the same default publish applies.
                    topicType = TextUtils.isEmpty(uri.getQueryParameter("topictype")) ? "0" : uri.getQueryParameter("topictype");
                } else {
                    // bbsId alone stays null when absent, unlike the fields below that default to
                    // an empty string.
                    bbsId = uri.getQueryParameter("bbsId");
                    bbsname = TextUtils.isEmpty(uri.getQueryParameter("bbsname")) ? "" : uri.getQueryParameter("bbsname");
                    bbstype = TextUtils.isEmpty(uri.getQueryParameter("bbstype")) ? "" : uri.getQueryParameter("bbstype");
                    labelId = TextUtils.isEmpty(uri.getQueryParameter("labelid")) ? "" : uri.getQueryParameter("labelid");
                    labelName = TextUtils.isEmpty(uri.getQueryParameter("labelname")) ? "" : uri.getQueryParameter("labelname");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The picker opens only when a URI is present; without one the activity closes with
            // nothing shown.
            SelectDirectoryActivity.invokeNewCorp(this, maxSelectNum, maxSelectTip, crop_single_image, new ArrayList<String>(), ratio, "1");
        } else {
            finish();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are handled in the else branch at the bottom.
        if (Activity.RESULT_OK == resultCode) {
            if (null != data) {
                // 2001 results carry the picker's selection; a requestcode extra of 989 means only
                // the first path is published, and no such extra means the whole list is joined.
                if (2001 == requestCode) {
                    Bundle arguments = null;
                    if (null != data) {
                        arguments = data.getExtras();
                    }
                    if (null != arguments && arguments.containsKey("requestcode")) {
                        int requestcode = arguments.getInt("requestcode");
                        if (989 == requestcode) {
                            ArrayList<String> listImgPaths = data.getStringArrayListExtra("selected_image_list");
                            if (null != listImgPaths && !listImgPaths.isEmpty()) {
                                String imgPath = listImgPaths.get(0);
                                if (!TextUtils.isEmpty(imgPath)) {
                                    publish(imgPath);
                                }
                            }
                        }
                    } else {
                        ArrayList<String> listImgPaths = data.getStringArrayListExtra("selected_image_list");
                        if (null != listImgPaths && !listImgPaths.isEmpty()) {
                            StringBuilder img = new StringBuilder();
                            for (String imgPath : listImgPaths) {
                                img.append(",").append(imgPath);
                            }
                            // Each path is prefixed with a comma and the first character is then
                            // cut off; e.g. [a.jpg, b.jpg] builds ",a.jpg,b.jpg" and publishes
                            // "a.jpg,b.jpg".
                            String imgPaths = img.toString().trim();
                            imgPaths = imgPaths.substring(1, imgPaths.length());
                            if (!TextUtils.isEmpty(imgPaths)) {
                                publish(imgPaths);
                            }
                        }
                    }
                } else if (1003 == requestCode) {//从RN返回
                    if (null != data && (null != data.getExtras())) {
                        Bundle bundle = null;
                        if (data != null) {
                            bundle = data.getExtras();
                        }
                        if (bundle != null) {
                            String result = bundle.getString("native_async_dat", "");
                            // Topic type 5 closes right away without looking at the returned data.
                            if ("5".equalsIgnoreCase(topicType)) {
                                finish();
                            } else if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // optJSONObject returns null when result is missing; the
                                    // NullPointerException from the next line is then caught
                                    // below, leaving the activity open.
                                    JSONObject object = jsonObject.optJSONObject("result");
                                    int objid = object.optInt("objid", 0);
                                    // An objid of 0 or less counts as no post created and closes
                                    // the activity.
                                    if (objid <= 0) {
                                        finish();
                                    } else {
                                        String mSchemeUrl = "autohome://club/doutumain?location=0";
                                        if (!TextUtils.isEmpty(mSchemeUrl)) {
                                            // This local shadows the topicId field and holds the
                                            // returned topicid, not the one from the launch URI.
                                            int topicId = object.optInt("topicid");
                                            int type = object.optInt("type");
                                            String labelname = object.optString("labelname");
                                            // The returned topicid goes out as infoid and objid as
                                            // topicid; e.g. topicid 12, type 3, objid 45 and label
                                            // x give
                                            // ...location=0&infoid=12&type=3&topicid=45&labelname=x,
                                            // with labelname appended unencoded.
                                            mSchemeUrl = mSchemeUrl.concat("&" + "infoid" + "=" + topicId);
                                            mSchemeUrl = mSchemeUrl.concat("&" + "type" + "=" + type);
                                            mSchemeUrl = mSchemeUrl.concat("&" + "topicid" + "=" + objid);
                                            mSchemeUrl = mSchemeUrl.concat("&" + "labelname" + "=" + labelname);
                                            Uri uri = Uri.parse(mSchemeUrl).buildUpon().build();
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            // NEW_TASK is set on the follow-up intent, which is
                                            // started before this activity closes.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            IntentHelper.invokeActivity(this, intent);
                                            finish();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else if (2002 == requestCode) {//裁剪图片返回
                    // Path of the image saved by the crop editor.
                    String savePath = data.getStringExtra("savepath");// 获取裁剪后的图片地址
                    if (!TextUtils.isEmpty(savePath)) {
                        publish(savePath);
                    }
                }
            }

        } else {

            // Backing out of the crop editor reopens the picker with the same settings; any other
            // cancelled step closes the activity.
            if (2002 == requestCode) {
                SelectDirectoryActivity.invokeNewCorp(this, maxSelectNum, maxSelectTip, crop_single_image, new ArrayList<String>(), ratio, "1");
            } else {
                this.finish();
            }
        }

    }

    /**
     * Builds the RN route for the post page, URL-encodes it into the url parameter and starts it
     * for result 1003; an empty path shows a toast instead.
     */
    private void publish(String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            try {
                String paramsTwo;
                if (1 == multiimage) {
                    // Topic values: the id is used as given, an empty type becomes "0" and an
                    // empty name becomes "".
                    paramsTwo = URLEncoder.encode("rn://ClubProject/LightCommunitySendPost" + "?" + "imagepath" + "=" + imgPath + "&" + "topicid" + "=" + topicId + "&" + "topictype" +
                            "=" + (TextUtils.isEmpty(topicType) ? "0" : topicType) + "&" + "topicname" + "=" + (TextUtils.isEmpty(topicName) ? "" : topicName), "utf-8");
                } else {
                    if (!TextUtils.isEmpty(labelName)) {
                        // The label name is encoded here and then again with the whole route, so
                        // the page receives it encoded twice.
                        labelName = URLEncoder.encode(labelName, "utf-8");
                    }
                    // The literal text "null" in these fields is treated as empty.
                    if ("null".equals(bbstype)) {
                        bbstype = "";
                    }
                    if ("null".equals(labelName)) {
                        labelName = "";
                    }
                    if ("null".equals(labelId)) {
                        labelId = "";
                    }
                    // The board id goes out as topicid, the board type as topictype (empty becomes
                    // "0") and the label name as topicname; an empty label id is sent as a single
                    // space.
                    paramsTwo = URLEncoder.encode("rn://ClubProject/LightCommunitySendPost" + "?" + "imagepath" + "=" + imgPath + "&" + "topicid" + "=" + bbsId + "&" + "topictype" +
                            "=" + (TextUtils.isEmpty(bbstype) ? "0" : bbstype) + "&" + "topicname" + "=" + (TextUtils.isEmpty(labelName) ? "" : labelName) + "&" + "labelid" +
                            "=" + (TextUtils.isEmpty(labelId) ? " " : labelId), "utf-8");

                }
                String scheme = "autohome://rninsidebrowser?url=" + paramsTwo + "&animationtype=1";
                Intent intent = new Intent();
                intent.setData(Uri.parse(scheme));
                IntentHelper.startActivityForResult(this, intent, 1003);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AHCustomToast.makeTextShow(this, 0, "请选择图片");
        }

    }

    /**
     * Opens the crop editor for an existing file, its result returning under 2002; a missing file
     * does nothing.
     */
    private void startNewCropActivity(final String imgPath) {//在NCorp原生图片裁剪页面
        File file = new File(imgPath);
        if (file.exists()) {
            Intent activityIntent = new Intent(this, EditActivity.class);
            activityIntent.putExtra("imagepath", imgPath);
            startActivityForResult(activityIntent, 2002);
        }
    }

}
