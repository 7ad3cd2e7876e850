/*
 * Stores the featured list for clubs as value and title pairs in the jingxuantype table.
 * inserJingxuanList replaces the whole table: it deletes all rows, then inserts each entity
 * through insertJingxuanHistory inside one transaction. getAllJingxuanList reads the pairs back,
 * optionally capped at a count.
 */
package com.calbedor.main.club.storage.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:俱乐部精选历史
 */
public class ClubJingxuanListDb {
    private static final String TAG="ClubJingxuanListDb";
    /**
     * Created lazily by the synchronized getInstance; holds no data of its own.
     */
    private static ClubJingxuanListDb sClubHistoryDb = null;

    public static synchronized ClubJingxuanListDb getInstance() {
        if (sClubHistoryDb == null) {
            sClubHistoryDb = new ClubJingxuanListDb();
        }
        return sClubHistoryDb;
    }

    /**
     * 插入历史数据
     * @return
     */
   public int insertJingxuanHistory(RecommentEntity entity) {
        int ret = 1;
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();

            // Errors are caught here, so inside inserJingxuanList a failing row is only logged and
            // the rest of the batch still commits.
            String sql = "insert into jingxuantype(value,title) values(?,?)";
            db.execSQL(sql, new Object[]{
                    entity.getValue(),
                    entity.getTitle()
            });
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in insertClubHistory:" + e.getMessage());
        }

        return ret;
    }


    /**
     * 批量插入历史
     *
     * @param recommentEntities
     * @throws android.database.SQLException
     */
    public void inserJingxuanList(  List<RecommentEntity> recommentEntities) throws SQLException {
        // The delete runs before and outside the transaction, so a null or empty list leaves the
        // table empty, and a rollback later does not bring the old rows back.
        clearAllJingxuan();
        if (recommentEntities != null && recommentEntities.size() > 0) {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            db.beginTransaction();
            try {
                for (int i = 0; i < recommentEntities.size(); i++) {
                    RecommentEntity historyDbEntity = recommentEntities.get(i);
                    insertJingxuanHistory( historyDbEntity);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 查看所有历史
     * @return
     */
    public List<RecommentEntity> getAllJingxuanList(int count){

        Cursor cursor = null;
        List<RecommentEntity> items = new ArrayList<RecommentEntity>();
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();

            // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
            String sql = "select value,title from jingxuantype";
            cursor = db.rawQuery(sql, null);

            // count == -1 reads every row; any other value returns at most count rows, and 0 gives
            // an empty list.
            while (cursor.moveToNext() && (count == -1 || items.size() <  count)) {
                RecommentEntity historyEntity = new RecommentEntity();
                historyEntity.setValue(cursor.getString(0));
                historyEntity.setTitle(cursor.getString(1));
                items.add(historyEntity);
            }
            cursor.close();
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in jingxuantype:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * 删除所有历史记录
     * @return
     */
    private int clearAllJingxuan() {
        // Returns 0 on success and 1 on failure, but inserJingxuanList ignores the result.
        int ret = 1;
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();

            String sql = "delete from jingxuantype";
            db.execSQL(sql);
            ret = 0;
        } catch (Exception e) {
            LogUtil.d(TAG, "message in jingxuantype:" + e.getMessage());
        }
        return ret;
    }
}
