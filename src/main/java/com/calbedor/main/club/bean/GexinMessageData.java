/*
 * Keeps the unread push-message counts, one per category plus a separate total, as ints in one
 * private SharedPreferences file reached through the PluginContext singleton's Context. Each
 * public write/get pair passes one of the key constants to writeItemForInt or getItemForInt, so
 * the counts survive a restart of the process. The total is stored under its own key and is never
 * summed from the other counts. initCacheMsgCount zeroes every key.
 */
package com.calbedor.main.club.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.framework.core.PluginContext;

/**
 *Gexin 推送消息数量的保存类
 */
public class GexinMessageData {
	/**
	 * Name of the preferences file; if it changes, counts saved under the old name are no longer
	 * read.
	 */
	public static final String GEXIN_PREFS = "getxinPrefs";
    ///////保存每种消息提示数量的key
	public static final String ALL_MSG_COUNT = "allMsgCount";//总的消息数量
	public static final String REPLY_MSG_COUNT = "replyMsgCount";
	public static final String COMMENT_MSG_COUNT = "commentMsgCount";
	public static final String LETTER_MSG_COUNT = "letterMsgCount";
	public static final String NOTICE_MSG_COUNT = "noticeMsgCount";
	public static final String APPLY_FRIENDS_MSG_COUNT = "applyFriendsMsgCount";
	
	/**
	 * 保存全部数量
	 * @param msgCount
	 */
	public static void writeMsgAllCount(int msgCount){
		 writeItemForInt(ALL_MSG_COUNT, msgCount);
	}
	public static int getMsgAllCount(){
		return getItemForInt(ALL_MSG_COUNT);
	}
	
	public static void writeReplyMsgCount(int msgCount){
		writeItemForInt(REPLY_MSG_COUNT, msgCount);
	}
	public static int getReplyMsgCount(){
		return getItemForInt(REPLY_MSG_COUNT);
	}
	
	public static void writeCommentMsgCount(int msgCount){
		writeItemForInt(COMMENT_MSG_COUNT, msgCount);
	}
	public static int getCommentMsgCount(){
		return getItemForInt(COMMENT_MSG_COUNT);
	}
	
	public static void writeLetterMsgCount(int msgCount){
		writeItemForInt(LETTER_MSG_COUNT, msgCount);
	}
	public static int getLetterMsgCount(){
		return getItemForInt(LETTER_MSG_COUNT);
	}
	
	public static void writeSystemNoticeCount(int msgCount){
		writeItemForInt(NOTICE_MSG_COUNT, msgCount);
	}
	public static int getSystemNoticeCount(){
		return getItemForInt(NOTICE_MSG_COUNT);
	}
	
	public static void writeApplyFriendsMsgCount(int msgCount){
		writeItemForInt(APPLY_FRIENDS_MSG_COUNT, msgCount);
	}
	public static int getApplyFriendsMsgCount(){
		return getItemForInt(APPLY_FRIENDS_MSG_COUNT);
	}
	
	/**
	 * Each call fetches the preferences again and opens a new editor, and commit() writes to
	 * storage synchronously before it returns.
	 */
	private static void writeItemForInt(String keyname,int value){
		SharedPreferences.Editor preferences = PluginContext.getInstance().getContext()
				.getSharedPreferences(GEXIN_PREFS, Context.MODE_PRIVATE).edit();
		preferences.putInt(keyname, value);
		preferences.commit();
	}
	/**
	 * Returns 0 when the key was never written, through the getInt default, and also when the
	 * preferences object is null.
	 */
	private static int getItemForInt(String key){
		int ret = 0;
		SharedPreferences preferences = PluginContext.getInstance().getContext()
				.getSharedPreferences(GEXIN_PREFS, Context.MODE_PRIVATE);
		if(preferences != null){
			ret = preferences.getInt(key, 0);
		}
		return ret;
	}
	
	/**
	 * 初始化各个单项的缓存数量
	 */
	public static void initCacheMsgCount(){
		// Each write commits on its own, six commits in all, so a read made between them can see
		// some counts already zeroed and others not yet.
		writeMsgAllCount(0);
		writeCommentMsgCount(0);
		writeReplyMsgCount(0);
		writeLetterMsgCount(0);
		writeSystemNoticeCount(0);
		writeApplyFriendsMsgCount(0);
	}
}
