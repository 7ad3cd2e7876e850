/*
 * Tracks topic IDs through ClubTopicSyncDisposer. getType matches four single-segment paths
 * (insert, delete, queryall and queryexist) and calls the disposer with the uri. Unmatched paths
 * return a -1 DisposerResult string, and the CRUD methods are stubs.
 */
package com.calbedor.main.club.storage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.calbedor.main.club.storage.provider.disposer.ClubTopicSyncDisposer;
import com.calbedor.main.club.storage.provider.disposer.DisposerResult;
import com.calbedor.mainlib.common.util.LogUtil;

public class TopicPublishSyncProvider extends ContentProvider{
	private static final String TAG = "devuser";
	private static final String AUTHORITY = "com.calbedor.main.club.data.publishtopicsync";



	/**
	 *插入TopicID 
	 */
	public static final int INSERT_TPOPICID = 1;
	
	/**
	 *查询所有 
	 */
	public static final int QUERY_TPOPICID_ALL = 2;
	/**
	 *查询是否存在
	 */
	public static final int QUERY_TPOPICID_ISEXIST = 3;
	/**
	 *删除一条指定topicid
	 */
	public static final int DELETE_TPOPICID_BY_ID = 4;

	

	/**
	 * Filled once in the static block; four paths map to codes 1–4.
	 */
	private static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY,
				"insert",
				INSERT_TPOPICID);
		uriMatcher.addURI(AUTHORITY,
				"delete",
				DELETE_TPOPICID_BY_ID);
		uriMatcher.addURI(AUTHORITY,
				"queryall",
				QUERY_TPOPICID_ALL);
		uriMatcher.addURI(AUTHORITY,
				"queryexist",
				QUERY_TPOPICID_ISEXIST);
	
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
		// Three branches pass their code as the operation argument, but QUERY_TPOPICID_ALL calls
		// the one-argument execute(uri), so the value 2 never reaches the disposer.
		switch (uriMatcher.match(uri)) {
		case INSERT_TPOPICID: {
			result = new ClubTopicSyncDisposer().execute(INSERT_TPOPICID,
					uri);
			break;
		}
		case QUERY_TPOPICID_ALL: {
			result = new ClubTopicSyncDisposer().execute(uri);
			break;
		}
		case QUERY_TPOPICID_ISEXIST: {
			result = new ClubTopicSyncDisposer().execute(
					QUERY_TPOPICID_ISEXIST, uri);
			break;
		}
		// Path delete maps here, so one topic ID is removed per request, with the ID carried in
		// the uri.
		case DELETE_TPOPICID_BY_ID:
		{
			result = new ClubTopicSyncDisposer().execute(
					DELETE_TPOPICID_BY_ID, uri);
			break;
		}
		default: {
			// Any path other than the four registered returns this error string.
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
