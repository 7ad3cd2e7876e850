/*
 * Serves two history reads under host club.history through getType, the exist check and the full
 * list. Each passes its code as the operation argument to ClubHistoryDisposer. Any other path
 * yields a -1 DisposerResult string, and the CRUD methods are stubs.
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

public class ClubNewHistoryProvider extends ContentProvider {
	private static final String TAG = "ClubNewHistoryProvider";
	private static final String AUTHORITY_NEW = "club.history";

	/**
	 * Values 8 and 9 differ from ClubHistoryProvider's codes 1–7, so ClubHistoryDisposer receives
	 * operation numbers not used by that provider; QUERY_ALL_HISTORY here is 9, while the similar
	 * constant there is 4.
	 */
	public static final int QUERY_NEW_HISTORY_ISEXIST = 8;

	public static final int QUERY_ALL_HISTORY = 9;

	private static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		uriMatcher
				.addURI(AUTHORITY_NEW,
						"gethistoryisexist",
						QUERY_NEW_HISTORY_ISEXIST);

		uriMatcher.addURI(AUTHORITY_NEW,
				"gethistorylist",
				QUERY_ALL_HISTORY);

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
		case QUERY_NEW_HISTORY_ISEXIST: {
			result = new ClubHistoryDisposer().execute(
					QUERY_NEW_HISTORY_ISEXIST, uri);
			break;
		}
		case QUERY_ALL_HISTORY: {
			result = new ClubHistoryDisposer().execute(
					QUERY_ALL_HISTORY, uri);
			break;
		}
		default: {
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
