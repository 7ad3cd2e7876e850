/*
 * Updates the reply draft keyed by topicid and replyfloor with new content, selimg and
 * isuploading, returning a formatted DisposerResult string. It applies the same validation order
 * and -2 codes as the insert disposer. It then maps updateReplyDraft returning 0 to code 0 and any
 * other value to -1.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.club.storage.db.ClubDraftDb;

/**
 * 更新回帖草稿通用接收器
 * 
 */
public class ClubReplayDraftUpdateDraftDisposer extends AbsDisposer
{

	@Override
	public String execute(Uri uri)
	{
		String topicid = uri.getQueryParameter("topicid");
		String replyfloor = uri.getQueryParameter("replyfloor");
		String content = uri.getQueryParameter("content");
		String selimg = uri.getQueryParameter("selimg");
		String isuploading = uri.getQueryParameter("isuploading");
		
		String s = "";

		if (!TextUtils.isEmpty(topicid))
		{
			int _topicid = Integer.parseInt(topicid);
			if (!TextUtils.isEmpty(replyfloor))
			{
				int _replyfloor = Integer.parseInt(replyfloor);
				
				// Requires content or selimg to be non-empty. Example: empty content with selimg
				// "a.jpg" passes, while both empty returns -2 before isuploading is checked.
				if (TextUtils.isEmpty(content) && TextUtils.isEmpty(selimg))
				{
					s = new DisposerResult(-2, "content selimg不能同时为空").format();
				}
				else
				{
					String _content = content;
					String _selimg = selimg;
					
					if (!TextUtils.isEmpty(isuploading))
					{
						int _isuploading = Integer.parseInt(isuploading);
						
						ClubDraftDb db = ClubDraftDb.getInstance();
						int ret = db.updateReplyDraft(_topicid, _replyfloor, _content, _selimg, _isuploading);
						
						s = ret == 0 ? new DisposerResult(0, "操作成功").format() : new DisposerResult(-1, "操作失败").format();
					}
					else
					{
						s = new DisposerResult(-2, "isuploading参数错误").format();
					}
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
