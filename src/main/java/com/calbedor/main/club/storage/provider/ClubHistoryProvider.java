/*
 * Routes history operations named by the URI path to ClubHistoryDisposer, passing the matched int
 * code as the operation argument with the uri. Every branch uses the same disposer class, so these
 * constants are what the disposer receives, and changing a value changes the operation it is told
 * to run. Unmatched paths get a -1 DisposerResult string, and the stub CRUD methods return 0 or
 * null.
 */
package com.calbedor.main.club.storage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.calbedor.main.club.storage.provider.disposer.ClubHistoryDisposer;
import com.calbedor.main.club.storage.provider.disposer.DisposerResult;
import com.calbedor.mainlib.common.util.LogUtil;

public class ClubHistoryProvider extends ContentProvider {
	private static final String TAG = "HistoryProvider";
	private static final String AUTHORITY = "com.calbedor.main.club.data.histories";

	/**
	 * 插入历史
	 */
	public static final int INSERT_CLUB_HISTORY = 1;
	/**
	 * 删除所有历史
	 */
	public static final int DELETE_CLUB_HISTORY = 2;
	/**
	 * 更新同步信息
	 */
	public static final int UPDATE_CLUB_HISTORY = 3;
	/**
	 * 查询所有历史
	 */
	public static final int QUERY_CLUB_ALL_HISTORY = 4;
	/**
	 * 查询是否存在
	 */
	public static final int QUERY_CLUB_HISTORY_ISEXIST = 5;
	/**
	 * 删除一条指定历史
	 */
	public static final int DELETE_CLUB_HISTORY_BY_ID = 6;
	/**
	 * 查询所有历史
	 */
	public static final int QUERY_CLUB_ALL_HISTORY_RN = 7;
	
	private static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY,
				"insert",
				INSERT_CLUB_HISTORY);
		// The path names do not follow the constant order: delete maps to 6,
		// DELETE_CLUB_HISTORY_BY_ID, and deleteall maps to 2, DELETE_CLUB_HISTORY.
		uriMatcher.addURI(AUTHORITY,
				"delete",
				DELETE_CLUB_HISTORY_BY_ID);
		uriMatcher.addURI(AUTHORITY,
				"deleteall",
				DELETE_CLUB_HISTORY);
		uriMatcher.addURI(AUTHORITY,
				"update",
				UPDATE_CLUB_HISTORY);
		uriMatcher.addURI(AUTHORITY,
				"queryall",
				QUERY_CLUB_ALL_HISTORY);
		uriMatcher.addURI(AUTHORITY,
				"queryexist",
				QUERY_CLUB_HISTORY_ISEXIST);
		uriMatcher.addURI(AUTHORITY,
				"queryallRN",
				QUERY_CLUB_ALL_HISTORY_RN);
	}

	@Override
	public boolean onCreate() {
		LogUtil.d(TAG, "onCreate....");
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		LogUtil.d(TAG, "getType Uri:" + uri);
		String result;
		switch (uriMatcher.match(uri)) {
		case INSERT_CLUB_HISTORY: {
			result = new ClubHistoryDisposer().execute(INSERT_CLUB_HISTORY,
					uri);
			break;
		}
		case DELETE_CLUB_HISTORY_BY_ID: {
			result = new ClubHistoryDisposer().execute(DELETE_CLUB_HISTORY_BY_ID,
					uri);
			break;
		}
		case DELETE_CLUB_HISTORY: {
			result = new ClubHistoryDisposer().execute(DELETE_CLUB_HISTORY,
					uri);
			break;
		}
		case UPDATE_CLUB_HISTORY: {
			result = new ClubHistoryDisposer().execute(UPDATE_CLUB_HISTORY,
					uri);
			break;
		}
		case QUERY_CLUB_ALL_HISTORY: {
			result = new ClubHistoryDisposer().execute(QUERY_CLUB_ALL_HISTORY,
					uri);
			break;
		}
		case QUERY_CLUB_HISTORY_ISEXIST: {
			result = new ClubHistoryDisposer().execute(
					QUERY_CLUB_HISTORY_ISEXIST, uri);
			break;
		}
		case QUERY_CLUB_ALL_HISTORY_RN:
		{
			result = new ClubHistoryDisposer().execute(
					QUERY_CLUB_ALL_HISTORY_RN, uri);
			break;
		}
		default: {
			// Reached for any path not registered in the static block.
			result = new DisposerResult(-1,
					"操作失败,请检查传入uri是否合法").format();
			break;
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
		return 0;
	}

}
