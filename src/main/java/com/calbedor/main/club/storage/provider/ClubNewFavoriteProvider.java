/*
 * Serves two read operations on favorites under host club.favorite through getType: the list query
 * and the exist check. They use the same disposers and the same mode values, 8 and 9, as
 * ClubFavoriteProvider. A static lock lets only one getType call run at a time, and the other CRUD
 * methods are stubs.
 */
package com.calbedor.main.club.storage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.calbedor.main.club.storage.provider.disposer.ClubFavoriteIsExistDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubFavoriteQueryDisposer;
import com.calbedor.main.club.storage.provider.disposer.DisposerResult;
import com.calbedor.mainlib.common.util.LogUtil;

public class ClubNewFavoriteProvider extends ContentProvider {
	private static final String TAG = "ClubNewFavoriteProvider";
	private static final String AUTHORITY_NEW = "club.favorite";

	/**
	 * Values match ClubFavoriteProvider's constants of the same names, so both providers hand the
	 * disposers the same modes.
	 */
	public static final int QUERY_NEW_FAVORITES_TYPE = 8;

	public static final int QUERY_NEW_FAVORITES_ISEXIST_TYPE = 9;

	private static final UriMatcher uriMatcher;

	/**
	 * Static, so it serializes getType across every instance of this class.
	 */
	private static Object lock = new Object();

	private boolean isSyncing = false;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		uriMatcher.addURI(AUTHORITY_NEW,
				"getfavoritelist",
				QUERY_NEW_FAVORITES_TYPE);
		uriMatcher.addURI(AUTHORITY_NEW,
				"getfavoritesisexist",
				QUERY_NEW_FAVORITES_ISEXIST_TYPE);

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
			// Passes mode 8, the same mode ClubFavoriteProvider passes for its type-8 case.
			case QUERY_NEW_FAVORITES_TYPE: {
				// 拿到所有的收藏数据
				result = new ClubFavoriteQueryDisposer().execute(
						QUERY_NEW_FAVORITES_TYPE, uri);
				break;
			}
                case QUERY_NEW_FAVORITES_ISEXIST_TYPE:{
                    if(!isSyncing){
                        result = new ClubFavoriteIsExistDisposer().execute(QUERY_NEW_FAVORITES_ISEXIST_TYPE, uri);
                    }else{
                        // Returns the same -1 error string used for an unknown URI.
                        result = new DisposerResult(-1,
                                "操作失败,请检查传入uri是否合法").format();
                    }
                    break;
                }
			default: {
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
