/*
 * Dispatches browsing-history operations on ClubHistoryDb by the operation number passed to
 * execute, reading typeid, contentid and content from the URI and returning a formatted
 * DisposerResult string. typeid is always parsed first; contentid is parsed only for the
 * operations that use it. Most cases return from inside the switch, but operation 5, and operation
 * 4 when the database list is null, break out to a shared existence check after the switch.
 * Operation 7 with a null list falls into operation 8. Operation 9 delegates to getClubTopicData,
 * which reduces each stored content JSON to a few fields.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.HistoriesDBEntity;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 浏览历史的增、删、改、查
 * 类型： 1 插入、2 按typeid删除全部、3 更新、4 获取浏览数据、5 查询是否存在、6 按contentid删除、7 过滤无效论坛、8 查询是否存在
 * 、9 获取论坛精简数据
 */
public class ClubHistoryDisposer extends AbsDisposer
{
	@Override
	public String execute(int type, Uri uri)
	{
		String typeId = uri.getQueryParameter("typeid");
		String contentId = uri.getQueryParameter("contentid");
		String content = uri.getQueryParameter("content");
		int typeid = 0;
		int contentid = 0;

		String s = "";

		try
		{
			typeid = Integer.parseInt(typeId);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return new DisposerResult(-2, "typeid参数错误").format();
		}

		// Only these operations parse contentid; elsewhere it stays 0, including when operation 4
		// or 7 ends up at an existence check.
		if (type == 1 || type == 3 || type == 5 || type == 6 || type == 8)
		{
			try
			{
				contentid = Integer.parseInt(contentId);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				return new DisposerResult(-3, "contentid参数错误").format();
			}
		}

		
		ClubHistoryDb db = ClubHistoryDb.getInstance();
		HistoriesDBEntity historyDB = new HistoriesDBEntity();

		switch (type)
		{
		case 1: // 插入浏览历史
			historyDB.setTypeId(typeid);
			historyDB.setContentId(contentid);
			historyDB.setContent(content);
			long rowId = db.insertClubHistory(historyDB);
			// Success here is a returned value of exactly 0; any other row id yields code -1.
			if (rowId == 0)
			{
				s = new DisposerResult(0, "插入成功").format();
			}
			else
			{
				s = new DisposerResult(-1, "插入失败").format();
			}
			return s;

		case 2: // 删除某一typeid的全部
			boolean isOK = db.clearClubHistoryByTypeId(typeid);
			if (isOK)
			{
				s = new DisposerResult(0, "删除成功").format();
			}
			else
			{
				s = new DisposerResult(-1, "删除失败").format();
			}
			return s;
			
			
		case 3: // 更新浏览历史
			long resultUpdate = db.updateClubHistory(content, typeid, contentid);
			// As with insert, 0 from updateClubHistory maps to code 0.
			if (resultUpdate == 0)
			{
				s = new DisposerResult(0, "更新成功").format();
			}
			else
			{
				s = new DisposerResult(-1, "更新失败").format();
			}
			return s;
			
		case 4: // 获取浏览数据，列表为空时按是否存在查询处理
			List<HistoriesDBEntity> historyList = db.getAllClubHistory(typeid);
			JSONArray jsonArray = null;
			JSONObject resultList = null;
			// A null list skips this block and breaks to the existence check after the switch. A
			// non-null empty list returns -1 with an empty result object that has no list key.
			if (historyList != null)
			{
				jsonArray = new JSONArray();
				resultList = new JSONObject();

				try
				{
					for (HistoriesDBEntity item : historyList)
					{
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("typeid", item.getTypeId());
						jsonObj.put("contentid", item.getContentId());
						jsonObj.put("content", item.getContent());
						jsonObj.put("timestamp", item.getTimestamp());

						jsonArray.put(jsonObj);
					}

					if (jsonArray.length() > 0)
					{
						resultList.put("list", jsonArray);
						s = new DisposerResult(0, "查询成功", resultList).format();
					}
					else
					{
						s = new DisposerResult(-1, "暂无浏览数据", resultList).format(); // 查询数据为空
					}
				}
				catch (JSONException e)
				{
					s = new DisposerResult(-1, "查询浏览数据转Gson失败").format();
				}
				return s;
			}
			break;
			
		// The check after the switch reports isexist as a boolean.
		case 5: // 查询是否存在，见switch之后
			break;

		case 6: // 根据内容id删除
			boolean isOKCarId = db.clearClubHistoryBycontentId(contentid);
			if (isOKCarId)
			{
				s = new DisposerResult(0, "删除成功").format();
			}
			else{
				s = new DisposerResult(-1, "删除失败").format();
			}
			
			return s;
		
		case 7: // 获取浏览数据并过滤无效论坛，列表为空时继续执行 case 8
			
			List<HistoriesDBEntity> historyListRN = db.getAllClubHistory(typeid);
			JSONArray jsonArrayRN = null;
			JSONObject resultListRN = null;
			if (historyListRN != null)
			{
				jsonArrayRN = new JSONArray();
				resultListRN = new JSONObject();

				try
				{
					for (HistoriesDBEntity item : historyListRN)
					{
						String contentRN = item.getContent();
						// Entries with empty content are skipped, and content Gson cannot parse is
						// skipped through the JsonParseException catch.
						if(!TextUtils.isEmpty(contentRN)){
							Gson gson = new Gson();
							Club clubData;
							try
							{
								clubData = gson.fromJson(contentRN, Club.class);
							}
							catch (JsonParseException e)
							{
								e.printStackTrace();
								continue;
							}
							// Keeps a club only when its name is non-empty and is not the literal
							// "论坛". The kept entry wraps the raw stored JSON under "content", not
							// the parsed Gson object.
							if (!"论坛".equals(clubData.getName()) && !TextUtils.isEmpty(clubData.getName()))
							{
								JSONObject jsonObjContenRN = new JSONObject();
								JSONObject jsonObjRN = new JSONObject(contentRN);
								jsonObjContenRN.put("content", jsonObjRN);
								jsonArrayRN.put(jsonObjContenRN);
							}
						}
						
					}
					// Unlike operation 4, an empty filtered list still returns code 0, with an
					// empty list array.
					if (jsonArrayRN.length() <= 0)
					{
						resultListRN.put("list", jsonArrayRN);
						s = new DisposerResult(0, "暂无浏览数据", resultListRN).format();
					}
					else
					{
						resultListRN.put("list", jsonArrayRN);
						s = new DisposerResult(0, "查询成功", resultListRN).format();
					}
				}
				catch (JSONException e)
				{
					s = new DisposerResult(0, "查询浏览数据转Gson失败").format();
				}
				return s;
			}
			
		// Reached directly, or by fall-through from operation 7 when its list is null. This path
		// reports "isexit" as 1 or 0, unlike the "isexist" boolean after the switch.
		case 8: // 是否存在
			
			try {
				boolean exist = db.clubHistoryIsExist(typeid,contentid);
				JSONObject jsonObject = new JSONObject();
				if(exist){
					jsonObject.put("isexit", 1);
				}else{
					jsonObject.put("isexit", 0);
				}
				s = new DisposerResult(0, "", jsonObject).format();
			} catch (JSONException e) {
				e.printStackTrace();
				s = new DisposerResult(1, "查询失败").format();
			}
			
			return s;
			
		case 9: // 获取论坛精简数据
			s = getClubTopicData(db, typeid);
			
			return s;

		default:
			return s;
		}

		// Shared existence check for operation 5 and for operation 4 with a null list. A
		// JSONException is only printed, so code 0 is returned either way.
		boolean exist = db.clubHistoryIsExist(typeid, contentid);
		JSONObject jsonObj = new JSONObject();
		try
		{
			jsonObj.put("isexist", exist);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return new DisposerResult(0, "查询成功", jsonObj).format();
	}

	/**
	 * Builds a compact list only for typeid 4 or 5; any other typeid, or a null list, returns the
	 * empty string. For each non-empty content it parses the stored JSON and copies id, name and
	 * bbstype as strings, and typeid 5 also copies bbsid. Through optInt and optString a missing
	 * number becomes "0" and a missing string becomes "". Example: {"id":12,"name":"A"} becomes
	 * {"content":{"id":"12","name":"A","bbstype":""}}. Invalid JSON in any entry throws
	 * JSONException and replaces the whole result with code -1.
	 */
	private String getClubTopicData(ClubHistoryDb db, int typeid){
		String s = "";
		if(typeid == 4)
		{
			List<HistoriesDBEntity> historyList = db.getAllClubHistory(typeid);
			JSONArray jsonArray = null;
			JSONObject jsonObj = null;
			JSONObject resultList = null;
			if (historyList != null)
			{
				jsonArray = new JSONArray();
				resultList = new JSONObject();
				try
				{
					for (HistoriesDBEntity item : historyList)
					{
						jsonObj = new JSONObject();
						String ss = item.getContent();
						if(TextUtils.isEmpty(ss))
						{
							continue;
						}
						JSONObject o = new JSONObject(ss);
						JSONObject oo = new JSONObject();
						oo.put("id", "" + o.optInt("id"));
						oo.put("name", "" + o.optString("name"));
						oo.put("bbstype", "" + o.optString("bbstype"));
						jsonObj.put("content", oo);
						jsonArray.put(jsonObj);
					}
					// An empty history, or one whose contents are all empty, gives code -1 but
					// still carries the result object without a list key.
					if (jsonArray.length() > 0)
					{
						resultList.put("list", jsonArray);
						s = new DisposerResult(0, "", resultList).format();
					}
					else
					{
						s = new DisposerResult(-1, "", resultList).format();
					}
				}
				catch (JSONException e)
				{
					s = new DisposerResult(-1, "").format();
				}
			}
		}
		else if(typeid == 5)
		{
			List<HistoriesDBEntity> historyList = db.getAllClubHistory(typeid);
			JSONArray jsonArray = null;
			JSONObject jsonObj = null;
			JSONObject resultList = null;
			if (historyList != null)
			{
				jsonArray = new JSONArray();
				resultList = new JSONObject();
				try
				{
					for (HistoriesDBEntity item : historyList)
					{
						jsonObj = new JSONObject();
						String ss = item.getContent();
						if(TextUtils.isEmpty(ss))
						{
							continue;
						}
						JSONObject o = new JSONObject(ss);
						JSONObject oo = new JSONObject();
						oo.put("id", "" + o.optInt("id"));
						oo.put("bbsid", "" + o.optInt("bbsid"));
						oo.put("name", "" + o.optString("name"));
						oo.put("bbstype", "" + o.optString("bbstype"));
						jsonObj.put("content", oo);
						jsonArray.put(jsonObj);
						
					}
					if (jsonArray.length() > 0)
					{
						resultList.put("list", jsonArray);
						s = new DisposerResult(0, "", resultList).format();
					}
					else
					{
						s = new DisposerResult(-1, "", resultList).format();
					}
				}
				catch (JSONException e)
				{
					s = new DisposerResult(-1, "").format();
				}

			}
		}
		return s;
	}
}
