package com.samsung.android.sm.database.appstart;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper for the app start history ("appstart.db"): one row per start request, or per
 * caller, callee, day and blocked state when AppStartProvider merges them. Any schema change drops
 * the table.
 */
public class AppStartDbHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static AppStartDbHelper instance;

    private AppStartDbHelper(Context context) {
        super(context, "appstart.db", null, VERSION);
    }

    public static synchronized AppStartDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppStartDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE appstart_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "callerpackage TEXT, calleepackage TEXT, requestTime LONG NOT NULL DEFAULT 0, "
                + "isblocked INTEGER NOT NULL DEFAULT 0, block_date TEXT, block_count INTEGER NOT NULL DEFAULT 0);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS appstart_history");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
