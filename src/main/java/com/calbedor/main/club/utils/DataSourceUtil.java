/*
 * Reads and writes app settings, favorites and history by querying content URIs through
 * PluginDataHelper.getData and parsing the JSON text that comes back. Each reply is an object
 * whose "returncode" field is 0 on success and whose "result" object holds the data. Getters fall
 * back to a default value when the reply is empty, malformed or not successful, and setters report
 * success as a boolean. The list queries turn the "list" array inside "result" into entity objects
 * and return null when parsing fails.
 */
package com.calbedor.main.club.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.HistoriesDBEntity;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSourceUtil {
	/**
	 * 返回码（0成功，其他失败）
	 */
	private static final String RESULT_CODE = "returncode";
	/**
	 * 返回码（0成功，其他失败）
	 */
	private static final int RESULT_OK = 0;
	/**
	 * 获取结果
	 */
	private static final String RESULT = "result";
	/**
	 * Settings calls append an action name to this base, such as getfontsize or setskinmode, and
	 * pass any values as query parameters.
	 */
	private static final String SETTING_BASE_URL = "content://com.calbedor.plugin.setting.data.settings/";
	private static final String CLUB_HISTORY_BASE_URI = "content://com.calbedor.main.club.data.histories";

	/**
	 * 获取字体大小
	 */
	public static int getFontSize() {
		// The result stays -1 when the reply is empty, lacks "result", has a non-zero code, or
		// cannot be parsed.
		int fontSize = -1;
		String urlString = SETTING_BASE_URL + "getfontsize";
		Uri uri = Uri.parse(urlString).buildUpon().build();
		String json = PluginDataHelper.getData(uri);
		if (!TextUtils.isEmpty(json)) {
			LogUtil.e(" club : font", json);
			try {
				JSONObject obj = new JSONObject(json);
				// getInt throws when "returncode" is absent, and the catch turns that into the -1
				// default. Inside "result", optInt yields 0 for a missing size type.
				if (obj.getInt(RESULT_CODE) == 0 && obj.has(RESULT)) {
					fontSize = obj.getJSONObject(RESULT).optInt("sizetype");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return fontSize;
	}

	/**
	 * 设置字体大小
	 * 
	 * @param fontSize
	 *            1，大号；2，中号；3，小号
	 * @return true 成功 false失败
	 */
	public static boolean setFontSize(int fontSize) {
		boolean result = false;
		String urlString = SETTING_BASE_URL + "setfontsize";
		// The size is sent as the sizetype query parameter; for example, 2 gives
		// .../setfontsize?sizetype=2.
		Uri uri = Uri.parse(urlString).buildUpon()
				.appendQueryParameter("sizetype", String.valueOf(fontSize))
				.build();
		String json = PluginDataHelper.getData(uri);
		if (!TextUtils.isEmpty(json)) {
			LogUtil.e(" club : font", json);
			try {
				JSONObject obj = new JSONObject(json);
				// optInt yields 0 for a missing "returncode", so a reply without that field also
				// counts as success here; the other setters behave the same way.
				if (obj.optInt(RESULT_CODE) == 0) {
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 夜间模式
	 * 
	 * @return 1：为夜间模式，0：日间模式。
	 */
	public static int getSkinMode() {
		// Parses the reply the same way as getFontSize, with -1 as the fallback and the value read
		// from skinmode.
		int mode = -1;
		String urlString = SETTING_BASE_URL + "getskinmode";
		Uri uri = Uri.parse(urlString).buildUpon().build();
		String json = PluginDataHelper.getData(uri);
		if (!TextUtils.isEmpty(json)) {
			LogUtil.e(" club : skin", json);
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.getInt(RESULT_CODE) == 0 && obj.has(RESULT)) {
					mode = obj.getJSONObject(RESULT).optInt("skinmode");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mode;
	}

	/**
	 * 设置夜间模式
	 * 
	 * @param mode
	 *            1：为夜间模式 0：日间模式
	 * @return true:设置成功 false设置失败
	 */
	public static boolean setSkinMode(int mode) {
		boolean result = false;
		String urlString = SETTING_BASE_URL + "setskinmode";
		Uri uri = Uri.parse(urlString).buildUpon()
				.appendQueryParameter("skinmode", String.valueOf(mode)).build();
		String json = PluginDataHelper.getData(uri);
		if (!TextUtils.isEmpty(json)) {
			LogUtil.e(" club : skin", json);
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.optInt(RESULT_CODE) == 0) {
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 无图模式
	 * 
	 * @return 1：为无图模式，0：图片模式。
	 */
	public static int getPicMode() {
		int picMode = -1;
		String urlString = SETTING_BASE_URL + "getpicmode";
		Uri uri = Uri.parse(urlString).buildUpon().build();
		String json = PluginDataHelper.getData(uri);
		if (!TextUtils.isEmpty(json)) {
			LogUtil.e(" club : pic", json);
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.getInt(RESULT_CODE) == 0 && obj.has(RESULT)) {
					picMode = obj.getJSONObject(RESULT).optInt("picmode");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return picMode;
	}

	/**
	 * 设置无图模式
	 * 
	 * @param mode
	 *            1：为无图模式， 0：为有图模式。
	 * @return true设置成功 false设置失败
	 */
	public static boolean setPicMode(int mode) {
		boolean result = false;
		String urlString = SETTING_BASE_URL + "setpicmode";
		Uri uri = Uri.parse(urlString).buildUpon()
				.appendQueryParameter("spmode", String.valueOf(mode)).build();
		String json = PluginDataHelper.getData(uri);
		if (!TextUtils.isEmpty(json)) {
			LogUtil.e(" club : setPicMode", json);
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.optInt(RESULT_CODE) == 0) {
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * 社区摘要模式
	 */
	public static int getForumAbstractMode(){
		// Unlike the other getters, this one falls back to 0 rather than -1, so a failure looks
		// the same as a returned 0.
		int result =0;
		String urlString = SETTING_BASE_URL + "getforumAbstractmode";
		Uri uri = Uri.parse(urlString).buildUpon().build();
		String json = PluginDataHelper.getData(uri);
		if (!TextUtils.isEmpty(json)) {
			LogUtil.e(" club : forumAbstract", json);
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.getInt(RESULT_CODE) == 0 && obj.has(RESULT)) {
					result = obj.getJSONObject(RESULT).optInt("forumabstractmode");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 社区收藏
	 * @param id 收藏类型
	 */
	public static List<FavoritesDBEntity> getClubFavoriteData(int id) {
		String CLUB_FAVORITE_BASE_URI = "content://com.calbedor.main.club.data.favorites";
		String urlString = CLUB_FAVORITE_BASE_URI + "/queryall";
		Uri uri = Uri.parse(urlString).buildUpon()
				.appendQueryParameter("typeid",String.valueOf(id)).build();
		String mata = PluginDataHelper.getData(uri);
		List<FavoritesDBEntity> favoritesList = new ArrayList<FavoritesDBEntity>();
		if (!TextUtils.isEmpty(mata)) {
			try {
				JSONObject obj = new JSONObject(mata);
				// Every entry must have all six fields. One missing or mistyped field throws, and
				// the catch then discards the whole list rather than just that entry.
				if (obj.getInt(RESULT_CODE) == 0 && obj.has(RESULT)) {
					JSONArray array = obj.getJSONObject(RESULT).getJSONArray(
							"list");
					for (int i = 0; i < array.length(); i++) {
						FavoritesDBEntity entity = new FavoritesDBEntity();
						JSONObject json = array.getJSONObject(i);
						entity.setTypeId(json.getInt("typeid"));
						entity.setAction(json.getInt("action"));
						entity.setIsSync(json.getInt("issync"));
						entity.setTimestamp(json.getString("timestamp"));
						entity.setContentId(json.getInt("contentid"));
						entity.setContent(json.getString("content"));
						favoritesList.add(entity);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Null signals a parse failure, while an empty reply gives an empty list.
				favoritesList = null;
			}
		}
		int size = favoritesList == null ? 0 : favoritesList.size();
		int COLLECTION_MAX_COUNT = 50;
		// Only the first 50 entries are kept; for 73 entries, subList returns a view of indices 0
		// to 49 backed by the parsed list.
		if(size > COLLECTION_MAX_COUNT){
			favoritesList = favoritesList.subList(0,COLLECTION_MAX_COUNT);
		}
		return favoritesList;
	}

	/**
	 *更新收藏信息
	 * @param data
	 * @param isUpdate
	 */
	public static boolean updateClubFavoriteInfo(FavoritesDBEntity data,int isUpdate){
		boolean result = false;
		String CLUB_FAVORITE_BASE_URI = "content://com.calbedor.main.club.data.favorites";
		String urlString = CLUB_FAVORITE_BASE_URI + "/updatesync";
		// The entity's action, timestamp, type id and content id, plus the isUpdate flag, are sent
		// as query parameters. Success needs "returncode" to be present and 0, because getInt
		// throws on a missing field.
		Uri uri = Uri.parse(urlString)
				.buildUpon()
				.appendQueryParameter("action",
						String.valueOf(data.getAction()))
				.appendQueryParameter("timestamp", data.getTimestamp())
				.appendQueryParameter("typeid",
						String.valueOf(data.getTypeId()))
				.appendQueryParameter("contentid",
						String.valueOf(data.getContentId()))
				.appendQueryParameter("isupdate", String.valueOf(isUpdate))
				.build();
		String json = PluginDataHelper.getData(uri);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jo = new JSONObject(json);
				if (jo.getInt(RESULT_CODE) == 0) {
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Same shape as getClubFavoriteData, but with no 50-entry cap and four fields read per entry.
	 */
	public static List<HistoriesDBEntity> getClubHistory(int type) {

		String urlString = CLUB_HISTORY_BASE_URI + "/queryall";
		Uri uri = Uri.parse(urlString).buildUpon()
				.appendQueryParameter("typeid",String.valueOf(type)).build();
		String mata = PluginDataHelper.getData(uri);
		ArrayList<HistoriesDBEntity> historyList = new ArrayList<HistoriesDBEntity>();
		if (!TextUtils.isEmpty(mata)) {
			try {
				JSONObject obj = new JSONObject(mata);
				if (obj.getInt(RESULT_CODE) == 0 && obj.has(RESULT)) {
					JSONArray array = obj.getJSONObject(RESULT).getJSONArray(
							"list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						HistoriesDBEntity entity = new HistoriesDBEntity();
						entity.setTypeId(json.getInt("typeid"));
						entity.setTimestamp(json.getString("timestamp"));
						entity.setContentId(json.getInt("contentid"));
						entity.setContent(json.getString("content"));
						historyList.add(entity);
					}
				}
			} catch (Exception e) {
				// Any exception, not only JSONException, makes the result null.
				e.printStackTrace();
				historyList = null;
			}
		}
		return historyList;
	}
}
