/*
 * Requests one page of favorites and parses it according to the requested type. getRequestParams
 * stores the type in a field and sends type, au, p and s. parseData checks returncode, then
 * dispatches on the stored type to parserJsonPosts or parserJsonClub. A nonzero code becomes an
 * ApiException carrying the server's code and message, and any JSON failure becomes an
 * ApiException with -20002. ALL_DATATYPE, like any type besides 1 and 2, matches no case, so
 * parseData returns null for it when the code is 0.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.FaClubListEntity;
import com.calbedor.main.club.bean.FaPostsListEntity;
import com.calbedor.main.club.bean.Posts;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部-获取收藏列表
 */
public class GetFavoritesListServant extends BaseServant<Object> {
	//俱乐部-帖子
	public static final int POSTS_DATATYPE = 1;
	//俱乐部-俱乐部
	public static final int CLUB_DATATYPE = 2;
	//全部
	public static final int ALL_DATATYPE = 0;
	/**
	 * Written by getRequestParams and read by parseData to choose the parser.
	 */
	private int type;

	public void getRequestParams(int type, String auth, int pageindex, int pagesize, ResponseListener<Object> responseListener) {
		this.type = type;
		List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
		urlParams.add(new BasicNameValuePair("type", "" + type));
		// String concatenation turns a null auth into the text "null".
		urlParams.add(new BasicNameValuePair("au", "" + auth));
		urlParams.add(new BasicNameValuePair("p", "" + pageindex));
		urlParams.add(new BasicNameValuePair("s", "" + pagesize));
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V, urlParams, UrlConstant.COLLECT_LIST);
		getData(formatter.getFormatUrl(), responseListener);
	}

	@Override
	public Object parseData(String jsonTxt) throws ApiException {
		Object ret = null;
		try {
			JSONObject root = new JSONObject(jsonTxt);
			int returncode = root.getInt("returncode");
			// "result" is required before returncode is checked. If it is missing, the
			// JSONException becomes -20002 even when the server sent a nonzero code.
			JSONObject result = root.getJSONObject("result");
			if (returncode == 0) {
				switch (type) {
				case POSTS_DATATYPE:
					ret = parserJsonPosts(result);
					break;
				case CLUB_DATATYPE:
					ret = parserJsonClub(result);
					break;
				}
			} else {
				// For example, returncode 102 with message "x" throws ApiException(102, "x").
				throw new ApiException(root.getInt("returncode"), root.getString("message"), null);
			}

		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}

		return ret;

	}

	/**
	 * 解析帖子
	 * 
	 * @param result 请求返回信息
	 * @throws com.calbedor.mainlib.common.net.ApiException
	 */
	private FaPostsListEntity parserJsonPosts(JSONObject result) throws ApiException {
		FaPostsListEntity faPostsList = null;
		try {
			// With no "topiclist" key the method returns null rather than throwing.
			if (result.has("topiclist")) {
				JSONObject postslistRoot = result.getJSONObject("topiclist");
				if (postslistRoot != null) {
					faPostsList = new FaPostsListEntity();
					// ---获取posts列表详细信息...
					faPostsList.setPageIndex(postslistRoot.getInt("pageindex"));
					// Paging fields and each post's id use getInt. A missing or non-numeric value
					// throws, which becomes ApiException -20002, and the whole page is lost.
					faPostsList.setRowCount(postslistRoot.getInt("rowcount"));
					faPostsList.setPageCount(postslistRoot.getInt("pagecount"));
					JSONArray postsArray = postslistRoot.getJSONArray("list");
					if (postsArray != null) {
						ArrayList<Posts> postsList = new ArrayList<Posts>();
						for (int i = 0; i < postsArray.length(); i++) {
							Posts posts = new Posts();
							JSONObject postsObject = postsArray.getJSONObject(i);
							posts.setId(postsObject.getInt("id"));
							// The remaining post fields use opt* calls, defaulting to an empty
							// string or 0 when absent.
							posts.setName(postsObject.optString("name"));
							posts.setBbstype(postsObject.optString("bbstype"));
							posts.setTimestamp(postsObject.optString("time"));
							posts.setAuthseries(postsObject.optString("authseries"));
							posts.setHeadimg(postsObject.optString("headimg"));
							posts.setReplycount(postsObject.optString("replycount"));
							posts.setNickname(postsObject.optString("nickname"));
							posts.setBbsid(postsObject.optInt("bbsid"));
							// The "isvip" value is stored as the vtype.
							posts.setVtype(postsObject.optInt("isvip"));
							posts.setMemberid(postsObject.optInt("memberid"));
							postsList.add(posts);
						}
						faPostsList.setPostsList(postsList);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return faPostsList;
	}

	/**
	 * 解析俱乐部
	 */
	private FaClubListEntity parserJsonClub(JSONObject result) throws ApiException {
		FaClubListEntity faClubList = null;
		try {
			// With no "clublist" key the method returns null rather than throwing.
			if (result.has("clublist")) {
				JSONObject clublistRoot = result.getJSONObject("clublist");
				if (clublistRoot != null) {
					faClubList = new FaClubListEntity();
					// Unlike the posts parser, the paging fields here use optInt and default to 0.
					faClubList.setPageIndex(clublistRoot.optInt("pageindex"));
					faClubList.setRowCount(clublistRoot.optInt("rowcount"));
					faClubList.setPageCount(clublistRoot.optInt("pagecount"));
					JSONArray clubArray = clublistRoot.getJSONArray("list");
					if (clubArray != null) {
						ArrayList<Club> clubList = new ArrayList<Club>();
						for (int i = 0; i < clubArray.length(); i++) {
							Club clubEntity = new Club();
							JSONObject clubObject = clubArray.getJSONObject(i);
							clubEntity.setId(clubObject.optInt("id"));
							clubEntity.setName(clubObject.optString("name"));
							// Clubs read their board type from "type", whereas posts read
							// "bbstype".
							clubEntity.setBbstype(clubObject.optString("type"));
							clubEntity.setTimestamp(clubObject.optString("time"));
							clubList.add(clubEntity);

						}
						faClubList.setClubList(clubList);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Only errors from getJSONArray or getJSONObject can reach here, since every other
			// club field is read with opt* calls.
			throw new ApiException(-20002, "解析Json异常", e);
		}

		return faClubList;
	}
}
