/*
 * A lazily created singleton. Its initCache opens the club database for writing through ClubDb's
 * open helper, so the database exists before it is used. Any failure is printed and swallowed.
 */
package com.calbedor.main.club.storage;

import com.calbedor.main.club.storage.db.ClubDb;

/**
 * 首次使用时初始化本地数据：打开论坛数据库，使收藏、历史、草稿等表建好
 */
public class ClubInitDataHelper {

    private static ClubInitDataHelper instance;

    /**
     * synchronized makes concurrent first calls share one instance.
     */
    public static synchronized ClubInitDataHelper getInstance() {
        if (instance == null) {
            instance = new ClubInitDataHelper();
        }
        return instance;
    }

    /**
     * 在后台线程调用
     */
    public void initCache() {
        try {
            // The returned database is not kept; the call is made only so that the open happens
            // now.
            ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
