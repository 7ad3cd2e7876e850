/*
 * Builds a draft from URI query parameters and stores it through ClubDraftDb.addClubDraft,
 * returning a formatted result string. draftid, title and time are required, and a missing one
 * gives code -2 naming that parameter. bbstitle, bbstype and bbsid fall back to empty strings with
 * a logged warning, while location, lat, lon and landmark fall back to empty or zero without one.
 * type and isSync must parse as integers. The checks are nested in this order, so the first
 * failing one decides the message.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.mainlib.common.util.LogUtil;

/**
 * 通过Content Provider 的方式插入草稿
 */
public class ClubDraftInsertDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String msg;
        String isSync = uri.getQueryParameter("isSync");
        String draftId = uri.getQueryParameter("draftid");
        String bbsTitle = uri.getQueryParameter("bbstitle");
        String bbsType = uri.getQueryParameter("bbstype");
        String bbsId = uri.getQueryParameter("bbsid");
        String title = uri.getQueryParameter("title");
        String content = uri.getQueryParameter("content");
        String time = uri.getQueryParameter("time");
        String type = uri.getQueryParameter("type");
        String location = uri.getQueryParameter("location");
        String lat = uri.getQueryParameter("lat");
        String lon = uri.getQueryParameter("lon");
        String landmark = uri.getQueryParameter("landmark");

        if(draftId != null) {
            String _draftId = draftId;
            String _bbsTitle = "";
            if(bbsTitle != null) {
                _bbsTitle = bbsTitle;
            } else {
                LogUtil.w("bbstitle参数错误");
            }
            String _bbsType = "";
            if(bbsType != null) {
                _bbsType = bbsType;
            } else {
                LogUtil.w("bbstype参数错误");
            }

            String _bbsId = "";
            if(bbsId != null) {
                _bbsId = bbsId;
            } else {
                LogUtil.w("bbstype参数错误");
            }

            if(title != null) {
                String _title = title;
                if(time != null) {
                    String _time = time;
                    int _type = 0;
                    try {
                        // Integer.parseInt throws NumberFormatException for a null as well as a
                        // non-numeric value, so an absent type is reported the same way as a
                        // malformed one; for example, type=abc returns -2 and nothing is stored.
                        _type = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        msg = new DisposerResult(-2, "type参数错误").format();
                        return msg;
                    }

                    // Coordinates default to 0 when absent or empty and are later handed to the
                    // database as strings, so a missing lat is stored as "0.0".
                    double _lat = 0;
                    if (!TextUtils.isEmpty(lat)) {
                        _lat = Double.valueOf(lat);
                    }

                    String _location = "";
                    if (!TextUtils.isEmpty(location)) {
                        _location = location;
                    }

                    double _lon = 0;
                    if (!TextUtils.isEmpty(lon)) {
                        _lon = Double.valueOf(lon);
                    }

                    String _landmark = "";
                    if (!TextUtils.isEmpty(landmark)) {
                        _landmark = landmark;
                    }

                    int _isSync = 0;
                    try {
                        // isSync is parsed only after type has succeeded, so a request with both
                        // values bad reports type.
                        _isSync = Integer.parseInt(isSync);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        msg = new DisposerResult(-2, "isSync参数错误").format();
                        return msg;
                    }

                    ClubDraftDb db = ClubDraftDb.getInstance();

                    // content is passed on exactly as received and may be null, unlike the other
                    // text fields. A return of 0 from addClubDraft means success (code 0); any
                    // other value gives -1.
                    int ret = db.addClubDraft(_isSync, _draftId, _bbsTitle, _bbsType, _bbsId, _title,
                            content, _time, _type, _location, String.valueOf(_lat), String.valueOf(_lon), _landmark);
                    if (ret == 0) {
                        msg = new DisposerResult(0, "操作成功").format();
                    } else {
                        msg = new DisposerResult(-1, "操作失败").format();
                    }
                } else {
                    msg = new DisposerResult(-2, "time参数错误").format();
                }
            } else {
                msg = new DisposerResult(-2, "title参数错误").format();
            }
        } else {
            msg = new DisposerResult(-2, "draftid参数错误").format();
        }

        return msg;
    }
}
