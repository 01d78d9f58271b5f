/*
 * Creates and opens the SQLite file that holds the storage_stats table through one process-wide
 * instance. openDatabase and closeDatabase keep a count of open requests, so a single connection
 * is shared by all callers and closed only when the count falls back to zero. The schema is
 * version 1, and onUpgrade does nothing.
 */
package clear.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatsDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "gy";
    private SQLiteDatabase database;
    private Context context;
    private static StatsDbHelper instance;
    private int openCount;

    private StatsDbHelper(Context context) {
        super(context, "$StorageStats360.db", null, 1);
        this.context = context;
    }

    /**
     * 获取数据库操作实例
     *
     * @param context
     * @return
     */
    public static synchronized StatsDbHelper getInstance(Context context) {
        // The first caller's context fixes the database file's context for the life of the
        // process.
        if (instance == null) {
            instance = new StatsDbHelper(context);
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        openCount++;
        // Also reopens when an earlier attempt failed and left database null; a failure is
        // swallowed and null is returned, which StatsDao treats as no database.
        if (openCount == 1 || database == null) {
            try {
                database = instance.getWritableDatabase();
            } catch (Throwable throwable) {
            }
        }
        return database;
    }

    private void executeStatements(String[] statements, SQLiteDatabase db) {
        int totalLength = 0;
        for (String statement : statements) {
            totalLength += statement.length();
        }
        // The fragments are joined with no separator, so each carries its own spaces; the +2 is
        // spare capacity.
        StringBuilder sb = new StringBuilder(totalLength + 2);
        for (String statement : statements) {
            sb.append(statement);
        }
        String sql = sb.toString();
        db.execSQL(sql);
    }

    /**
     * 释放数据库
     */
    public synchronized void closeDatabase() {
        openCount--;
        // Example: two openers raise the count to 2; the first close leaves 1 and keeps the
        // connection, the second reaches 0 and closes it.
        if (openCount == 0 && database != null) {
            try {
                database.close();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The fragments make one CREATE TABLE with seven columns and a composite primary key on
        // package_name and stats_date, which is what lets StatsDao replace a row per package and
        // time.
        String[] statements = new String[]{
                "CREATE TABLE IF NOT EXISTS ", "storage_stats",
                " (", "package_name", " TEXT, ",
                "stats_date", " INTEGER, ",
                "code_size", " INTEGER, ",
                "data_size", " INTEGER, ",
                "cache_size", " INTEGER, ",
                "custom_cache_size", " INTEGER, ",
                "custom_data_size", " INTEGER, PRIMARY KEY(",
                "package_name", ",",
                "stats_date", "))"};
        executeStatements(statements, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
