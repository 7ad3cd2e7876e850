/*
 * Reports whether a reply draft exists for topicid and replyfloor. It returns code 0 with
 * {"isexist": true or false}, or -2 when a parameter is empty.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.club.storage.db.ClubDraftDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询回帖草稿是否存在通用接收器
 * 
 */
public class ClubReplayDraftQueryIsExitDraftDisposer extends AbsDisposer
{

	@Override
	public String execute(Uri uri)
	{
		String topicid = uri.getQueryParameter("topicid");
		String replyfloor = uri.getQueryParameter("replyfloor");

		String s = "";

		if (!TextUtils.isEmpty(topicid))
		{
			int _topicid = Integer.parseInt(topicid);
			if (!TextUtils.isEmpty(replyfloor))
			{
				int _replyfloor = Integer.parseInt(replyfloor);

				ClubDraftDb db = ClubDraftDb.getInstance();
				boolean exist = db.isExistReplyDraft(_topicid, _replyfloor);
				
				JSONObject jsonObj = new JSONObject();
				try
				{
					// The key is a non-null constant, so this put cannot throw; the catch exists
					// only because put declares JSONException.
					jsonObj.put("isexist", exist);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				s = new DisposerResult(0, "", jsonObj).format();
			}
			else
			{
				s = new DisposerResult(-2, "replyfloor参数错误").format();
			}
		}
		else
		{
			s = new DisposerResult(-2, "topicid参数错误").format();
		}

		return s;
	}

}
