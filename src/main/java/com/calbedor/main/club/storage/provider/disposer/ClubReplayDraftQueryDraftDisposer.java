/*
 * Looks up the reply draft for topicid and replyfloor and returns its content, selimg and
 * isuploading as JSON in a DisposerResult. It returns a negative code when a parameter is empty or
 * no draft is found. Parameters are only checked for emptiness before parseInt, so non-numeric
 * values throw NumberFormatException.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.club.storage.db.ClubDraftDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询回帖草稿通用接收器
 * 
 */
public class ClubReplayDraftQueryDraftDisposer extends AbsDisposer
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
				String[] ret = db.getReplayDraft(_topicid, _replyfloor);
				
				// The result array is read at indexes 0 to 2. A draft counts as absent when both
				// content and selimg are empty, whatever isuploading holds.
				if (TextUtils.isEmpty(ret[0]) && TextUtils.isEmpty(ret[1]))
				{
					s = new DisposerResult(-1, "topicid=" + _topicid + "的数据不存在").format();
				}
				else
				{
					JSONObject jsonObj = new JSONObject();
					try
					{
						jsonObj.put("content", ret[0]);
						jsonObj.put("selimg", ret[1]);
						jsonObj.put("isuploading", ret[2]);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					
					s = new DisposerResult(0, "", jsonObj).format();
				}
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
