/*
 * Clears every reply draft through ClubDraftDb and returns code 0 if the database reports success,
 * otherwise -1; the URI is not read.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;

import com.calbedor.main.club.storage.db.ClubDraftDb;

/**
 * 删除全部回帖草稿通用接收器
 * 
 */
public class ClubReplayDraftDeleteAllDraftDisposer extends AbsDisposer
{

	@Override
	public String execute(Uri uri)
	{
		ClubDraftDb db = ClubDraftDb.getInstance();
		boolean ret = db.clearReplayDraft();

		return ret ? new DisposerResult(0, "删除成功", null).format() : new DisposerResult(-1, "删除失败", null).format();
	}

}
