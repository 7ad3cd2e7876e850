/*
 * Defines and evolves the club's local SQLite database. onCreate builds the full current schema of
 * seven tables at once, while onUpgrade brings older files forward step by step. Each table
 * builder uses IF NOT EXISTS and catches SQLException, so a failing statement is logged and the
 * rest still run. Three of the builders are also called from onUpgrade. The three static update
 * helpers work only on the database they are given.
 */
package com.calbedor.main.club.storage.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.mainlib.common.stroage.AHSQLiteOpenHelper;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.Locale;

public class ClubDbOpenHelper extends AHSQLiteOpenHelper {
    /**
     * Raising this makes the platform call onUpgrade with the stored version, but onUpgrade has
     * steps only for stored versions 1 and 2.
     */
    private static final int DB_VERSION = 3;
    private static final String DB_FILE_NAME = "ahome_club.db";
    
    private static final String TAG = "ClubDbOpenHelper";

    public ClubDbOpenHelper(Context context) {
        super(context, DB_FILE_NAME, null, DB_VERSION);
    }
    
    /**
     * 设置数据库使用的区域
     */
    @Override
    public void onConfigure (SQLiteDatabase db){
        // The locale is set before the superclass hook runs, which gives localized collation the
        // device's default locale.
        db.setLocale(Locale.getDefault());
        super.onConfigure(db);
    }
    
    /**
     * 这里添加所有要创建的数据表
     */
    public void onCreate(SQLiteDatabase db) {
        // A fresh file gets the current layout here directly. For example, roughdraft already has
        // isSync, and histories already has clickdate, topicnum and icon.
        LogUtil.d(TAG, "creating table");
        createRoughDraftsTable(db);
        createHistoryTable(db);
        createFavoritesTable(db);
        createReplyDraftsTable(db);
        createJingxuanList(db);
        createTopicSync(db);
        createTopicPage(db);
    }

