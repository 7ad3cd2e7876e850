/*
 * Keeps locally stored club and post favorites in step with the server through one shared
 * instance. Every syncClubFavorite overload first calls pushClub. It reports success at once when
 * PushClubServant finds no pending local data for the type; otherwise it pushes that data. On
 * success the rows of that type are marked synced, and the caller hears of it through a Handler
 * message, a listener, or a refetch of the first favorites page. The list fetchers request a page
 * with the user's token, write it to ClubFavoriteDb, clearing that type first on refresh, and
 * forward each callback to the optional listener.
 */
package com.calbedor.main.club.servant;

import android.database.SQLException;
import android.os.Handler;
import android.os.Message;

import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.DBTypeEnum;
import com.calbedor.main.club.bean.FaClubListEntity;
import com.calbedor.main.club.bean.FaPostsListEntity;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.Posts;
import com.calbedor.main.club.listener.OnClubFavoriteSyncFinished;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

public class ClubFavoritieServantManager {
    /**
     * Page size used when a successful sync refetches page 1 of the favorites list.
     */
    private static final int PAGE_SIZE = 50;
    public static final int SYNCING_MESSAGEID = 110;
    public static final int SYNC_SUCCESS_MESSAGEID = 111;
    /**
     * A success goes out as an empty message. A failure sent through the three-argument
     * sendMessage carries the server error code in arg1 and its text in obj.
     */
    public static final int SYNC_FAILURE_MESSAGEID = 112;
    private static final String TAG = "ClubFavoritieServantManager";
    /**
     * Created lazily by getInstance. The instance holds no other state, so every call builds its
     * own servants.
     */
    private static ClubFavoritieServantManager mSyncRequestManager = null;

    private ClubFavoritieServantManager() {
    }

    // 单例
    public static synchronized ClubFavoritieServantManager getInstance() {
        // The method is synchronized, so concurrent first calls still create a single instance.
        if (mSyncRequestManager == null) {
            mSyncRequestManager = new ClubFavoritieServantManager();
        }
        return mSyncRequestManager;
    }

    /**
     * 发送帖子接口
     */
    public void syncClubFavorite(final int typeId, final Handler handler) {

        // Handler variant: success sends SYNC_SUCCESS_MESSAGEID. Error codes 121 and 122 prompt a
        // relogin and send no message, and any other error sends SYNC_FAILURE_MESSAGEID with the
        // code and text.
        pushClub(typeId, new ResponseListener<Void>() {

            @Override
            public void onReceiveData(Void list, EDataFrom dataFrom, Object tag) {
                // 推送完后把状态更改为不需要同步
                ClubFavoriteDb.getInstance().updateFavoriteStatus2Sync(typeId);
                sendMessage(true, handler);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                if (error.errorcode == 121 || error.errorcode == 122) { // 未登录或是登录过期，重新登录
                    UserHelper.showRelogin();
                } else {
                    sendMessage(error.errorcode, error.errorMsg, handler);
                }
            }
        });
    }

