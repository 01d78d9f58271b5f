/*
 * Process-wide SQLite helper for the sm_rcc.db file at schema version 1, holding one table with
 * package_name, uid, text and type columns. The constructor opens the writable database at once
 * and caches the handle. Both getters return that cached handle while it is open and otherwise
 * fall back to SQLiteOpenHelper. createTable runs on creation and on downgrade, and does nothing
 * if the table already exists.
 */
package app.rcc.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.samsung.android.util.SemLog;

public class RccDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "sm_rcc.db";
    private static final String TAG = "RccDataBaseHelper";
    public static RccDatabaseHelper sInstance;
    public SQLiteDatabase mSqlDb;

    /**
     * Built on the application context and synchronized, so concurrent first calls create only one
     * instance.
     */
    public static synchronized RccDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RccDatabaseHelper(context.getApplicationContext(), DB_NAME);
        }
        return sInstance;
    }

    public RccDatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
        Log.i(TAG, "RccDataBaseHelper: ");
        try {
            // Calls the overridden getter, which delegates to SQLiteOpenHelper because mSqlDb is
            // still null; on a new file, onCreate runs inside this call. Any failure leaves mSqlDb
            // null, so the getters fall back later.
            this.mSqlDb = getWritableDatabase();
        } catch (Exception e) {
            Log.w(TAG, "failed to get writable database");
            this.mSqlDb = null;
        }
    }

    public final void createTable(SQLiteDatabase db) {
        if (tableExists(db, "SmRccApps")) {
            Log.i(TAG, "has SmRccList table just return");
            return;
        }
        String strTable = "SmRccApps ";
        SemLog.secD(TAG, "createSmRccListTable");
        db.execSQL("DROP TABLE IF EXISTS SmRccApps");
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(strTable);
        sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append("package_name TEXT NOT NULL, ");
        sb.append("uid INTEGER, ");
        sb.append("restrict TEXT NOT NULL, ");
        sb.append("show TEXT NOT NULL, ");
        sb.append("open TEXT NOT NULL, ");
        sb.append("type INTEGER ");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    public boolean tableExists(SQLiteDatabase db, String tableName) {
        // Counts sqlite_master rows of type table with that name, binding the name as a query
        // argument.
        return DatabaseUtils.longForQuery(db, "select count(*) from sqlite_master where type='table' and name=?", new String[]{tableName}) > 0;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        if (this.mSqlDb == null || !this.mSqlDb.isOpen()) {
            return super.getReadableDatabase();
        }
        Log.i(TAG, "getReadableDatabase return mSqlDb ");
        return this.mSqlDb;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (this.mSqlDb == null || !this.mSqlDb.isOpen()) {
            return super.getWritableDatabase();
        }
        Log.i(TAG, "getWritableDatabase return mSqlDb ");
        return this.mSqlDb;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate : sm");
        this.mSqlDb = db;
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SemLog.i(TAG, "Upgrading from version " + oldVersion + " to " + newVersion);
        // Makes no schema change on upgrade; it only caches the handle if none is held yet.
        if (this.mSqlDb == null) {
            this.mSqlDb = db;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SemLog.secI(TAG, "Downgrading from version " + oldVersion + " to " + newVersion);
        if (this.mSqlDb == null) {
            this.mSqlDb = db;
        }
        // Always true when SQLiteOpenHelper calls onDowngrade, so the table is created here only
        // if it is missing.
        if (oldVersion > newVersion) {
            createTable(db);
        }
    }
}
