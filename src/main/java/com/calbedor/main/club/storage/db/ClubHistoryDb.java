/*
 * Keeps the club browsing history in the histories table of the database from ClubDb's shared open
 * helper, through a singleton that holds no state of its own. Single inserts first call
 * preInsertData, which keeps a type at no more than HISTORY_MAX_ROWCOUNT rows by deleting the
 * lowest _id and removes any earlier row for the same type and content id, so a revisit becomes a
 * fresh row instead of a duplicate. Reads return rows of one type newest timestamp first, either
 * as entities or as JingXuanInsertDataEntity parsed from the JSON in the content column. Most
 * methods catch SQL errors, log them and return a failure value, while insertClubHistoryList and
 * updateHistories let them reach the caller.
 */
package com.calbedor.main.club.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.HistoriesDBEntity;
import com.calbedor.main.club.bean.JingXuanInsertDataEntity;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:俱乐部历史浏览记录
 */
public class ClubHistoryDb {
    private static final String TAG="ClubHistoryDb";
    /**
     * Created lazily by getInstance; the instance has no fields, so every method works directly on
     * the shared database.
     */
    private static ClubHistoryDb sClubHistoryDb = null;
    /**主表历史浏览保存的最大数量**/
    private static final int HISTORY_MAX_ROWCOUNT = 20;
    /***历史类型: 论坛*/
    public static final int HISTORY_TYPE_BBS = 4;
    /**历史类型 ,话题*/
    public static final int HISTORY_TYPE_TOPIC = 5;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized ClubHistoryDb getInstance() {
        if (sClubHistoryDb == null) {
            sClubHistoryDb = new ClubHistoryDb();
        }
        return sClubHistoryDb;
    }

