/*
 * Singleton helper for the iafd.db file that extends the base schema with four more tables and
 * migrates older databases in steps. onCreate builds the current schema directly, already
 * including the columns the upgrade steps add, so fresh databases never need those steps.
 * onUpgrade runs every step whose threshold is above the old version, in ascending order, so a
 * database several versions behind gets all of them in turn.
 */
package iafd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.resources.IafdCore;
import app.resources.ResExcludeIds;
import app.util5.TaskRunner;
import incompat.util.IncompatibleAppUtils;

public class IafdDatabaseHelperCn extends IafdDatabaseHelper {
    public static IafdDatabaseHelperCn instance;
    public Context context;

    public IafdDatabaseHelperCn(Context context, String filename) {
        super(context, filename);
        this.context = context;
    }

    /**
     * Lazy and synchronized so concurrent callers share one helper; the context from the first
     * call is kept and later contexts are ignored.
     */
    public static final synchronized IafdDatabaseHelperCn getInstance(Context context) {
        if (instance == null) {
            instance = new IafdDatabaseHelperCn(context, "iafd.db");
        }
        return instance;
    }

    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        createIncompatibleAppsTable(db);
        createAppCrashDailySummaryTable(db);
        createGoUpdateMarkTable(db);
        createClearCacheMarkTable(db);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("IafdDatabaseHelperCN", "Upgrading from version " + oldVersion + " to " + newVersion);
        // For example, an old version between the first and second thresholds skips the delete but
        // runs both ALTER steps.
        if (oldVersion < 20230518) {
            removeIncompatibleAppsAsync(db);
        }
        if (oldVersion < 20230531) {
            upgradeTo20230531(db);
        }
        if (oldVersion < 20230822) {
            upgradeTo20230822(db);
        }
    }

    // deletes the entries of the local exclude list that did not come from the server
    private void removeIncompatibleApps(SQLiteDatabase db) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("packageName IN (");
            String[] localIncompatibleDbList = this.context.getResources().getStringArray(ResExcludeIds.exclude_local_incompatible_db_list);
            int nIndex = 0;
            // One slot per package name plus a final one for fromServer; for names a and b the
            // clause becomes packageName IN (?,?) AND fromServer=? with arguments a, b and 0.
            String[] selectionArgs = new String[(localIncompatibleDbList.length + 1)];
            for (String column : localIncompatibleDbList) {
                builder.append("?,");
                selectionArgs[nIndex] = column;
                nIndex++;
            }
            selectionArgs[selectionArgs.length - 1] = "0";
            // Strips the trailing comma; an empty name list has none, so deleteCharAt(-1) throws
            // and the catch logs it with nothing deleted.
            builder.deleteCharAt(builder.lastIndexOf(","));
            builder.append(")");
            builder.append(" AND ").append("fromServer").append("=?");
            int count = db.delete("IncompatibleAppsInfo", builder.toString(), selectionArgs);
            Log.i("IafdDatabaseHelperCN", "deleteCount " + count);
        } catch (Exception e) {
            Log.e("IafdDatabaseHelperCN", "removeExceptionFormIncompatibleAppInfoTable", e);
        }
    }

    public final void removeIncompatibleAppsAsync(SQLiteDatabase db) {
        // The delete is handed to TaskRunner rather than run inline, using the database handle
        // passed to onUpgrade.
        TaskRunner.getInstance().execute(() -> removeIncompatibleApps(db));
    }

    public final void upgradeTo20230822(SQLiteDatabase db) {
        // ALTER TABLE ADD fails if the column already exists, so each step relies on onUpgrade
        // running it only for databases older than its threshold.
        db.execSQL("ALTER TABLE IncompatibleAppsInfo ADD sdk_int INTEGER DEFAULT 33 ");
    }

    public final void upgradeTo20230531(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE GoUpdateMark ADD isGoodVersionUpdate INTEGER DEFAULT -1");
        db.execSQL("ALTER TABLE IncompatibleAppsInfo ADD fixVersionCode LONG DEFAULT -1 ");
        db.execSQL("ALTER TABLE IncompatibleAppsInfo ADD galaxyStore INTERGER DEFAULT -1 ");
        // Once the columns exist, an update alarm may be scheduled two seconds from now.
        if (IafdCore.isCheckNeeded()) {
            IncompatibleAppUtils.scheduleUpdateAlarm(System.currentTimeMillis() + 2000L);
        }
    }

    public final void createAppCrashDailySummaryTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS AppCrashDailySummary");
        database.execSQL("CREATE TABLE AppCrashDailySummary (_id INTEGER PRIMARY KEY AUTOINCREMENT, appName TEXT NOT NULL, packageName TEXT NOT NULL, versionName TEXT NOT NULL DEFAULT ' ', versionCode LONG DEFAULT -1, date TEXT NOT NULL DEFAULT ' ', crash_count INTEGER DEFAULT 0, dateLong LONG DEFAULT -1 ); ");
    }

    public final void createGoUpdateMarkTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS GoUpdateMark");
        database.execSQL("CREATE TABLE GoUpdateMark (_id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT NOT NULL, userId INTEGER DEFAULT -1, oldVersionName TEXT DEFAULT NULL, newVersionName TEXT DEFAULT NULL, oldVersionCode LONG DEFAULT -1, newVersionCode LONG DEFAULT -1, isGoodVersionUpdate INTEGER DEFAULT -1, dateLong LONG DEFAULT -1); ");
    }

    public final void createClearCacheMarkTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS ClearCacheMark");
        database.execSQL("CREATE TABLE ClearCacheMark (_id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT NOT NULL, userId INTEGER DEFAULT -1, versionCode LONG DEFAULT -1, dateLong LONG DEFAULT -1); ");
    }

    public final void createIncompatibleAppsTable(SQLiteDatabase database) {
        // Each create method drops any existing table first, so calling one outside onCreate
        // discards that table's rows.
        database.execSQL("DROP TABLE IF EXISTS IncompatibleAppsInfo");
        database.execSQL("CREATE TABLE IncompatibleAppsInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT NOT NULL, appVersion TEXT DEFAULT -1, versionCode LONG DEFAULT -1, fromServer INTEGER DEFAULT 1, swVersion TEXT NOT NULL DEFAULT ' ', promptEN TEXT NOT NULL DEFAULT ' ', promptCN TEXT NOT NULL DEFAULT ' ', promptKO TEXT NOT NULL DEFAULT ' ', fixVersionCode Long  DEFAULT -1, sdk_int INTEGER DEFAULT 33, galaxyStore INTEGER DEFAULT  -1 )");
    }
}
