/*
 * Keeps club favorites in a local SQLite table named favorites, opened through the writable
 * database of ClubDb's open helper. Each row has a typeid, a content id, JSON content text, a
 * timestamp, an issync flag (0 pending, 1 synced) and an action value; the listing and counting
 * queries mostly keep only rows with action 0. A single insert first runs preInsertData, which
 * evicts the smallest-_id active row of a type once it holds 50 or more, then drops an existing
 * active row for the same content, so re-adding an item moves it to the newest position. Sync code
 * reads pending rows with getFavoriesUpReqParam, then flags a whole type as synced with
 * updateFavoriteStatus2Sync. Most methods catch database errors, log them, and fall back to false,
 * zero or an empty result.
 */
package com.calbedor.main.club.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.FavoriteUpParamEntity;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance comes from getInstance; the class keeps no per-instance state, so every
 * method works directly on the database.
 */
public class ClubFavoriteDb
{
	private static final String TAG = "ClubFavoriteDb";
	/**
	 * Created lazily inside getInstance, which holds the class lock, so concurrent first calls
	 * still get one instance.
	 */
	private static ClubFavoriteDb sClubFavoriteDbSingleton = null;

	public static final int FAVORITES_TYPE_BBS = 4;// 论坛收藏
	public static final int FAVORITES_TYPE_TOPIC = 5;// 帖子收藏

	/**
	 * Cap on active rows per typeid, checked only by insertFavorite; at 50 active rows one is
	 * evicted and the new one added, so the count stays at 50.
	 */
	private static final int FAVORITES_MAX_ROWCOUNT = 50;

	public static synchronized ClubFavoriteDb getInstance()
	{
		if (sClubFavoriteDbSingleton == null)
		{
			sClubFavoriteDbSingleton = new ClubFavoriteDb();
		}
		return sClubFavoriteDbSingleton;
	}

	/**
	 * True means the insert statement ran without SQLException; the deletions done by
	 * preInsertData happen first, outside any transaction, and stay done even if this insert
	 * fails.
	 */
	public boolean insertFavorite(FavoritesDBEntity fadbEntity)
	{
		boolean flag = false;
		preInsertData(fadbEntity);

		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
			String sql = "insert into favorites(typeid,issync,action,timestamp,contentid,content) values(?,?,?,?,?,?)";
			db.execSQL(sql, new Object[] { fadbEntity.getTypeId(), fadbEntity.getIsSync(),
					fadbEntity.getAction(), fadbEntity.getTimestamp(), fadbEntity.getContentId(), fadbEntity.getContent() });
			flag = true;
		}
		catch (SQLException e)
		{
			LogUtil.d(TAG, "message in insertClubFavorite:" + e.getMessage());
		}

