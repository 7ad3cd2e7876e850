/*
 * Requests the user list from the oneminusers endpoint and turns each element of the reply's
 * result array into a OneMinUserEntity holding role, user id and user name.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.OneMinUserEntity;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneMinUsersServant extends BaseServant<List<OneMinUserEntity>>{

	/**获取用户列表
	 */
	public void getRequestParams(ResponseListener<List<OneMinUserEntity>> listener) {
		List<NameValuePair> rqparams = new LinkedList<NameValuePair>();
		// The only query value, pm=2, is written into the address itself, so the parameter list
		// handed to URLFormatter stays empty.
		String urladdress="https://club.api.example/club_v8.2.0/club/oneminusers?pm=2";
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, rqparams, urladdress);
        getData(formatter.getFormatUrl(), listener);
	}

	
	@Override	
	public List<OneMinUserEntity> parseData(String result) throws JSONException {
		List<OneMinUserEntity> dataList =new ArrayList<OneMinUserEntity>();
		JSONObject jsonResult = new JSONObject(result);
		// When result is absent, the empty list is returned. Every array element is kept, with
		// optInt and optString supplying 0 and an empty string for missing fields.
		if(jsonResult.has("result")){ //有的话就解析
			JSONArray results = jsonResult.optJSONArray("result");

			for (int i = 0; i < results.length(); i++) {
				JSONObject jobjt = results.optJSONObject(i);            
				OneMinUserEntity userinfo=new OneMinUserEntity();
				userinfo.setRole(jobjt.optInt("role"));
				userinfo.setUserId(jobjt.optInt("userid"));
				userinfo.setUserName(jobjt.optString("username"));
				dataList.add(userinfo);
			}

		}
		return dataList;
	}
	
}
