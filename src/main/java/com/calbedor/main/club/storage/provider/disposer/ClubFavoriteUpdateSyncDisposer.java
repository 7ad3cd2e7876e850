/*
 * Writes sync bookkeeping (action and timestamp) for one favorite entry, identified by typeid and
 * contentid, and returns a formatted DisposerResult string. Parameters are validated in the order
 * typeid, contentid, action, timestamp, and the first failure returns its own negative code. When
 * the database write succeeds, a sync of that type starts only if the user is logged in and
 * isupdate equals "1" ignoring case; the result is code 0 either way.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;
import android.os.Handler;

import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.mainlib.common.user.UserHelper;

/**
 * 更新收藏同步数据，登录且 isupdate=1 时同步收藏
 */
public class ClubFavoriteUpdateSyncDisposer extends AbsDisposer
{
	private Handler mHandler;
	
	public ClubFavoriteUpdateSyncDisposer(Handler handler)
	{
		mHandler = handler;
	}

	@Override
	public String execute(Uri uri)
	{
		String typeId = uri.getQueryParameter("typeid");
		String contentId = uri.getQueryParameter("contentid");
		String action = uri.getQueryParameter("action");
		String timestamp = uri.getQueryParameter("timestamp");
		// isupdate is never parsed; any value other than "1", including a missing one, just skips
		// the sync.
		String isUpdate = uri.getQueryParameter("isupdate");
		int typeid = 0;
		int contentid = 0;
		int _action = 0;

		String s = "";
		
		try
		{
			typeid = Integer.parseInt(typeId);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return new DisposerResult(-5, "typeid参数错误").format();
		}
		
		try
		{
			contentid = Integer.parseInt(contentId);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return new DisposerResult(-6, "contentid参数错误").format();
		}
		
		try
		{
			// A missing or non-numeric action returns code -3.
			_action = Integer.parseInt(action);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return new DisposerResult(-3, "issync参数错误").format();
		}

		if (timestamp == null)
		{
			return new DisposerResult(-4, "timestamp参数错误").format();
		}
		else
		{
			String _timestamp = timestamp;
			
			ClubFavoriteDb db = ClubFavoriteDb.getInstance();
			FavoritesDBEntity faDbEntity = new FavoritesDBEntity();
			faDbEntity.setTypeId(typeid);
			faDbEntity.setContentId(contentid);
			faDbEntity.setAction(_action);
			faDbEntity.setTimestamp(_timestamp);
			boolean isOK = db.updateSyncData(faDbEntity);
			
			if (isOK)
			{
				// Example: a logged-in user with isupdate=0 still gets code 0, but no sync is
				// started.
				if (UserHelper.isLogin() && "1".equalsIgnoreCase(isUpdate))
				{
					ClubFavoritieServantManager.getInstance().syncClubFavorite(typeid, mHandler);
				}

				s = new DisposerResult(0, "更新成功").format();
			}
			else
			{
				s = new DisposerResult(-1, "更新失败").format();
			}
		}
		
		return s;
	}
}
