/*
 * Keeps one SQLite database of screenshot paths, in a table of id, path and a chat-picture flag. A
 * single shared helper from getInstance inserts rows in one transaction, runs queries and deletes
 * rows by path, splitting long path lists into batches of bound arguments.
 */
package app.cleanup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 截屏记录数据库操作类
 */

public class ScreenshotCacheDb extends SQLiteOpenHelper {
    private static ScreenshotCacheDb instance;

    private ScreenshotCacheDb(Context context) {
        super(context, "chat_screen_shot_cache.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper. The context argument is
     * used only on that first call and ignored afterwards.
     */
    public static synchronized ScreenshotCacheDb getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenshotCacheDb(context);
        }

        return instance;
    }

    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Drops any existing table before creating it, so onCreate always starts empty. _id is not a
     * primary key and defaults to -1.
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS chat_screenshot_cache");
        db.execSQL("CREATE TABLE chat_screenshot_cache (_id INTEGER DEFAULT -1,path TEXT,isChatPicture INTEGER DEFAULT 0);");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int version) {

    }

    private int deleteRows(String tableName, String whereClause, String[] args) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(tableName, whereClause, args);
    }

    // 批量删除
    public void deleteByPaths(List<String> paths) {
        // An empty list returns at once. Otherwise paths are deleted in batches of at most 50
        // bound arguments.
        int totalLength = paths.size();
        if (totalLength == 0) return;

        StringBuilder whereClause = new StringBuilder();
        ArrayList<String> originalParams = new ArrayList<>();
        int pageSize = 50;
        int offset = 0;

        while (totalLength > 0) {
            originalParams.clear();
            whereClause.setLength(0);
            // The last batch shrinks to whatever remains: 120 paths run as 50, 50 and 20, with
            // offset moving 0, 50, 100.
            if (pageSize > totalLength) {
                pageSize = totalLength;
            }

            totalLength -= pageSize;

            for (int i = offset; i < offset + pageSize; ++i) {
                whereClause.append("?,");
                originalParams.add(paths.get(i));
            }

            // Drops the trailing comma so the clause reads path IN (?,?,?).
            whereClause.setLength(whereClause.length() - 1);
            whereClause.append(")");
            String whereClauseStr = "path IN (" + whereClause.toString();

            String[] WhereClauseArgs = originalParams.toArray(new String[originalParams.size()]);

            // A failed batch is only logged, and later batches still run.
            try {
                Log.i("Dc.CacheDatabaseHelper", "deleteCount " + deleteRows("chat_screenshot_cache", whereClauseStr, WhereClauseArgs));
            } catch (NullPointerException | SQLiteException e) {
                Log.e("Dc.CacheDatabaseHelper", e.getMessage());
            }
            offset += pageSize;
        }
    }

    /**
     * All inserts commit together in one transaction. The return value is the list size, not the
     * number of rows that were actually added. Null or empty input returns 0 without opening the
     * database.
     */
    public int insertAll(String tableName, List<ContentValues> contentValues) {
        if (contentValues != null && !contentValues.isEmpty()) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            for (ContentValues values : contentValues) {
                db.insert(tableName, null, values);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            return contentValues.size();
        } else {
            return 0;
        }
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor queryRows(String tableName, String[] columns, String whereClause, String[] whereArgs,
                             String groupBy, String having, String orderBy) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query(tableName, columns, whereClause, whereArgs, groupBy, having, orderBy);
    }
}