    /**
     * 添加社区或帖子收藏 （调用收藏统一接口：操作为添加）
     */
    public void syncClubFavorite(final int typeId) {
        pushClub(typeId, new ResponseListener<Void>() {

            @Override
            public void onReceiveData(Void list, EDataFrom dataFrom, Object tag) {
                // 推送完后把状态更改为不需要同步
                ClubFavoriteDb.getInstance().updateFavoriteStatus2Sync(typeId);
                // typeId 4 refetches club favorites and 5 refetches post favorites. Any other type
                // is only marked synced, with no refetch.
                if (typeId == 4) {
                    getClubFavoritesList(1, PAGE_SIZE, true, null);
                } else if (typeId == 5) {
                    getPostsFavoritesList(1, PAGE_SIZE, true, null);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                if (error.errorcode == 121 || error.errorcode == 122) { // 未登录或是登录过期，重新登录
                    UserHelper.showRelogin();
                }
            }
        });
    }

    /**
     * The listener gets the refetched page for types 4 and 5. For any other type it is never
     * called on success. On failure it hears of the error before any relogin prompt.
     */
    public void syncClubFavorite(final int typeId, final ResponseListener listener) {
        pushClub(typeId, new ResponseListener<Void>() {

            @Override
            public void onReceiveData(Void list, EDataFrom dataFrom, Object tag) {
                // 推送完后把状态更改为不需要同步
                ClubFavoriteDb.getInstance().updateFavoriteStatus2Sync(typeId);
                if (typeId == 4) {
                    getClubFavoritesList(1, PAGE_SIZE, true, listener);
                } else if (typeId == 5) {
                    getPostsFavoritesList(1, PAGE_SIZE, true, listener);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                if (listener != null) {
                    listener.onFailure(error, tag);
                }
                if (error.errorcode == 121 || error.errorcode == 122) { // 未登录或是登录过期，重新登录
                    UserHelper.showRelogin();
                }
            }
        });
    }

    /**
     * 发送帖子接口
     */
    public void syncClubFavorite(final int typeId, final Handler handler,
            final OnClubFavoriteSyncFinished listener) {

        // listener is called without a null check, so callers must pass one. It is notified after
        // the Handler message on success, and before the relogin prompt or Handler message on
        // failure.
        pushClub(typeId, new ResponseListener<Void>() {

            @Override
            public void onReceiveData(Void list, EDataFrom dataFrom, Object tag) {
                // 推送完后把状态更改为不需要同步
                ClubFavoriteDb.getInstance().updateFavoriteStatus2Sync(typeId);
                sendMessage(true, handler);
                listener.onSyncSuccess();
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                listener.onSyncFailed();
                if (error.errorcode == 121 || error.errorcode == 122) { // 未登录或是登录过期，重新登录
                    UserHelper.showRelogin();
                } else {
                    sendMessage(error.errorcode, error.errorMsg, handler);
                }
            }
        });
    }

    // 收藏逻辑，本地没有需要同步到服务器的收藏，就直接从服务器上拉去收藏列表，否则需要把本地的同步到服务器上去。
    private void pushClub(int typeId, final ResponseListener<Void> responseListener) {
        PushClubServant pushClubNewsPostsServant = new PushClubServant();
        // With nothing pending, onReceiveData runs synchronously with null data, so the success
        // callback finishes before syncClubFavorite returns.
        if (!pushClubNewsPostsServant.isHaveLocalData(typeId)) { // 本地没有需要同步到服务器上的数据
            responseListener.onReceiveData(null, EDataFrom.FromNet, null);
        } else {
            pushClubNewsPostsServant.pushClub(responseListener);
        }
    }

    /**
     * 请求收藏俱乐部列表
     * 
     * @param isRefresh true代表刷新 false代表加载更多
     */
    public void getClubFavoritesList(final int pageIndex, final int pageSize,
            final boolean isRefresh, final ResponseListener<Object> responseListener) {
        final User user = UserHelper.getUser();
        // Without a user, no request is made and responseListener receives no callback at all.
        if (user != null) {

            GetFavoritesListServant servant = new GetFavoritesListServant();
            // The servant is asked with type 2 here and type 1 in getPostsFavoritesList. The cast
            // below expects a FaClubListEntity in reply.
            servant.getRequestParams(2, user.getUserToken(),
                    pageIndex, pageSize, new ResponseListener<Object>() {

                        @Override
                        public void onStart(Object tag) {
                            if (responseListener != null) {
                                responseListener.onStart(tag);
                            }
                        }

                        @Override
                        public void onFailure(AHError error, Object tag) {
                            if (responseListener != null) {
                                responseListener.onFailure(error, tag);
                            }
                        }

                        @Override
                        public void onCancel(Object tag) {
                            if (responseListener != null) {
                                responseListener.onCancel(tag);
                            }
                        }

                        @Override
                        public void onReceiveData(Object data, EDataFrom dataFrom, Object tag) {
                            try {
                                // A database error is printed and swallowed, so the listener still
                                // receives the data even if the local write failed.
                                insertClubDB((FaClubListEntity) data, isRefresh);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (responseListener != null) {
                                responseListener.onReceiveData(data, dataFrom, tag);
                            }
                        }
                    });
        }
    }

    /**
     * 请求收藏帖子列表
     * 
     * @param isRefresh true代表刷新 false代表加载更多
     */
    public void getPostsFavoritesList(final int pageIndex, final int pageSize,
            final boolean isRefresh, final ResponseListener<Object> responseListener) {
        User user = UserHelper.getUser();
        if (user != null) {
            GetFavoritesListServant servant = new GetFavoritesListServant();
            servant.getRequestParams(1, user.getUserToken(),
                    pageIndex, pageSize, new ResponseListener<Object>() {

                        @Override
                        public void onStart(Object tag) {
                            if (responseListener != null) {
                                responseListener.onStart(tag);
                            }
                        }

                        @Override
                        public void onFailure(AHError error, Object tag) {
                            if (responseListener != null) {
                                responseListener.onFailure(error, tag);
                            }
                        }

                        @Override
                        public void onCancel(Object tag) {
                            if (responseListener != null) {
                                responseListener.onCancel(tag);
                            }
                        }

                        @Override
                        public void onReceiveData(Object data, EDataFrom dataFrom, Object tag) {
                            try {
                                // As with clubs, the posts reply must be a FaPostsListEntity, and
                                // a failed write still forwards the data.
                                insertPostsDB((FaPostsListEntity) data, isRefresh);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (responseListener != null) {
                                responseListener.onReceiveData(data, dataFrom, tag);
                            }
                        }
                    });
        }
    }

    private void sendMessage(boolean success, Handler handler) {
        if (handler != null) {
            // Maps the boolean to one of the two message ids: true sends 111, false sends 112.
            int messageId = SYNC_FAILURE_MESSAGEID;
            if (success) {
                messageId = SYNC_SUCCESS_MESSAGEID;
            }
            handler.sendEmptyMessage(messageId);
        }
    }

    private void sendMessage(int what, String errorMsg, Handler handler) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            // what is always the failure id. The caller's error code goes into arg1, and
            // obtainMessage returns a Message already aimed at this handler.
            msg.what = SYNC_FAILURE_MESSAGEID;
            msg.arg1 = what;
            msg.obj = errorMsg;
            handler.sendMessage(msg);
        }
    }

    private void insertClubDB(final FaClubListEntity data, boolean isRefresh) throws SQLException,
            IOException {
        ClubFavoriteDb db = ClubFavoriteDb.getInstance();
        if (data != null) {
            ArrayList<Club> clubList = data.getClubList();
            if (clubList != null) {

                // 服务器上没有收藏的俱乐部，本地也要清除
                if (clubList.isEmpty()) {
                    if (isRefresh) {
                        db.clearSyncFavorieByTypeId(DBTypeEnum.Club.value());
                    }
                } else {
                    if (isRefresh) {
                        db.clearSyncFavorieByTypeId(DBTypeEnum.Club.value());
                    }

                    // 插入数据
                    ArrayList<FavoritesDBEntity> fadbEntitylist = getFavoritesDBEntityList(
                            DBTypeEnum.Club, clubList);
                    db.insertFavoriteList(fadbEntitylist);
                }
            }
        }
    }

    private void insertPostsDB(final FaPostsListEntity data, boolean isRefresh)
            throws SQLException, IOException {
        ClubFavoriteDb db = ClubFavoriteDb.getInstance();
        if (data != null) {
            ArrayList<Posts> postsList = data.getPostsList();
            if (postsList != null) {
                // Same rule as for clubs, applied to rows of the Topic type.
                if (postsList.isEmpty()) {
                    if (isRefresh) {
                        db.clearSyncFavorieByTypeId(DBTypeEnum.Topic.value());
                    }
                } else {
                    if (isRefresh) {
                        db.clearSyncFavorieByTypeId(DBTypeEnum.Topic.value());
                    }
                    ArrayList<FavoritesDBEntity> fadbEntitylist = getFavoritesDBEntityList(
                            DBTypeEnum.Topic, postsList);
                    db.insertFavoriteList(fadbEntitylist);
                }
            }
        }
    }

    private ArrayList<FavoritesDBEntity> getFavoritesDBEntityList(DBTypeEnum typeEnum,
            ArrayList<?> list) throws IOException {
        ArrayList<FavoritesDBEntity> fadbEntitylist = new ArrayList<FavoritesDBEntity>();
        // Each item is serialized whole to JSON and stored as the row content, next to its id and
        // timestamp.
        Gson gson = new Gson();
        switch (typeEnum) {
        case Club:
            for (int i = 0; i < list.size(); i++) {
                Club item = (Club) list.get(i);
                fadbEntitylist.add(getFavoritesDBEntity(typeEnum, item.getId(),
                        item.getTimestamp(), gson.toJson(item)));
            }
            break;
        case Topic:
            for (int i = 0; i < list.size(); i++) {
                Posts item = (Posts) list.get(i);
                fadbEntitylist.add(getFavoritesDBEntity(typeEnum, item.getId(),
                        item.getTimestamp(), gson.toJson(item)));
            }
            break;
        // Any other type gives an empty list, so nothing is written.
        default:
            break;
        }
        return fadbEntitylist;
    }

    private FavoritesDBEntity getFavoritesDBEntity(DBTypeEnum typeEnum, int id,
            String timestamp, String jsonContent) {
        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
        fadbEntity.setTypeId(typeEnum.value());
        // Club and post rows are built identically, with action 0 and isSync 1. Only the type, id,
        // timestamp and JSON content differ.
        fadbEntity.setAction(0);
        fadbEntity.setContentId(id);
        fadbEntity.setIsSync(1);
        fadbEntity.setTimestamp(timestamp);
        fadbEntity.setContent(jsonContent);

        return fadbEntity;
    }
}