    /**
     * 这里单独创建所需要的数据表
     */
    private void createRoughDraftsTable(SQLiteDatabase db) {
        try {
            // Most columns are not null with defaults, so an insert that names only some of them
            // gets '', 0 or 0.0 for the rest. isSync defaults to 1, and content and picUrl may be
            // null.
            db.execSQL("create table IF NOT EXISTS roughdraft (\n"
                    + "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
                    + "draftId INTEGER not null default 0, \n"
                    + "bbsTitle varchar(12) not null default '', \n"
                    + "bbsType varchar(12) not null default '' , \n"
                    + "bbsId varchar(12) not null default '', \n"
                    + "time varchar(20) not null default '', \n"
                    + "title varchar(100) not null default '', \n"
                    + "replyName varchar(30) not null default '', \n"
                    + "topicId varchar(12) not null default '', \n"
                    + "targetReplyId varchar(12) not null default '', \n"
                    + "floor INTEGER not null default 0, \n"
                    + "location varchar(30) not null default '', \n"
                    + "lat DOUBLE not null default 0.0, \n"
                    + "lon DOUBLE not null default 0.0, \n"
                    + "type INTEGER not null default 0, \n"
                    + "isSync INTEGER not null default 1, \n"
                    + "content TEXT, \n"
                    + "landmark varchar(30) not null default '', \n"
                    + "picUrl TEXT \n" + ");");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 常用/历史点击的数据记录表
     * 
     * @param db
     */
    private void createHistoryTable(SQLiteDatabase db) {
        try {
            StringBuilder builder = new StringBuilder();
            // The clickdate, topicnum and icon columns here match the ones that
            // updateHistoriesTableAddClickDate adds to older files.
            builder.append("create table IF NOT EXISTS histories (\n");
            builder.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
            builder.append("typeid INTEGER not null default 0, \n");
            builder.append("timestamp varchar(50), \n");
            builder.append("clickdate varchar(32), \n");
            builder.append("icon varchar, \n");
            builder.append("topicnum varchar(32), \n");
            builder.append("contentid INTEGER not null default 0, \n");
            builder.append("content  varchar(1300) \n");
            builder.append(");");

            db.execSQL(builder.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void updateHistoriesTableAddClickDate(SQLiteDatabase db) {
        try {
            // All three ALTERs share one transaction. If any of them throws, for example because
            // the column already exists, setTransactionSuccessful is skipped and endTransaction
            // rolls back the other two as well.
            db.beginTransaction();
            String sql = "alter table histories add clickdate varchar(32) ";
            db.execSQL(sql);
            String sql1 = "alter table histories add topicnum varchar(32) ";
            db.execSQL(sql1);
            String sql2 = "alter table histories add icon varchar ";
            db.execSQL(sql2);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Sitting in finally, this closes the transaction whether or not an ALTER failed.
            db.endTransaction();
        }
    }

    /**
     * 回复草稿表
     * 
     * @param db
     */
    public void createReplyDraftsTable(SQLiteDatabase db) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("create table IF NOT EXISTS replydraft (\n");
            builder.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
            builder.append("topicid INTEGER not null default 0, \n");
            // replyfloor defaults to -1, not 0.
            builder.append("replyfloor INTEGER not null default -1, \n");
            builder.append("content TEXT, \n");
            builder.append("selimg TEXT, \n");
            builder.append("isuploading INTEGER not null default 0 \n");
            builder.append(");");

            db.execSQL(builder.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏夹
     * 
     * @param db
     */
    private void createFavoritesTable(SQLiteDatabase db) {
        try {
            StringBuilder builder = new StringBuilder();
            // Same columns as histories, plus issync and action, both defaulting to 0.
            builder.append("create table IF NOT EXISTS favorites (\n");
            builder.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
            builder.append("typeid INTEGER not null default 0, \n");
            builder.append("issync INTEGER not null default 0, \n");
            builder.append("action INTEGER not null default 0, \n");
            builder.append("timestamp varchar(50), \n");
            builder.append("clickdate varchar(32), \n");
            builder.append("icon varchar, \n");
            builder.append("topicnum varchar(32), \n");
            builder.append("contentid INTEGER not null default 0, \n");
            builder.append("content  varchar(1300) \n");
            builder.append(");");

            db.execSQL(builder.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void updateFavoritesTableAddClickDate(SQLiteDatabase db) {
        try {
            // Same all-or-nothing pattern as updateHistoriesTableAddClickDate, applied to
            // favorites.
            db.beginTransaction();
            String sql = "alter table favorites add clickdate varchar(32) ";
            db.execSQL(sql);
            String sql1 = "alter table favorites add topicnum varchar(32) ";
            db.execSQL(sql1);
            String sql2 = "alter table favorites add icon varchar ";
            db.execSQL(sql2);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /*
     * 精选专区的话题列表分类记录
     */
    private void createJingxuanList(SQLiteDatabase db) {
        try {
            LogUtil.d(TAG, "creating jingxuantype");
            StringBuilder builder = new StringBuilder();
            // Holds value and title pairs, both nullable.
            builder.append("create table IF NOT EXISTS jingxuantype (\n");
            builder.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
            builder.append("value varchar(20), \n");
            builder.append("title varchar(50)\n");
            builder.append(");");
            db.execSQL(builder.toString());
        } catch (SQLException e) {
            LogUtil.d(TAG, "error jingxuantype");
            e.printStackTrace();
        }
    }

    /**
     * 同步回复话题的ID
     */
    private void createTopicSync(SQLiteDatabase db) {
        try {
            LogUtil.d(TAG, "creating synctopic");
            StringBuilder builder = new StringBuilder();
            // Holds one topicid string per row.
            builder.append("create table IF NOT EXISTS synctopic (\n");
            builder.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
            builder.append("topicid varchar(20)\n");
            builder.append(");");
            db.execSQL(builder.toString());
        } catch (SQLException e) {
            LogUtil.d(TAG, "error synctopic");
            e.printStackTrace();
        }
    }

    /**
     * Steps fall through. Starting at 1, the version 1 step runs, versionNow becomes 2, and the
     * version 2 step runs too (1 to 3 runs both). Starting at 2, only the favorites and histories
     * columns and the topicdetail table are added.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "onUpgrage table oldVersion=" + oldVersion + ";newVersion=" + newVersion);
        // A local copy lets the version 1 step advance it, so the version 2 step follows in the
        // same call.
        int versionNow = oldVersion;
        if (versionNow == 1) {
            createJingxuanList(db);
            createTopicSync(db);
            upgradeDraft(db);
            versionNow++;
        }
        // Nothing raises versionNow here and newVersion is never read, so a stored version of 0,
        // or of 3 or above, runs no step.
        if (versionNow == 2) {

            updateFavoritesTableAddClickDate(db);
            updateHistoriesTableAddClickDate(db);
            createTopicPage(db);
        }
    }

    /**
     * 升级草稿表
     * 
     * @param db
     */
    public static void upgradeDraft(SQLiteDatabase db) {
        try {
            // Runs outside a transaction. An error such as a duplicate column is logged and the
            // upgrade goes on with the next step.
            String sql = "alter table roughdraft add isSync int default 1";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 创建论坛详情界面缓存存储表
     * @param db
     */
    private void createTopicPage(SQLiteDatabase db) {
        try {
            LogUtil.d(TAG, "creating topicdetail");
            StringBuilder builder = new StringBuilder();
            // Stores topic page content as text by topicid, with a timestamp string on each row.
            builder.append("create table IF NOT EXISTS topicdetail (\n");
            builder.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
            builder.append("topicid varchar(20), \n");
            builder.append("content text, \n");
            builder.append("timestamp varchar(50)\n");
            builder.append(");");
            db.execSQL(builder.toString());
        } catch (SQLException e) {
            LogUtil.d(TAG, "error topicdetail");
            e.printStackTrace();
        }
    }
}