		return flag;
	}

	/**
	 * Bulk insert in one transaction that skips preInsertData, so neither the cap nor duplicate
	 * removal applies; a null or empty list does nothing.
	 */
	public void insertFavoriteList(List<FavoritesDBEntity> entities)
	{
		if (null != entities && entities.size() > 0)
		{
			SQLiteDatabase db = null;
			try
			{
				db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
				db.beginTransaction();

				for (int i = 0; i < entities.size(); i++)
				{
					FavoritesDBEntity fadbEntity = entities.get(i);
					String sql = "insert into favorites(typeid,issync,action,timestamp,contentid,content) values(?,?,?,?,?,?)";
					db.execSQL(sql, new Object[] { fadbEntity.getTypeId(), fadbEntity.getIsSync(),
							fadbEntity.getAction(), fadbEntity.getTimestamp(), fadbEntity.getContentId(),
							fadbEntity.getContent() });
				}
				// Reached only if every insert succeeded; if any throws, endTransaction rolls back
				// all rows of the batch.
				db.setTransactionSuccessful();
			}
			catch (SQLException e)
			{
				LogUtil.d(TAG, "message in insertClubFavoriteList:" + e.getMessage());
			}
			finally
			{
				// db stays null when getWritableDatabase throws, and then no transaction was begun
				// that would need ending.
				if (null != db)
				{
					db.endTransaction();
				}
			}
		}
	}

	/**
	 * Removes every row for this content and type, whatever its action or sync state; true means
	 * the statement ran, not that a row matched.
	 */
	public boolean deleteFavorite(int typeId, int contentId)
	{
		boolean flag = false;

		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
			String sql = "delete from favorites where contentid=? and typeid =?";

			db.execSQL(sql, new String[] { String.valueOf(contentId), String.valueOf(typeId) });
			flag = true;
		}
		catch (SQLException e)
		{
			LogUtil.d(TAG, "message in deleteOldData:" + e.getMessage());
		}

		return flag;
	}

	/**
	 * 删除所有已同步的收藏数据
	 */
	public void clearSyncFavorie()
	{
		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
			// Unsynced rows of every type survive, so pending changes are kept for the next
			// upload.
			String sql = "delete from favorites where issync=1";

			db.execSQL(sql);
		}
		catch (SQLException e)
		{
			LogUtil.d(TAG, "message in deleteBySync:" + e.getMessage());
		}
	}

	public void clearSyncFavorieByTypeId(int typeId)
	{
		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
			String sql = "delete from favorites where issync=1 and typeid=?";

			db.execSQL(sql, new String[] { String.valueOf(typeId) });
		}
		catch (SQLException e)
		{
			LogUtil.d(TAG, "message in clearSyncClubFavoriesByTypeId:" + e.getMessage());
		}
	}

	/**
	 * Overwrites action and timestamp and resets issync to 0 so the row is uploaded again; if no
	 * row matches the type and content, nothing is inserted.
	 */
	public boolean updateSyncData(FavoritesDBEntity fadbEntity)
	{
		boolean flag = false;

		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
			String sql = "update  favorites set action=? , issync=0 , timestamp=? where  typeid =? and contentid=?";
			db.execSQL(sql, new Object[] { fadbEntity.getAction(), fadbEntity.getTimestamp(),
					fadbEntity.getTypeId(), fadbEntity.getContentId() });
			flag = true;
		}
		catch (SQLException e)
		{
			LogUtil.d(TAG, "message in updateSyncData:" + e.getMessage());
		}

		return flag;
	}

	/**
	 * 将指定类型收藏数据的同步状态改为已同步
	 * @param typeId
	 * @throws SQLException
	 */
	public void updateFavoriteStatus2Sync(int typeId) throws SQLException
	{
		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
			// Every row of the type is marked synced, whatever its action, including rows changed
			// after the pending list was read.
			String sql = "update  favorites set issync=1  where  typeid=?";

			db.execSQL(sql,
					new String[] { String.valueOf(typeId) });
		}
		catch (SQLException throwable)
		{
			throwable.printStackTrace();
		}
	}

	/**
	 * 更新收藏最后修改时间
	 * 
	 * @param topicId
	 * @param timestamp
	 * @throws SQLException
	 */
	public void updateFavoriteTime(int topicId, String timestamp) throws SQLException
	{
		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
			// Matches on contentid alone, so rows of every type with that id get the new
			// timestamp; issync is left unchanged.
			String sql = "update  favorites set timestamp=?  where  contentid=?";

			db.execSQL(sql, new String[] { timestamp, String.valueOf(topicId) });
		}
		catch (SQLException throwable)
		{
			throwable.printStackTrace();
		}
	}

	public int getUnsyncFavoriteCount()
	{
		int rowCount = 0;
		Cursor cursor = null;

		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
			// Counts pending rows across all types and actions; the count query yields one row, so
			// the loop below runs once.
			String sql = "select count(*) from favorites where issync =0 ";
			cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext())
			{
				rowCount = cursor.getInt(0);
			}
			cursor.close();
		}
		catch (SQLException e)
		{
			LogUtil.d(TAG, "message in getUnsyncClubFavoriteCount:" + e.getMessage());
		}
		finally
		{
			// Covers the path where the query threw before the close in the try block.
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}

		return rowCount;
	}

	public synchronized List<FavoritesDBEntity> getAllFavoriteByTypeId(int typeId)
	{
		List<FavoritesDBEntity> items = new ArrayList<>();
		Cursor cursor = null;

		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
			String sql = null;
			// Logged-in reads have no ORDER BY, so row order is whatever SQLite returns;
			// logged-out reads come newest timestamp first.
			if (UserHelper.isLogin())
			{
			    sql = "select typeid,issync,action,timestamp,contentid,content,clickdate,topicnum,icon from favorites where action = 0 and typeid =?";
			}else{
			    sql = "select typeid,issync,action,timestamp,contentid,content,clickdate,topicnum,icon from favorites where action = 0 and typeid =? order by timestamp desc ";
			}
			cursor = db.rawQuery(sql, new String[] { String.valueOf(typeId) });

			while (cursor.moveToNext())
			{
				FavoritesDBEntity entity = new FavoritesDBEntity();
				// Column indexes follow the select list order, 0 typeid through 8 icon.
				entity.setTypeId(cursor.getInt(0));
				entity.setIsSync(cursor.getInt(1));
				entity.setAction(cursor.getInt(2));
				entity.setTimestamp(cursor.getString(3));
				entity.setContentId(cursor.getInt(4));
				entity.setContent(cursor.getString(5));
				entity.setClickDate(cursor.getString(6));
				entity.setTopicNum(cursor.getString(7));
				entity.setIcon(cursor.getString(8));

				items.add(entity);
			}
			cursor.close();
		}
		catch (SQLException e)
		{
			LogUtil.d(TAG, "message in displayFavoritesData:" + e.getMessage());
		}
		finally
		{
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}

		return items;
	}
	
	/**
     * 更新收藏的图标和昨日帖子数
     *
     * @param clubs
     */
    public synchronized void updateFavorites(List<Club> clubs)
    {
        // A null or empty list returns before the database is opened.
        if (clubs == null || clubs.isEmpty())
        {
            return;
        }
        SQLiteDatabase db = null;
        try
        {
            // No catch here: an SQLException reaches the caller after finally rolls the
            // transaction back, so either every club's row is updated or none.
            db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
            db.beginTransaction();

            for (Club club : clubs)
            {
                // Rows are matched by contentid alone, so favorites of any type with that id
                // receive the icon and topic count.
                db.execSQL("update favorites set icon=? , topicnum = ? where contentid=?", new String[] {
                        club.getIcon(), club.getYesterdayTopicNum(), club.getContentId() });
            }
            db.setTransactionSuccessful();

        }
        finally
        {
            if (null != db)
                db.endTransaction();
        }
    }

	/**
	 * Stamps today's date as year-month-day on rows with this content id; true only when at least
	 * one row changed, and any exception yields false.
	 */
	public synchronized boolean updateFavoritesClickDate(String contentId)
	{
		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();

			ContentValues values = new ContentValues();

			Calendar calendar = Calendar.getInstance();

			int year = calendar.get(Calendar.YEAR);

			// Calendar months count from 0, so index 2 becomes 3 and is padded below to "03"; day
			// 5 likewise becomes "05".
			int month = calendar.get(Calendar.MONTH) + 1;

			int day = calendar.get(Calendar.DAY_OF_MONTH);

			String date = year + "-" + (month < 10 ? ("0" + month) : month) + "-"
					+ (day < 10 ? ("0" + day) : day);

			values.put("clickdate", date);

			int result = db.update("favorites", values, "contentid = ? ", new String[] { contentId });
			if (result > 0) {
				return true;
			}
		}
		catch (Exception e)
		{

		}

		return false;
	}

	public ClubEntity getFirstFavoriteByTypeId(int typeId)
	{
		Cursor cursor = null;
		ClubEntity club = new ClubEntity();
		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
			// Newest active row of the type by timestamp; only its content JSON is read.
			String sql = "select typeid,issync,action,timestamp,contentid,content from favorites where action =0 and typeid =? order by timestamp desc ";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(typeId) });

			// isFirst stops the loop after the first row; if that row's content is empty, continue
			// moves to the second row, isFirst is false, and an empty ClubEntity is returned.
			while (cursor.moveToNext() && cursor.isFirst())
			{
				if (TextUtils.isEmpty(cursor.getString(5)))
					continue;

				// Missing name, id or bbstype keys give an empty string or 0 through the opt
				// getters; malformed JSON is caught below and the entity returns as filled so far.
				JSONObject jsonObj = new JSONObject(cursor.getString(5));
				club.setBbsName(jsonObj.optString("name"));
				club.setBbsId(jsonObj.optInt("id"));
				club.setBbsType(jsonObj.optString("bbstype"));
			}
			cursor.close();
		}
		catch (SQLException e)
		{
			LogUtil.d(TAG, "message in displayFavoritesData:" + e.getMessage());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}

		return club;
	}

	/**
	 * Replaces only the content text for one type and content pair; issync is not reset, so this
	 * change is not queued for upload.
	 */
	public synchronized boolean updateFavoriteContent(int typeId, int contentId, String content)
	{
		boolean flag = false;

		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
			String sql = "update  favorites set content=? where typeid =? and contentid=?";
			db.execSQL(sql, new Object[] { content, typeId, contentId });
			flag = true;
		}
		catch (SQLException e)
		{
			LogUtil.d(TAG, "message in updateFavoriteContent:" + e.getMessage());
		}

		return flag;
	}

	/**
	 * 获取未同步的更新信息
	 * @param typeId
	 * @return
	 */
	public ArrayList<FavoriteUpParamEntity> getFavoriesUpReqParam(int typeId)
	{
		ArrayList<FavoriteUpParamEntity> items = new ArrayList<FavoriteUpParamEntity>();
		Cursor cursor = null;

		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();

			// Pending rows of one type, any action; setId receives the content id, not the row
			// _id.
			String sql = "select action,timestamp,contentid from favorites where issync=0 and typeid =?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(typeId) });

			while (cursor.moveToNext())
			{
				FavoriteUpParamEntity faeEntity = new FavoriteUpParamEntity();

				faeEntity.setAction(cursor.getInt(0));
				faeEntity.setTime(cursor.getString(1));
				faeEntity.setId(cursor.getInt(2));
				items.add(faeEntity);
			}
			cursor.close();
		}
		catch (SQLException e)
		{
			LogUtil.d(TAG, "message in getUpReqParam:" + e.getMessage());
		}
		finally
		{
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}

		return items;
	}

	/**
	 * 获取当前状态信息
	 * @param typeId
	 * @return
	 */
	public List<FavoriteUpParamEntity> getFavoriesUpReqParam1(int typeId)
	{
		List<FavoriteUpParamEntity>   items = new ArrayList<FavoriteUpParamEntity> ();
		
		Cursor cursor = null;

		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();

			// Every row of the type regardless of sync state, with issync copied so the caller can
			// tell pending from synced.
			String sql = "select action,timestamp,contentid,issync from favorites "+" where typeid =?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(typeId) });

			while (cursor.moveToNext())
			{
				FavoriteUpParamEntity faeEntity = new FavoriteUpParamEntity();

				faeEntity.setAction(cursor.getInt(0));
				faeEntity.setTime(cursor.getString(1));
				faeEntity.setId(cursor.getInt(2));
                faeEntity.setIissync(cursor.getInt(3));
				items.add(faeEntity);
			}
			cursor.close();
		}
		catch (SQLException e)
		{
			LogUtil.d(TAG, "message in getUpReqParam:" + e.getMessage());
		}
		finally
		{
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}

		return items;
	
	}
	
	/**
	 * 判断内容是否被收藏
	 * @param typeId 类型
	 * @param contentId 收藏内容的id
	 * @return
	 */
	public boolean isFavoriteExist(int typeId, int contentId)
	{
		boolean flag = false;
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();	
			// Matches any row, whatever its action; isExistFavorite below counts only action 0
			// rows.
			String sql = "select contentid from favorites where contentid=? and typeid=?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(contentId), String.valueOf(typeId) });
			
			while (cursor.moveToNext())
			{
				flag = true;
			}
			cursor.close();
			
		}
		catch (Exception e)
		{
			LogUtil.d(TAG, "message in isFavoriteExist:" + e.getMessage());
		}
		finally
		{
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}
		
		return flag;
	}

	/**
	 * 检测收藏的内容是否存在,存在则返回true,不存在则返回false
	 * 
	 * @param typeId
	 * @param contentId
	 * @return
	 */
	public boolean isExistFavorite(int typeId, int contentId)
	{
		boolean flag = false;
		Cursor cursor = null;

		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
			// preInsertData relies on this, so a row for the same content with a non-zero action
			// is not removed before the new insert.
			String sql = "select contentid from favorites where action =0 and contentid=? and  typeid=?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(contentId), String.valueOf(typeId) });

			while (cursor.moveToNext())
			{
				flag = true;
			}

			cursor.close();
		}
		catch (Exception e)
		{
			LogUtil.d(TAG, "message in isExistFavorite:" + e.getMessage());
		}
		finally
		{
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}

		return flag;
	}

	/**
	 * 插入数据前的预处理
	 * 
	 * @param faDbEntity
	 */
	private void preInsertData(FavoritesDBEntity faDbEntity)
	{
		// Eviction runs before duplicate removal: with 50 active rows where the oldest is the same
		// content, eviction removes it, the duplicate check then finds nothing, and the insert
		// brings the count back to 50.
		int typeId = faDbEntity.getTypeId();
		int contentId = faDbEntity.getContentId();

		// 判断表格记录是否超过最大值,删除最旧的记录
		if (getFavoriteCount(typeId) >= FAVORITES_MAX_ROWCOUNT)
		{
			String overId = searchOver(typeId);
			// An empty string means no active row of this type was found, so nothing is evicted.
			if (!overId.equals(""))
			{
				deleteFavoriteById(overId);// 删除最旧的记录
			}
		}

		// 判断同一内容的记录是否存在,存在则先删除旧记录
		if (isExistFavorite(typeId, contentId))
		{
			deleteFavorite(typeId, contentId);// 删除旧的记录
		}

	}

	/**
	 * 获取指定类型的收藏数量
	 * 
	 * @return 数据数量
	 */
	private int getFavoriteCount(int typeId)
	{
		int rowCount = 0;
		Cursor cursor = null;

		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
			// Only action 0 rows count toward the cap; rows with other actions never trigger
			// eviction.
			String sql = "select count(1) from favorites where action =0 and typeid=? ";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(typeId) });

			while (cursor.moveToNext())
			{
				rowCount = cursor.getInt(0);
			}
			cursor.close();
		}
		catch (Exception e)
		{
			LogUtil.d(TAG, "message in getCount:" + e.getMessage());
		}
		finally
		{
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}

		return rowCount;
	}

	/**
	 * 返回表格记录最旧的一个ID
	 * 
	 * @return ID
	 */
	private String searchOver(int typeId)
	{
		String overId = "";
		Cursor cursor = null;

		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
			// Oldest is taken as the smallest _id among active rows of the type, not the earliest
			// timestamp.
			String sql = "select _id from favorites where typeid=? and action =0 order by _id asc limit 0,1";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(typeId) });

			while (cursor.moveToNext())
			{
				overId = cursor.getString(0);
			}
			cursor.close();
		}
		catch (Exception e)
		{
			LogUtil.d(TAG, "message in searchOver:" + e.getMessage());
		}
		finally
		{
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}

		return overId;
	}

	/**
	 * 根据ID删除收藏记录
	 * 
	 * @param id
	 */
	private void deleteFavoriteById(String id)
	{
		try
		{
			SQLiteDatabase db = ClubDb.getClubDbOpenHelperInstance().getWritableDatabase();
			// Deletes by row _id alone, so the caller must pass an id found for the intended type.
			String sql = "delete from favorites where _id=?";
			db.execSQL(sql, new String[] { id });
		}
		catch (Exception e)
		{
			LogUtil.d(TAG, "message in deleteByid:" + e.getMessage());
		}

	}
}
