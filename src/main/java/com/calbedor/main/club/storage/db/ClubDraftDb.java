/*
 * Stores and reads two kinds of local drafts in the club SQLite database from ClubDb's open
 * helper: post drafts in the roughdraft table, keyed by draftId, and reply drafts in the
 * replydraft table, keyed by topic id plus reply floor. Callers share one instance from
 * getInstance. Each method opens the writable database, runs a statement or query, and (except
 * deleteDraftById) turns exceptions into a return code, false, an empty list or null. Only
 * addClubDraft and addReplyDraft are synchronized on the instance. Reply drafts are held near
 * fifty rows by evicting one row before each insert.
 */
package com.calbedor.main.club.storage.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbedor.main.club.bean.DraftsEntity;
import com.calbedor.mainlib.business.club.bean.ReplyCacheEntity;
import com.calbedor.mainlib.common.util.DateTimeUtil;
import com.calbedor.mainlib.common.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ClubDraftDb {
    /**
     * Lazily created single instance, handed out by getInstance.
     */
    private static ClubDraftDb mRoughDraftDb = null;
    /**
     * Tag for the LogUtil debug lines written by the reply-draft methods.
     */
    private static final String TAG = "PriceDraftDb";

    /**
     * Static synchronized locks on the class, so two threads making the first call still create
     * only one instance.
     */
    public synchronized static ClubDraftDb getInstance() {
        if (mRoughDraftDb == null) {
            mRoughDraftDb = new ClubDraftDb();
        }
        return mRoughDraftDb;
    }

    /**
     * 添加一条草稿，已有相同draftId的草稿会先被删除
     * @return 0:插入成功；1:插入失败
     */
    public synchronized int addClubDraft(int isSync, String draftId, String bbsTitle, String bbsType, String bbsID,
                                     String title, String content, String time,
                                     int type, String location, String lat, String lon, String landmark) {
        // Post draft fields are stored as given, except that an empty time, location, bbsTitle or
        // bbsType is replaced before writing.
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
        String sql;
        //返回值 0:插入成功；1:插入失败
        int ret = 1;
        try {
            // The fixed-width format makes text order match time order, which getAllClubDraft
            // relies on when it sorts by time.
            if (TextUtils.isEmpty(time))
                time = DateTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
            if (TextUtils.isEmpty(location))
                location = "";
            if (TextUtils.isEmpty(bbsTitle)) {
                bbsTitle = "";
            }
            if (TextUtils.isEmpty(bbsType)) {
                bbsType = "";
            }
            // Deleting first keeps at most one row per draftId among rows written here. Delete and
            // insert run outside a transaction, so an insert failure leaves the old draft gone and
            // returns 1.
            db.execSQL("delete from roughdraft where draftId=?",
                                new String[]{draftId});
            sql = "insert into roughdraft(isSync,draftId,bbsTitle,bbsType,bbsId,title,content,time,type,location,lat,lon,landmark) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // isSync and type are turned into text for binding; for example isSync 1 and type 2
            // are bound as "1" and "2".
            db.execSQL(sql, new String[]{"" + isSync, draftId, bbsTitle,bbsType,bbsID,
                        title, content, time, String.valueOf(type), location, lat,
                lon, landmark});
            ret = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断是否有此草稿
     */
    public boolean draftIsExist(String draftID) {
        // True once the query returns at least one row; query errors leave it false.
        boolean ret = false;
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance()
                .getWritableDatabase();
        Cursor cursor = null;
        try {
            String sql = "select draftId from roughdraft where draftId=?";
            // String.valueOf on a null id yields the text "null", so a null id matches only a
            // draft stored under that literal id.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(draftID)});

            while (cursor.moveToNext()) {
                ret = true;
            }
            // Closed here on success; the finally block closes it only when an exception skipped
            // this line.
            cursor.close();
        } catch (Exception e) {
        } finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Replaces the content and refreshes time, so the edited draft moves to the top of
     * getAllClubDraft. "" + content stores a null content as the text "null". It returns 0 even
     * when no row matches, because execSQL reports no row count.
     */
    public int updateDraft(String draftID,String content) {
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance()
                .getWritableDatabase();
        String sql;
        //返回值 0:更新成功；1:更新失败
        int ret = 1;
        String time = DateTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        try {
            sql = "update roughdraft set content=? ,time=? where draftId=?";
            db.execSQL(sql,new String[]{"" + content,time, "" + draftID});
            ret = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Touches only the time, which reorders the draft in getAllClubDraft without changing its
     * content.
     */
    public int updateDraft(String draftID) {
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance()
                .getWritableDatabase();
        String sql;
        //返回值 0:更新成功；1:更新失败
        int ret = 1;
        String time = DateTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        try {
            sql = "update roughdraft set time=? where draftId=?";
            db.execSQL(sql, new String[]{time, "" + draftID});
            ret = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public int getCount() {
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance()
                .getWritableDatabase();
        String sql;
        int ret = 0;
        Cursor cursor = null;
        try {
            // count(1) yields exactly one row, so the loop reads it once; any error leaves the
            // result 0.
            sql = "select count(1) from roughdraft ";
            cursor = db.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                ret = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * 根据id获取草稿
     */
    public List<String> getClubById(String draftID) {
        // Returns a flat list with eight entries per matching row, in the column order of the
        // query below. It is empty when nothing matches or the query fails.
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance()
                .getWritableDatabase();
        List<String> dataRef = new ArrayList<String>();
        String sql;
        Cursor cursor = null;
        try {
            sql = "select bbsId,title,content,location,lat,lon,landmark,isSync from roughdraft where draftId=?";
            cursor = db.rawQuery(sql, new String[]{draftID});

            while (cursor.moveToNext()) {
                dataRef.add(cursor.getString(0));
                dataRef.add(cursor.getString(1));
                dataRef.add(cursor.getString(2));
                dataRef.add(cursor.getString(3));
                // lat and lon are read as doubles and formatted back, so a stored 120 comes back
                // as "120.0" and 31.5 as "31.5".
                dataRef.add(String.valueOf(cursor.getDouble(4)));
                dataRef.add(String.valueOf(cursor.getDouble(5)));
                dataRef.add(cursor.getString(6));
                // isSync is read as an int and returned as text, e.g. 1 becomes "1".
                dataRef.add(String.valueOf(cursor.getInt(7)));
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return dataRef;
    }

    /**
     * 查询所有草稿
     */
    public List<DraftsEntity> getAllClubDraft() {
        // Builds one DraftsEntity per row, newest first. topicId, floor, targetReplyId, replyName
        // and picUrl are not written by addClubDraft, so they are filled only for rows that carry
        // them.
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance()
                .getWritableDatabase();
        DraftsEntity temp;
        List<DraftsEntity> drafts =new ArrayList<DraftsEntity>();
        String sql;
        Cursor cursor = null;
        try {
            // Descending text order on time is descending chronological order, thanks to the fixed
            // yyyy-MM-dd HH:mm:ss format.
            sql = "select title,content,bbsTitle,bbsType,bbsId,time,type,topicId,floor,targetReplyId," +
                  "replyName,draftId,picUrl,isSync from roughdraft order by time desc";
            cursor = db.rawQuery(sql, new String[]{});

            while (cursor.moveToNext()) {
                temp=new DraftsEntity();
                temp.setTitle(cursor.getString(0));
                temp.setContent(cursor.getString(1));
                temp.setBbsTitle(cursor.getString(2));
                temp.setBbsType(cursor.getString(3));
                temp.setBbsID(cursor.getString(4));
                temp.setTime(cursor.getString(5));
                temp.setType(cursor.getInt(6));
                temp.setTopicId(cursor.getString(7));
                temp.setFloor(cursor.getInt(8));
                temp.setTargetReplyId(cursor.getString(9));
                temp.setReplyName(cursor.getString(10));
                temp.setId(cursor.getString(11));
                temp.setPicUrl(cursor.getString(12));
                // isSync is set on the public field directly rather than through a setter.
                temp.isSync = cursor.getInt(13);
                drafts.add(temp);
            }
            cursor.close();
        } catch (Exception e) {
            // A failure part-way returns the drafts already read rather than an empty list.
            e.printStackTrace();
        } finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return drafts;
    }

    /**
     * 删除所有草稿
     */
    public boolean deleteAllDrafts() {
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance()
                .getWritableDatabase();
        boolean ret = false;
        String sql;
        try {
            // Clears post drafts only; reply drafts are cleared by clearReplayDraft.
            sql = "delete from roughdraft";
            db.execSQL(sql);
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 删除草稿数据
     */
    public boolean deleteDraftById(String draftID) {
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
        // Unlike the other deletes, this one has no try block, so database errors reach the
        // caller. It returns true only when at least one row was actually removed.
        int count = db.delete("roughdraft","draftId=?",new String[]{draftID});
        return count > 0;
    }
    /**
     * 清空草稿箱评论草稿
     * @return true为清空成功，false为清空失败
     */
    public boolean clearReplayDraft(){
        boolean del = false;
        try{
            SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            // Empties the whole replydraft table regardless of topic or floor.
            db.execSQL("delete from replydraft");
            del = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtil.d(TAG, "clearReplayDraft-----execute----del" + del);
        return del;
    }
    /**
     * 添加评论草稿，超过50条时删除最早的一条
     * @param topicId 帖子Id
     * @param replyFloor 楼层
     * @param contnet 评论内容
     * @param selImg 评论照片，如果发送失败的话，保存发送时内容
     * @param isUploading 是否正在上传
     * @return   0:插入成功；非0:插入失败
     */
    public synchronized int addReplyDraft(int topicId,int replyFloor,String contnet,String selImg,int isUploading){
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
        String sql;
        //返回值 0:插入成功；非0:插入失败
        int ret = 1;
        String selsql;
        Cursor cursor = null;
        try {
            // The count, eviction and insert commit together; endTransaction in finally rolls back
            // everything if setTransactionSuccessful was not reached.
            db.beginTransaction();
            selsql = "select count(1) from replydraft ";
            cursor = db.rawQuery(selsql, new String[]{});
            while (cursor.moveToNext()) {
                // ret temporarily holds the current row count, so after an exception the returned
                // value can be that count instead of 1.
                ret = cursor.getInt(0);
            }
            LogUtil.d(TAG, "-----ret-----" + ret);

            // Only one row is removed per call. With 50 rows the table stays at 50 after the
            // insert; with 55 it stays at 55.
            if (ret >= 50) {
                // Removes the single row with the smallest _id.
                String delsql = "delete from replydraft where _id in (select _id from replydraft order by _id asc limit 0,1)";
                db.execSQL(delsql);
                LogUtil.d(TAG, "-----delsql--execute---" + ret);
            }
            sql = "insert into replydraft(topicid,replyfloor,content,selimg,isuploading) values(?,?,?,?,?)";
            // No existing row for the same topic and floor is removed first, so repeated adds
            // create duplicates. The getters then keep the values of the last row the cursor
            // returns.
            db.execSQL(sql, new String[]{String.valueOf(topicId), String.valueOf(replyFloor), contnet, selImg, String.valueOf(isUploading)});
            db.setTransactionSuccessful();
            cursor.close();
            ret = 0;
            LogUtil.d(TAG, "----addReplyDraft=contnet==" + contnet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            // Runs on both paths and commits or rolls back depending on whether the transaction
            // was marked successful.
            db.endTransaction();
        }
        return ret;
    }

    /**
     * 删除评论草稿
     */
    public boolean deleteReplayDraft(int topicId, int replayfloor) {
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
        boolean ret = false;
        String sql;
        try {
            // Removes every row for the topic and floor pair, duplicates included. It returns true
            // whenever the statement runs, even if nothing matched.
            sql = "delete from replydraft where topicid=? and replyfloor=?";
            db.execSQL(sql,new String[]{String.valueOf(topicId),String.valueOf(replayfloor)});
            ret = true;
        } catch (Exception e) {
        }
        LogUtil.d(TAG, "delNewReplyTopic-----execute----del" + ret);
        return ret;
    }

    /**
     * 更新草稿内容
     */
    public int updateReplyDraft(int topicId, int replyFloor,String content,String imgs,int isUploading) {
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance()
                .getWritableDatabase();
        String sql;
        //返回值 0:更新成功；1:更新失败
        int ret = 1;
        try {
            // Rewrites content, images and upload flag on every row for the pair. It returns 0
            // even when no row matches; isExistReplyDraft tells whether one exists.
            sql = "update replydraft set content=? ,selimg=? ,isuploading=? where topicid=? and replyfloor=?";
            db.execSQL(sql,new String[]{content,imgs,String.valueOf(isUploading), String.valueOf(topicId), String.valueOf(replyFloor)});
            ret = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "updateReplyDraft==" + ret);
        return ret;
    }

    /**
     * 更新评论草稿的上传状态
     */
    public boolean updateReplyDraft(int topicId, int replyFloor,int isUploading) {
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
        String sql;
        //返回值 true:更新成功；false:更新失败
        boolean ret = false;
        try {
            sql = "update replydraft set isuploading=? where topicid=? and replyfloor=?";
            // Changes only the upload flag, leaving content and images as stored.
            db.execSQL(sql,new String[]{String.valueOf(isUploading), String.valueOf(topicId), String.valueOf(replyFloor)});
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "updateReplyDraft==" + ret);
        return ret;
    }

    public boolean isExistReplyDraft(int topicId,int replyFloor){
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
        String sql;
        boolean ret = false;
        Cursor cursor = null;
        try{
            // True if any row matches the pair; query errors are swallowed and give false.
            sql = "select * from replydraft where topicid=? and replyfloor=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(topicId), String.valueOf(replyFloor)});
            while (cursor.moveToNext()) {
               ret = true;
            }
            cursor.close();
        }catch(Exception e){
        }finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        LogUtil.d(TAG, "isExistReplyDraft==" + ret);
        return ret;
    }

    /**
     * 获取回复草稿内容
     */
    public String[] getReplayDraft(int topicId, int replyFloor){
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
        String sql;
        // Always three entries (content, image text, upload flag as text). They stay null when no
        // row matches or the query fails.
        String[] data = new String[3];
        Cursor cursor = null;
        try {
            sql = "select content,selimg,isuploading from replydraft where topicid=? and replyfloor=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(topicId), String.valueOf(replyFloor)});
            while (cursor.moveToNext()) {
                data[0] = cursor.getString(0);
                data[1] = cursor.getString(1);
                data[2] = cursor.getString(2);
                LogUtil.d(TAG, "sel---content----" + data[0] + ";isuploading=" + data[2]);
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return data;
    }
    /**
     * 获取评论草稿信息
     */
    public ReplyCacheEntity getReplayDraftInfo(int topicId, int replyFloor){
        SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
        String sql;
        // Stays null when no row matches, so callers must check for null before use.
        ReplyCacheEntity info = null;
        Cursor cursor = null;
        try {
            sql = "select content,selimg,isuploading from replydraft where topicid=? and replyfloor=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(topicId), String.valueOf(replyFloor)});
            while (cursor.moveToNext()) {
                info = new ReplyCacheEntity();
                info.setReplyContent(cursor.getString(0));
                if(!TextUtils.isEmpty(cursor.getString(1))){
                    Gson gson = new Gson();
                    // selimg holds a JSON array of strings: ["a.jpg","b.jpg"] becomes a
                    // two-element list, and the raw text is kept as well. Malformed JSON throws,
                    // and the exception is caught; the entity already created, with only its
                    // content set, is still returned.
                    ArrayList<String> list = gson.fromJson(cursor.getString(1), new TypeToken<ArrayList<String>>(){}.getType());
                    info.setSelImgList(list);
                    info.setSelimg(cursor.getString(1));
                }
                if(!TextUtils.isEmpty(cursor.getString(2))){
                    // The flag is true only for the exact text "1". addReplyDraft writes it with
                    // String.valueOf, so 1 reads back as true and 0 or 2 as false.
                    info.setUploading(cursor.getString(2).equals("1"));
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return info;
    }


}
