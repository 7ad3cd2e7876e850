/*
 * Handles broadcasts whose "from" extra is "club" and that ask for favorites to be synced or paged
 * in. It hands the work to ClubFavoritieServantManager and reports the outcome in a new broadcast
 * with action ACTION_CLUB_SYNC_OR_LOAD_DATA. onReceive checks login and network first, then picks
 * the sync or load path by the "type" extra. The "typeid" extra (CLUB_DATATYPE or POSTS_DATATYPE)
 * picks both the favorites list and the "from" tag of the reply. Replies carry status "ok" or
 * "failed", and a typeid other than 4 or 5 gets no reply.
 */
package com.calbedor.main.club.broadreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.main.club.listener.OnClubFavoriteSyncFinished;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.utils.SysUtil;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

public class ClubBroadReceiver extends BroadcastReceiver {
	
	/**
	 * Values for the reply's "from" extra, so listeners can tell a club-favorites result (typeid
	 * 4) from a posts-favorites result (typeid 5).
	 */
	private final static String FROM_CLUB_COLLECT="fromClub";
	private final static String FROM_TOPIC_COLLECT="fromTopic";

	private static final String ACTION_CLUB_SYNC_OR_LOAD_DATA="com.miravex.autohome.ACTION_CLUB_SYNC_OR_LOAD_DATA";
	
	/**
	 * Request codes read from the incoming "type" extra and echoed back in the reply's "type"
	 * extra.
	 */
	private static final int SYNC_DATA=1006;//同步
	private static final int LOAD_MORE_DATA=1007;//加载
	public static final int CLUB_DATATYPE=4;
	public static final int POSTS_DATATYPE=5;
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		boolean isLogin=UserHelper.isLogin();
		boolean isNetValiable=SysUtil.isNetworkAvailable(context);
		
		String from=intent.getStringExtra("from");
		// TextUtils.isEmpty guards a missing extra, so equalsIgnoreCase never runs on null; "Club"
		// or "CLUB" also match.
		if(!TextUtils.isEmpty(from) && from.equalsIgnoreCase("club")){
			int type=intent.getIntExtra("type", -1);
			// A missing type or typeid defaults to -1, which matches no branch below and no reply
			// tag, so nothing is sent.
			final int typeId=intent.getIntExtra("typeid", -1);
			if(type ==SYNC_DATA){
				if (isLogin && isNetValiable) {
					ClubFavoritieServantManager.getInstance().syncClubFavorite(typeId,null,new OnClubFavoriteSyncFinished() {
						@Override
						public void onSyncSuccess() {
							sendSyncBroadCast(context,typeId, "ok");
						}
						
						@Override
						public void onSyncFailed() {
							sendSyncBroadCast(context,typeId, "failed");
						}
					});
				}
				else {
					// Without login or network the sync is not attempted, but a failure reply is
					// still sent so a listener is not left waiting.
					sendSyncBroadCast(context,typeId, "failed");
				}
			}else if(type ==LOAD_MORE_DATA){
				//加载数据
				if (isLogin && isNetValiable) {
						int pageSize = 50;
						int pagenumber=intent.getIntExtra("pagenum", -1);
						// A pagenum that is missing (-1) or zero makes no request and sends no
						// reply. Only page 1 sets fromNet, e.g. pagenum 1 gives fromNet true and
						// pagenum 3 gives false.
						if(pagenumber>0){
							getClubFavoriteByTypeId(context,typeId,pagenumber,pageSize,pagenumber == 1);
						}
				} else {
					sendLoadMoreBroadCast(context,typeId, "failed");
				}
			}
		}
	}
	
	/**
	 * 发送广播
	 * 
	 * @param context
	 */
	private void sendBroadCast(Context context,int type,String from,String status) {
		// The reply's type is the request code, not the typeid; the callers fold the typeid into
		// the from tag.
		Intent intent = new Intent();
		intent.setAction(ACTION_CLUB_SYNC_OR_LOAD_DATA);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("from", from);
		intent.putExtra("type", type);
		intent.putExtra("status", status);
		IntentHelper.sendBroadcast(context, intent);
	}
	
	/**
	 * 同步数据发送广播
	 * 
	 * @param context
	 */
	private void sendSyncBroadCast(Context context,int typeId,String status) {
		// Maps typeid to the from tag; any other typeid is dropped without a reply.
		if(typeId == CLUB_DATATYPE){
			sendBroadCast(context,SYNC_DATA,FROM_CLUB_COLLECT, status);
		}else if(typeId == POSTS_DATATYPE){
			sendBroadCast(context,SYNC_DATA,FROM_TOPIC_COLLECT, status);
		}
	}
	
	/**
	 * 加载更多数据发送广播
	 * 
	 * @param context
	 */
	private void sendLoadMoreBroadCast(Context context,int typeId,String status) {
		if(typeId == CLUB_DATATYPE){
			sendBroadCast(context,LOAD_MORE_DATA,FROM_CLUB_COLLECT, status);
		}else if(typeId == POSTS_DATATYPE){
			sendBroadCast(context,LOAD_MORE_DATA,FROM_TOPIC_COLLECT, status);
		}
	}
	
	/**
	 * 从服务器获取数据
	 * 
	 * @param pageNum
	 * @param pageSize
	 */
	private void getClubFavoriteByTypeId(final Context context,final int typeId,int pageNum, int pageSize,boolean fromNet) {
		ClubFavoritieServantManager manager = ClubFavoritieServantManager.getInstance();
		// Both branches reply with only ok or failed; the received data object itself is not put
		// in the reply.
		if(typeId == CLUB_DATATYPE){
			manager.getClubFavoritesList(pageNum, pageSize, fromNet, new ResponseListener<Object>() {
				@Override
				public void onReceiveData(Object data, EDataFrom dataFrom,Object atag) {
					sendLoadMoreBroadCast(context,typeId, "ok");
				}
				@Override
				public void onFailure(AHError error,Object atag) {
					// The base listener's failure handling runs before the failure reply is sent.
					super.onFailure(error,atag);
					sendLoadMoreBroadCast(context,typeId, "failed");
				}
			});
		}else if(typeId == POSTS_DATATYPE){
			manager.getPostsFavoritesList(pageNum, pageSize, fromNet, new ResponseListener<Object>() {
				@Override
				public void onReceiveData(Object data, EDataFrom dataFrom,Object atag) {
					sendLoadMoreBroadCast(context,typeId, "ok");
				}
				@Override
				public void onFailure(AHError error,Object atag) {
					super.onFailure(error,atag);
					sendLoadMoreBroadCast(context,typeId, "failed");
				}
			});
			
		}
	}
}
