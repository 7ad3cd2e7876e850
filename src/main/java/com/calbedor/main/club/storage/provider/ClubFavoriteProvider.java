/*
 * Runs favorite operations named by the URI path through getType and gates them with a sync flag.
 * Write disposers receive mHandler, whose messages 110, 111 and 112 set or clear isSyncing. While
 * isSyncing is true, the exist-check case and the four write cases skip their disposers and fall
 * through the switch to QUERY_CLUB_FAVORITES_ALL, so the caller gets the full favorites query
 * instead. A static lock lets only one getType call run at a time across all instances. insert,
 * query, update and delete are stubs.
 */
package com.calbedor.main.club.storage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.calbedor.main.club.storage.provider.disposer.ClubFavoriteDeleteDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubFavoriteInsertDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubFavoriteIsExistDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubFavoriteQueryDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubFavoriteQueryRNDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubFavoriteUpdateContentDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubFavoriteUpdateSyncDisposer;
import com.calbedor.main.club.storage.provider.disposer.DisposerResult;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;

public class ClubFavoriteProvider extends ContentProvider {
	private static final String TAG = "ClubFavoriteProvider";
	private static final String AUTHORITY = "com.calbedor.main.club.data.favorites";
	private static final String AUTHORITY_NEW = "club";

	/**
	 * 插入收藏
	 */
	public static final int INSERT_CLUB_FAVORITES = 1;
	/**
	 * 删除一条收藏
	 */
	public static final int DELETE_CLUB_FAVORITES = 2;
	/**
	 * 更新一条收藏同步状态信息
	 */
	public static final int UPDATE_CLUB_FAVORITES_SYNC = 3;
	/**
	 * 更新一条收藏信息
	 */
	public static final int UPDATE_CLUB_FAVORITES_CONTENT = 4;
	/**
	 * 查询所有数据
	 */
	public static final int QUERY_CLUB_FAVORITES_ALL = 5;
	/**
	 * 查询当前数据是否存在
	 */
	public static final int QUERY_CLUB_FAVORITES_EXIST = 6;
	
	/**
	 * Served by ClubFavoriteQueryRNDisposer, which takes only the uri with no mode argument.
	 */
	public static final int QUERY_CLUB_FAVORITES_ALL_RN= 7;
	
	public static final int QUERY_NEW_FAVORITES_TYPE=8;
	
	public static final int QUERY_NEW_FAVORITES_ISEXIST_TYPE=9;
	
	private static final UriMatcher uriMatcher;

	/**
	 * Static, so it is shared by every instance of this provider, while isSyncing belongs to each
	 * instance.
	 */
	private static Object lock = new Object();

	/**
	 * Set true by message 110 and false by 111 or 112; getType reads it to decide whether a write
	 * runs or falls through.
	 */
	private boolean isSyncing = false;
	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that constructs
	 * the provider, so these messages are handled one at a time on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 111 only clears the flag, while 112 clears it and also inspects arg1.
			case 111: {
				isSyncing = false;
				break;
			}

			case 112: {
				isSyncing = false;
				int statusCode = msg.arg1;
				// Any arg1 other than 122 just clears the flag with no prompt.
				if (statusCode == 122) {
					// 此用户尚未登陆或者已被挤出
					UserHelper.showRelogin();
				}
				break;
			}
			case 110: {
				isSyncing = true;
				break;
			}
			}
		}
	};

	static {
		// Only seven paths are registered; a path not added here matches NO_MATCH and reaches the
		// default branch.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// favorite
		uriMatcher.addURI(AUTHORITY,
				"insert",
				INSERT_CLUB_FAVORITES);
		uriMatcher.addURI(AUTHORITY,
				"delete",
				DELETE_CLUB_FAVORITES);
		uriMatcher.addURI(AUTHORITY,
				"updatesync",
				UPDATE_CLUB_FAVORITES_SYNC);
		uriMatcher.addURI(AUTHORITY,
				"updatecontent",
				UPDATE_CLUB_FAVORITES_CONTENT);
		uriMatcher.addURI(AUTHORITY,
				"queryall",
				QUERY_CLUB_FAVORITES_ALL);
		uriMatcher.addURI(AUTHORITY,
				"queryexist",
				QUERY_CLUB_FAVORITES_EXIST);
		uriMatcher.addURI(AUTHORITY,
				"queryallRN",
				QUERY_CLUB_FAVORITES_ALL_RN);
	}

	@Override
	public boolean onCreate() {
		LogUtil.d(TAG, "onCreate....");
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return -1;
	}

	@Override
	public String getType(Uri uri) {
		LogUtil.d(TAG, "getType Uri:" + uri);
		String result;

		// 防止竞争条件:
		synchronized (lock) {
			switch (uriMatcher.match(uri)) {
			// 同步中时依次向下执行,最终返回全部收藏数据
			case QUERY_NEW_FAVORITES_ISEXIST_TYPE:
			{
				// Example while syncing: a request to the delete path skips its disposer, then
				// skips the updatesync and updatecontent disposers, and returns
				// ClubFavoriteQueryDisposer().execute(0, uri).
				if(!isSyncing){
					result = new ClubFavoriteIsExistDisposer().execute(QUERY_NEW_FAVORITES_ISEXIST_TYPE, uri);
					break;
				}
			}
			case INSERT_CLUB_FAVORITES: {
				if (!isSyncing) {
					result = new ClubFavoriteInsertDisposer(mHandler)
							.execute(uri);
					break;
				}
			}
			case DELETE_CLUB_FAVORITES: {
				if (!isSyncing) {
					result = new ClubFavoriteDeleteDisposer(mHandler)
							.execute(uri);
					break;
				}
			}
			case UPDATE_CLUB_FAVORITES_SYNC: {
				if (!isSyncing) {
					result = new ClubFavoriteUpdateSyncDisposer(mHandler)
							.execute(uri);
					break;
				}
			}
			case UPDATE_CLUB_FAVORITES_CONTENT: {
				if (!isSyncing) {
					result = new ClubFavoriteUpdateContentDisposer(mHandler)
							.execute(uri);
					break;
				}
			}

			// End of the fall-through chain, so it runs regardless of isSyncing; mode 0 sets this
			// apart from the mode-8 call just below.
			case QUERY_CLUB_FAVORITES_ALL: {
				// 拿到所有的收藏数据
				result = new ClubFavoriteQueryDisposer().execute(0,uri);
				break;
			}
			case QUERY_NEW_FAVORITES_TYPE: {
				// 拿到所有的收藏数据
				result = new ClubFavoriteQueryDisposer().execute(QUERY_NEW_FAVORITES_TYPE,uri);
				break;
			}

			case QUERY_CLUB_FAVORITES_EXIST: {
				// Passes mode 6, while the first case passes 9 to the same disposer.
				result = new ClubFavoriteIsExistDisposer().execute(QUERY_CLUB_FAVORITES_EXIST,uri);
				break;
			}
			case QUERY_CLUB_FAVORITES_ALL_RN:
			{
				result = new ClubFavoriteQueryRNDisposer().execute(uri);
				break;
			}
			default: {
				// Same -1 error string as the other providers return for an unmatched URI.
				result = new DisposerResult(-1,
						"操作失败,请检查传入uri是否合法").format();
				break;
			}
			}
		}

		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return -1;
	}

}
