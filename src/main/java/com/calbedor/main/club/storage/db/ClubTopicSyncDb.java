/*
 * Tracks which topic ids have already been synced, in the synctopic table. An id is checked with
 * topicidIsExist, recorded with insertTopicSync, listed with getAllTopicId and removed with
 * deleteTopicId. SQL errors are logged and turned into false, an empty list or a return of 1.
 */
package com.calbedor.main.club.storage.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:话题已经同步过的数据
 */
public class ClubTopicSyncDb {
    private static final String TAG="ClubTopicSyncDb";
    /**
     * Created lazily by the synchronized getInstance; holds no data of its own.
     */
    private static ClubTopicSyncDb sClubHistoryDb = null;

    public static synchronized ClubTopicSyncDb getInstance() {
        if (sClubHistoryDb == null) {
            sClubHistoryDb = new ClubTopicSyncDb();
        }
        return sClubHistoryDb;
    }


    public boolean topicidIsExist(int topicid) {
        boolean flag = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            String sql = "select topicid from synctopic where topicid=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(topicid)});
            // Any matching row sets the flag; the loop only drains the cursor.
            while (cursor.moveToNext()) {
                flag = true;
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "message in synctopic:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * 插入历史数据
     * @return
     */
    public int insertTopicSync(int topicid) {
        int ret = 1;
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();

            String sql = "insert into synctopic(topicid) values(?)";
            // The topic id is bound as a string. No existence check is made here, so
            // topicidIsExist must be called first to avoid a repeat row; if the table's
            // constraints reject the insert, the SQLException is logged and 1 is returned.
            db.execSQL(sql, new Object[]{topicid+""});
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in synctopic:" + e.getMessage());
        }

        return ret;
    }


    /**
     * 查看所有历史
     * @return
     */
    public List<String> getAllTopicId(){

        Cursor cursor = null;
        List<String> items = new ArrayList<String>();
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();

            String sql = "select topicid from synctopic";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                // Ids come back as strings in the table's own order, without sorting.
                items.add(cursor.getString(0));
            }
            cursor.close();
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in synctopic:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }


    /**
     * 根据topicid删除
     * @param topicid
     * @return
     */
    public int deleteTopicId(int topicid){

        int  ret=1;
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            String sql = "delete from synctopic where topicid=?";
            db.execSQL(sql, new String[]{String.valueOf(topicid)});
            // 0 means the statement ran, even if no row held that topic id.
            ret=0;
        }catch (Exception e){
            LogUtil.d(TAG, "message in synctopic:" + e.getMessage());
        }
        return ret;
    }
}
