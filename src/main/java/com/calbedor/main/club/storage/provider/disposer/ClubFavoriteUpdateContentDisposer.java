/*
 * Handles a URI request that replaces the stored content of one favorite, identified by typeid and
 * contentid, and reports the outcome as a formatted DisposerResult string. After a successful
 * database update it starts a sync of that favorite type through the servant manager, passing
 * along the handler given at construction.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;
import android.os.Handler;

import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;

/**
 * 更新收藏内容，成功后同步收藏
 */
public class ClubFavoriteUpdateContentDisposer extends AbsDisposer
{
	/**
	 * Handler forwarded unchanged to syncClubFavorite after each successful update.
	 */
	private Handler mHandler;
	
	public ClubFavoriteUpdateContentDisposer(Handler handler)
	{
		mHandler = handler;
	}

	@Override
	public String execute(Uri uri)
	{
		String typeId = uri.getQueryParameter("typeid");
		String contentId = uri.getQueryParameter("contentid");
		String content = uri.getQueryParameter("content");
		int typeid = 0;
		int contentid = 0;

		String s = "";

		try {
			// parseInt also throws NumberFormatException on a null string, so an absent typeid
			// returns code -2 just like a non-numeric one.
			typeid = Integer.parseInt(typeId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-2, "typeid参数错误").format();
		}

		try {
			contentid = Integer.parseInt(contentId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-3, "contentid参数错误").format();
		}

		// Content may be empty but not absent; an empty string goes to the database as is.
		if (content == null) {
			return new DisposerResult(-4, "content参数错误").format();
		} else {
			String _content = content;
			ClubFavoriteDb db = ClubFavoriteDb.getInstance();
			boolean isOK = db.updateFavoriteContent(typeid, contentid, _content);

			if (isOK) {
				ClubFavoritieServantManager.getInstance().syncClubFavorite(typeid, mHandler);

				s = new DisposerResult(0, "更新收藏成功").format();
			} else {
				s = new DisposerResult(-1, "更新收藏失败").format();
			}
		}

		return s;
	}
}
