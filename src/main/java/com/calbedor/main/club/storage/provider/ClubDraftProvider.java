/*
 * Lets other components run operations on club topic drafts and reply drafts through a
 * ContentProvider whose only working entry point is getType. The caller names the operation by the
 * URI path under AUTHORITY, and the static UriMatcher turns that path into an int code. getType
 * then builds a new disposer for that code and returns the string from its execute(uri). insert,
 * query, update and delete do nothing and return null or -1, so every read and write goes through
 * getType. No state is kept between calls.
 */
package com.calbedor.main.club.storage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.calbedor.main.club.storage.provider.disposer.ClubDraftDeleteAllDraftDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubDraftDeleteDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubDraftInsertDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubDraftQueryContentDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubDraftQueryDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubDraftQueryIsExitDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubDraftUpdateDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubReplayDraftDeleteAllDraftDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubReplayDraftDeleteDraftDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubReplayDraftInsertDraftDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubReplayDraftQueryDraftDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubReplayDraftQueryIsExitDraftDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubReplayDraftUpdateDraftDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubReplayDraftUpdateDraftStateDisposer;
import com.calbedor.main.club.storage.provider.disposer.ClubReplayInfoStateDisposer;
import com.calbedor.main.club.storage.provider.disposer.DisposerResult;
import com.calbedor.mainlib.common.util.LogUtil;

public class ClubDraftProvider extends ContentProvider {
	private static final String TAG = "ClubDraftProvider";
	public static final String AUTHORITY = "com.calbedor.main.club.data.roughdraft";
	/**
	 * Built once in the static block and shared by every instance; it is only read after class
	 * initialisation.
	 */
	private static final UriMatcher uriMatcher;

	/**
	 * Codes 11–17 serve topic drafts and 18–25 serve reply drafts; they are used only as matcher
	 * tokens and switch labels, so each value must be unique within this class.
	 */
	public static final int INSERT_CLUB_DRAFT = 11;
	public static final int DELETE_CLUB_DRAFT_BY_DRAFT_ID = 12;
	public static final int DELETE_CLUB_ALL_DRAFT = 13;
	public static final int UPDATE_CLUB_DRAFT_BY_DRAFT_ID = 14;
	public static final int QUERY_CLUB_DRAFT_IS_EXIST = 15;
	public static final int QUERY_CLUB_DRAFT_BY_DRAFT_ID = 16;
	public static final int QUERY_CLUB_ALL_DRAFT = 17;
	// 回复
	public static final int INSERT_CLUB_REPLAY_DRAFT = 18;
	public static final int DELETE_CLUB_REPLAY_DRAFT_BY_DRAFT_ID = 19;
	public static final int DELETE_CLUB_REPLAY_ALL_DRAFT = 20;
	public static final int UPDATE_CLUB_REPLAY_DRAFT = 21;
	public static final int UPDATE_CLUB_REPLAY_DRAFT_BY_STATUS = 22;
	public static final int QUERY_CLUB_REPLAY_DRAFT_IS_EXIST = 23;
	public static final int QUERY_CLUB_REPLAY_DRAFT_BY_DRAFT_ID = 24;
	// 按帖子id查询回复状态
	public static final int QUERY_CLUB_REPLAY_INFO_BY_TOPIC_ID = 25;