    /**
     * 插入历史数据
     *
     * @param historyDbEntity
     * @return
     */
    public int insertClubHistory(final HistoriesDBEntity historyDbEntity) {
        // Returns 0 once the row is written, 1 if it throws; a failure is only printed.
        int ret = 1;
        try {
            // Must run before the insert: it frees a slot when the type already holds 20 rows and
            // deletes an old row for the same content, so the new row gets a fresh, highest _id.
            preInsertData(historyDbEntity);
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put("typeid",historyDbEntity.getTypeId());
            values.put("timestamp",historyDbEntity.getTimestamp());
            values.put("contentid",historyDbEntity.getContentId());
            values.put("content",historyDbEntity.getContent());
            values.put("icon",historyDbEntity.getIcon());
            values.put("topicnum",historyDbEntity.getTopicNum());

            // CONFLICT_IGNORE makes SQLite skip a row that breaks a table constraint without
            // throwing, and because the returned row id is not checked, ret still becomes 0 in
            // that case.
            db.insertWithOnConflict("histories",null,values,SQLiteDatabase.CONFLICT_IGNORE);
            ret = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * Builds an entity from only type, content id and content so that preInsertData applies the
     * same cap and duplicate removal; timestamp, icon and topic number are whatever a new
     * HistoriesDBEntity holds.
     */
    public int insertClubHistory(final int typeId, final int contentId,final String content) {
        int ret = 1;
        try {
            HistoriesDBEntity historyDbEntity = new HistoriesDBEntity();
            historyDbEntity.setTypeId(typeId);
            historyDbEntity.setContent(content);
            historyDbEntity.setContentId(contentId);
            preInsertData(historyDbEntity);
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put("typeid",typeId);
            values.put("timestamp",historyDbEntity.getTimestamp());
            values.put("contentid",contentId);
            values.put("content",content);
            values.put("icon",historyDbEntity.getIcon());
            values.put("topicnum",historyDbEntity.getTopicNum());

            db.insertWithOnConflict("histories",null,values,SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }



    /**
     * 批量插入历史
     *
     * @param historyDbEntityList
     * @throws android.database.SQLException
     */
    public void insertClubHistoryList(final ArrayList<HistoriesDBEntity> historyDbEntityList) throws SQLException {
        // A null or empty list does nothing. Rows go in as given: unlike the single inserts there
        // is no cap of 20 and no duplicate removal, and icon and topicnum are not written.
        if (historyDbEntityList != null && historyDbEntityList.size() > 0) {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            // One transaction for the whole list: if any insert throws, endTransaction runs
            // without setTransactionSuccessful, every row of this call is rolled back, and the
            // SQLException reaches the caller.
            db.beginTransaction();
            try {
                for (int i = 0; i < historyDbEntityList.size(); i++) {

                    HistoriesDBEntity historyDbEntity = historyDbEntityList.get(i);

                    String sql = "insert into histories(typeid,timestamp,contentid,content) values(?,?,?,?)";
                    db.execSQL(sql, new Object[]{
                            historyDbEntity.getTypeId(),
                            historyDbEntity.getTimestamp(),
                            historyDbEntity.getContentId(),
                            historyDbEntity.getContent()
                    });
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 根据contentId 删除历史
     *
     * @param contentId
     * @return
     */
    public boolean deleteClubHistory(final int contentId, final int type) {

        boolean flag = false;

        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            String sql = "delete from histories where contentid=? and typeid =?";
            // Removes only the row that matches both content id and type; flag becomes true once
            // the statement runs, even when no row matched.
            db.execSQL(sql, new String[]{String.valueOf(contentId), String.valueOf(type)});
            flag = true;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in deleteClubHistory:" + e.getMessage());
        }
        return flag;
    }

    /**
     * 查看历史
     *
     * @param contentId
     * @return
     */
    public HistoriesDBEntity getClubHistoryByContentId(final int contentId) {

        Cursor cursor = null;
        HistoriesDBEntity historyEntity = new HistoriesDBEntity();
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            String sql = "select typeid,timestamp,contentid,content,clickdate, topicnum,icon from histories where contentid =? and typeid =?";
            // The type is fixed to HISTORY_TYPE_BBS, so only forum entries are found. With no
            // match the empty entity made above is returned; with several, the last row read wins.
            // The clickdate column is selected but not copied.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(contentId), String.valueOf(HISTORY_TYPE_BBS)});
            while (cursor.moveToNext()) {
                historyEntity.setTypeId(cursor.getInt(0));
                historyEntity.setTimestamp(cursor.getString(1));
                historyEntity.setContentId(cursor.getInt(2));
                historyEntity.setContent(cursor.getString(3));
                historyEntity.setTopicNum(cursor.getString(5));
                historyEntity.setIcon(cursor.getString(6));
            }
            // The finally block checks isClosed, so the cursor is also released when an exception
            // is thrown while reading.
            cursor.close();
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in getClubHistoryByContentId:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return historyEntity;
    }

    public List<HistoriesDBEntity> getAllClubHistory(final int type) {

        Cursor cursor = null;
        List<HistoriesDBEntity> items = new ArrayList<HistoriesDBEntity>();
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();

            // Newest first by the timestamp column, which is read back as text.
            String sql = "select typeid,timestamp,contentid,content,clickdate,topicnum,icon from histories where typeid =? order by timestamp desc ";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(type)});
            while (cursor.moveToNext()) {
                HistoriesDBEntity historyEntity = new HistoriesDBEntity();
                historyEntity.setTypeId(cursor.getInt(0));
                historyEntity.setTimestamp(cursor.getString(1));
                historyEntity.setContentId(cursor.getInt(2));
                historyEntity.setContent(cursor.getString(3));
                // The click date is taken from the row's timestamp, not from the clickdate column.
                historyEntity.setClickDate(historyEntity.getTimestamp());
                historyEntity.setTopicNum(cursor.getString(5));
                historyEntity.setIcon(cursor.getString(6));
                items.add(historyEntity);
            }
            cursor.close();
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in getAllClubHistory:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Refreshes icon and yesterday's topic count on every stored row whose contentid matches a
     * club, across all types. The whole batch is one transaction: a failing update rolls all of
     * them back and the exception propagates. A null or empty list returns at once.
     */
    public synchronized void updateHistories(final List<Club> mClubs) {
        if (mClubs == null || mClubs.isEmpty()) return;
        SQLiteDatabase db = null;
        try {
            db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            db.beginTransaction();
            for (Club club : mClubs) {
                db.execSQL("update histories set icon=? , topicnum = ? where contentid=?", new String[]{club.getIcon(),
                        club.getYesterdayTopicNum(), club.getContentId()});
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    public List<JingXuanInsertDataEntity> getHistoryClub(final int type, final int number){
        // number also sets the list's initial capacity, so a negative value throws before any
        // query runs.
        List<JingXuanInsertDataEntity> historyContent = new ArrayList<>(number);

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();

            // limit 0,? returns at most number rows, starting with the newest; the bound count is
            // passed as a string.
            String sql= "select content from histories where typeid =? order by timestamp desc limit 0,?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(type),String.valueOf(number)});
            if (null == cursor)
                return historyContent;
            while (cursor.moveToNext()){
                 // Each content value must be a JSON object; a row that fails to parse ends the
                 // loop, and the entities read before it are still returned.
                 JSONObject content = new JSONObject(cursor.getString(0));

                JingXuanInsertDataEntity entity = new JingXuanInsertDataEntity();
                // optString and optInt give an empty string and 0 for missing keys, so a partial
                // object still yields an entity.
                entity.setBbsName(content.optString("name"));
                entity.setBbsId(content.optInt("id"));
                entity.setBbsType(content.optString("bbstype"));
                historyContent.add(entity);
            }
            cursor.close();
        }catch (SQLException e){
            LogUtil.d(TAG,"message in getHistoryClub:"+e.getMessage());
        }catch (JSONException e){
            e.printStackTrace();
        }  finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return historyContent;
    }

    /**
     * 更新历史内容和时间
     *
     * @param content
     * @param type
     * @param contentId
     * @return
     */
    public int updateClubHistory(final String content,final int type , final int contentId) {
        int ret = 1;
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            // Rewrites the content and sets the timestamp to now, so the row sorts first in the
            // newest-first reads; 0 is returned even when no row matches the type and content id.
            String sql = "update  histories set content=?,timestamp=? where typeid =? and contentid=?";
            db.execSQL(sql, new Object[]{
                    content,
                    StringUtil.getCurrentYMDTime(),
                    type,
                    contentId
            });
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in updateClubHistory:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 判断是否存在记录
     *
     * @param contentId
     * @return
     */
    public boolean clubHistoryIsExist(final int type,final int contentId) {
        boolean flag = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            String sql = "select contentid from histories where contentid=? and typeid=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(contentId),String.valueOf(type)});
            // Any row at all sets the flag; the loop only drains the cursor.
            while (cursor.moveToNext()) {
                flag = true;
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "message in clubHistoryIsExist:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * Empties the table for every type; returns 0 on success and 1 if the delete throws.
     */
    public int clearClubHistory() {
        int ret = 1;
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();

            String sql = "delete from histories";
            db.execSQL(sql);
            ret = 0;
        } catch (Exception e) {
            LogUtil.d(TAG, "message in clearClubHistory:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 根据type删除
     *
     * @param type
     * @return
     */
    public boolean clearClubHistoryByTypeId(final int type) {
        boolean flag = false;
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            // Deletes every row of one type and leaves the history of other types untouched.
            String sql = "delete from histories where typeid=? ";
            db.execSQL(sql, new String[]{String.valueOf(type)});
            flag = true;
        } catch (Exception e) {
            LogUtil.d(TAG, "message in clearClubHistoryByTypeId:" + e.getMessage());
        }
        return flag;
    }

    /**
     * 根据contenId删除
     *
     * @param contentId
     * @return
     */
    public boolean clearClubHistoryBycontentId(final int contentId) {
        boolean flag = false;
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            // Deletes the content id under every type. deleteClubHistoryByContentId below runs the
            // same statement, while deleteClubHistory also matches the type.
            String sql = "delete from histories where contentid=? ";
            db.execSQL(sql, new String[]{String.valueOf(contentId)});
            flag = true;
        } catch (Exception e) {
            LogUtil.d(TAG, "message in clearClubHistoryBycontentId:" + e.getMessage());
        }
        return flag;
    }

    /**
     * Same delete as clearClubHistoryBycontentId: all types, with the flag true whenever no
     * exception is thrown.
     */
    public boolean deleteClubHistoryByContentId(final int contentId){

        boolean  flag=false;
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            String sql = "delete from histories where contentid=? ";
            db.execSQL(sql, new String[]{String.valueOf(contentId)});
            flag=true;
        }catch (Exception e){
            LogUtil.d(TAG, "message in deleteClubHistoryByContentId:" + e.getMessage());
        }
        return flag;
    }

    /**
     * 每次执行插入操作前要执行此操作
     *
     * @param faDbEntity
     */
    private void preInsertData(final HistoriesDBEntity faDbEntity) {
        // Worked case: type 4 holds 20 rows and content id 7 is among them. getCount gives 20, so
        // the row with the smallest _id is deleted (19 left), then the existing row for 7 is
        // deleted (18 left), and the insert that follows brings the type to 19. If the oldest row
        // is itself 7, only one row is removed and the type ends at 20.
        int typeId = faDbEntity.getTypeId();
        int contentId = faDbEntity.getContentId();
        //先判断数据库满了没，如果满了，找到最早的一个删除，如果没满，直接插入
        if (getCount(typeId) >= HISTORY_MAX_ROWCOUNT) {
            //找到最早的一个删除
            String overId = searchOver(typeId);
            // searchOver returns an empty string when the type has no rows, and that skips the
            // delete.
            if (!overId.equals("")) {
                deleteClubHistoryById(overId);
            }
        }
        if (clubHistoryIsExist(typeId,contentId)) {// 数据库存在重复则先删除，再插入
            deleteClubHistory(contentId, typeId);
        }
    }

    /**
     * 取得总数
     *
     * @param typeId
     * @return
     */
    private int getCount(final int typeId) {
        Cursor cursor = null;
        int rowCount = 0;
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            // count(1) yields exactly one row, so rowCount becomes the count; on a query error it
            // stays 0 and no trimming happens.
            String sql = "select count(1) from histories where typeid=? ";
            cursor = db.rawQuery(sql, new String[]{"" + typeId});
            while (cursor.moveToNext()) {
                rowCount = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "message in getCount:" + e.getMessage());
        } finally {
            if (cursor != null && cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return rowCount;
    }

    /**
     * 查找最早的一个
     *
     * @param typeId
     * @return
     */
    private String searchOver(final int typeId) {
        Cursor cursor = null;
        String overId = "";
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            // The oldest row is the one with the smallest _id, the earliest insert, not the
            // earliest timestamp; updateClubHistory changes the timestamp but not the _id.
            String sql = "select _id from histories where typeid=? order by _id asc limit 0,1";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(typeId)});
            while (cursor.moveToNext()) {
                overId = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "message in searchOver:" + e.getMessage());
        } finally {
            if (cursor != null && cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return overId;
    }

    /**
     * 根据_id删除历史
     *
     * @param id
     */
    private void deleteClubHistoryById(final String id) {
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            // The _id is bound as the string returned by searchOver.
            String sql = "delete from histories where _id=?";
            db.execSQL(sql, new String[]{id});
        } catch (Exception e) {
            LogUtil.d(TAG, "message in deleteByid:" + e.getMessage());
        }
    }

    /**
     * 删除所有历史浏览
     * @return
     */
    public int dropHistoryDb() {
        int ret = 1;
        try {
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            // Drops the table itself rather than its rows, so every method here that uses
            // histories fails until the table is created again.
            String sql = "drop table histories";
            db.execSQL(sql);
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in dropHistoryDb:" + e.getMessage());
        }

        return ret;
    }
}
