/*
 * Reacts to login-state broadcasts: on logout it clears synced favorites in ClubFavoriteDb, and on
 * login, if the user is logged in and the network is up, it starts a favorites sync for types 4
 * and 5.
 */
package com.calbedor.main.club.broadreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.utils.NetUtil;

/**
 * 类描述：监听用户的状态改变做相应的业务处理
 * 
 */
public class UserStatusReceiver extends BroadcastReceiver {

	private static final String BUNDLE_LOGIN_STATE="bundle_login_state";
	@Override
	public void onReceive(Context context, Intent intent) {
	    // A missing extra defaults to false, so it is handled as a logout and clears the stored
	    // favorites.
	    boolean loginState=intent.getBooleanExtra(BUNDLE_LOGIN_STATE, false);
	    if(!loginState){//退出登录
           ClubFavoriteDb.getInstance().clearSyncFavorie();
	    }else if(UserHelper.isLogin() && NetUtil.CheckNetState()){//登录同步
	    	// 4 and 5 match ClubBroadReceiver's CLUB_DATATYPE and POSTS_DATATYPE; this overload is
	    	// given no completion callback.
	    	ClubFavoritieServantManager.getInstance().syncClubFavorite(4);
	    	ClubFavoritieServantManager.getInstance().syncClubFavorite(5);
	    }
	}

}