	static {
		// NO_MATCH is -1, the code match() returns for any path not added below, which getType
		// sends to its default branch.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		// Each pattern is a single literal segment with no wildcard, so a URI such as /insert/5
		// does not match; UriMatcher compares path segments only, so any parameters must ride in
		// the URI outside the path.
		uriMatcher.addURI(AUTHORITY,
				"insert", INSERT_CLUB_DRAFT);
		uriMatcher.addURI(AUTHORITY,
				"delete",
				DELETE_CLUB_DRAFT_BY_DRAFT_ID);
		uriMatcher.addURI(AUTHORITY,
				"deleteall",
				DELETE_CLUB_ALL_DRAFT);
		uriMatcher.addURI(AUTHORITY,
				"update",
				UPDATE_CLUB_DRAFT_BY_DRAFT_ID);
		uriMatcher.addURI(AUTHORITY,
				"queryexist",
				QUERY_CLUB_DRAFT_IS_EXIST);
		uriMatcher.addURI(AUTHORITY,
				"querycontent",
				QUERY_CLUB_DRAFT_BY_DRAFT_ID);
		uriMatcher.addURI(AUTHORITY,
				"queryall",
				QUERY_CLUB_ALL_DRAFT);

		uriMatcher
				.addURI(
						AUTHORITY,
						"insertreplay",
						INSERT_CLUB_REPLAY_DRAFT);
		uriMatcher
				.addURI(
						AUTHORITY,
						"deletereplay",
						DELETE_CLUB_REPLAY_DRAFT_BY_DRAFT_ID);
		uriMatcher
				.addURI(
						AUTHORITY,
						"deleteallreplay",
						DELETE_CLUB_REPLAY_ALL_DRAFT);
		uriMatcher
				.addURI(
						AUTHORITY,
						"updatereplay",
						UPDATE_CLUB_REPLAY_DRAFT);
		uriMatcher
				.addURI(
						AUTHORITY,
						"updatereplaystatus",
						UPDATE_CLUB_REPLAY_DRAFT_BY_STATUS);
		uriMatcher
				.addURI(
						AUTHORITY,
						"queryexistreplay",
						QUERY_CLUB_REPLAY_DRAFT_IS_EXIST);
		uriMatcher
				.addURI(
						AUTHORITY,
						"queryreplay",
						QUERY_CLUB_REPLAY_DRAFT_BY_DRAFT_ID);
		uriMatcher
				.addURI(
						AUTHORITY,
						"queryreplayinfo",
						QUERY_CLUB_REPLAY_INFO_BY_TOPIC_ID);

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

		switch (uriMatcher.match(uri)) {
		case INSERT_CLUB_DRAFT: {
			result = new ClubDraftInsertDisposer().execute(uri);
			break;
		}
		case DELETE_CLUB_DRAFT_BY_DRAFT_ID: {
			result = new ClubDraftDeleteDisposer().execute(uri);
			break;
		}
		case DELETE_CLUB_ALL_DRAFT: {
			result = new ClubDraftDeleteAllDraftDisposer().execute(uri);
			break;
		}
		case UPDATE_CLUB_DRAFT_BY_DRAFT_ID: {
			result = new ClubDraftUpdateDisposer().execute(uri);
			break;
		}
		case QUERY_CLUB_DRAFT_IS_EXIST: {
			result = new ClubDraftQueryIsExitDisposer().execute(uri);
			break;
		}
		case QUERY_CLUB_DRAFT_BY_DRAFT_ID: {
			result = new ClubDraftQueryContentDisposer().execute(uri);
			break;
		}
		case QUERY_CLUB_ALL_DRAFT: {
			result = new ClubDraftQueryDisposer().execute(uri);
			break;
		}
		case INSERT_CLUB_REPLAY_DRAFT: {
			result = new ClubReplayDraftInsertDraftDisposer().execute(uri);
			break;
		}
		case DELETE_CLUB_REPLAY_DRAFT_BY_DRAFT_ID: {
			result = new ClubReplayDraftDeleteDraftDisposer().execute(uri);
			break;
		}
		case DELETE_CLUB_REPLAY_ALL_DRAFT: {
			result = new ClubReplayDraftDeleteAllDraftDisposer()
					.execute(uri);
			break;
		}
		case UPDATE_CLUB_REPLAY_DRAFT: {
			result = new ClubReplayDraftUpdateDraftDisposer().execute(uri);
			break;
		}
		case UPDATE_CLUB_REPLAY_DRAFT_BY_STATUS: {
			result = new ClubReplayDraftUpdateDraftStateDisposer()
					.execute(uri);
			break;
		}
		case QUERY_CLUB_REPLAY_DRAFT_IS_EXIST: {
			result = new ClubReplayDraftQueryIsExitDraftDisposer()
					.execute(uri);
			break;
		}
		case QUERY_CLUB_REPLAY_DRAFT_BY_DRAFT_ID: {
			result = new ClubReplayDraftQueryDraftDisposer().execute(uri);
			break;
		}
		case QUERY_CLUB_REPLAY_INFO_BY_TOPIC_ID: {
			result = new ClubReplayInfoStateDisposer().execute(uri);
			break;
		}
		// Reached for NO_MATCH and any unregistered path; the caller gets a formatted
		// DisposerResult with code -1 and an error message in place of a disposer result.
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
		return -1;
	}

}
