/*
 * Base SQLite helper that, when the database file is first created, drops and recreates the
 * ThirdAppError and IAFD_TB tables; subclasses supply onUpgrade and add tables by calling
 * super.onCreate first.
 */
package iafd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import logging.EventLogger;
import meldanor.IafdContract;

public abstract class IafdDatabaseHelper extends SQLiteOpenHelper {
    public IafdDatabaseHelper(Context context, String filename) {
        // No cursor factory is passed; the schema version comes from IafdContract.version, which
        // decides when onUpgrade runs.
        super(context, filename, null, IafdContract.version);
    }

    public final void createThirdAppErrorTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS ThirdAppError");
        // The uid default is fixed into the schema from the user id current when the table is
        // created, not evaluated per insert.
        database.execSQL("CREATE TABLE ThirdAppError (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT NOT NULL, uid INTEGER DEFAULT " + EventLogger.getCurrentUserId() + ", version_code LONG DEFAULT 0, version_name TEXT NOT NULL, type INTEGER DEFAULT -1, detect_time LONG DEFAULT 0, clean_data_count INTEGER DEFAULT 0);");
        Log.i("Dc.IafdDatabaseHelper", "create ThirdAppErrorTable");
    }

    public static void createIafdTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS IAFD_TB");
        database.execSQL("CREATE TABLE IAFD_TB (_id INTEGER PRIMARY KEY AUTOINCREMENT, tbID INTEGER DEFAULT 0, expID INTEGER DEFAULT 0, enable INTEGER DEFAULT 0, keyWord TEXT NOT NULL, rule TEXT NOT NULL, suggestion TEXT NOT NULL);");
        Log.i("Dc.IafdDatabaseHelper", "create Iafd Table");
    }

    public void onCreate(SQLiteDatabase db) {
        createThirdAppErrorTable(db);
        createIafdTable(db);
    }
}
