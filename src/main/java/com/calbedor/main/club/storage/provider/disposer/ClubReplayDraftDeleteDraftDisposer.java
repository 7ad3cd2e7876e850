/*
 * Deletes the reply draft identified by topicid and replyfloor and returns a formatted
 * DisposerResult. The code is 0 on success, -1 if the database reports failure, and -2 when either
 * parameter is missing or empty.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.club.storage.db.ClubDraftDb;

/**
 * 删除回帖草稿通用接收器
 * 
 */
public class ClubReplayDraftDeleteDraftDisposer extends AbsDisposer
{

	@Override
	public String execute(Uri uri)
	{
		String topicid = uri.getQueryParameter("topicid");
		String replyfloor = uri.getQueryParameter("replyfloor");

		String s = "";

		if (!TextUtils.isEmpty(topicid))
		{
			// Only emptiness is checked before parsing. A non-numeric topicid or replyfloor makes
			// parseInt throw NumberFormatException out of execute rather than returning -2.
			int _topicid = Integer.parseInt(topicid);
			if (!TextUtils.isEmpty(replyfloor))
			{
				int _replyfloor = Integer.parseInt(replyfloor);

				ClubDraftDb db = ClubDraftDb.getInstance();
				boolean ret = db.deleteReplayDraft(_topicid, _replyfloor);

				s = ret ? new DisposerResult(0, "删除成功", null).format() : new DisposerResult(-1, "删除失败", null).format();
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
