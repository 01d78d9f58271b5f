/*
 * Content provider that maps two URI paths to the IAFD_TB and ThirdAppError tables. It forwards
 * insert, bulk insert, update, delete and query to the database a subclass returns from
 * getDatabase, asking for a writable one except in query. Every operation resolves the table
 * through getTableName first, so an unmatched URI throws IllegalArgumentException before the
 * database is touched.
 */
package iafd;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class IafdProvider extends ContentProvider {
    private static final int CODE_THIRD_APP_ERROR = 1020;
    /**
     * -1 is the code match returns for a URI that fits no registered path.
     */
    public static final UriMatcher matcher = new UriMatcher(-1);

    public abstract SQLiteDatabase getDatabase(boolean writable);

    static {
        matcher.addURI("com.samsung.android.sm.iafd", "IAFD_TB", 1015);
        matcher.addURI("com.samsung.android.sm.iafd", "ThirdAppError", CODE_THIRD_APP_ERROR);
    }

    public boolean onCreate() {
        return true;
    }

    public Uri insert(Uri uri, ContentValues values) {
        String table = getTableName(uri);
        // SQLiteDatabase.insert returns -1 on failure rather than throwing, so a failed insert
        // yields a URI ending in -1.
        return ContentUris.withAppendedId(uri, getDatabase(true).insert(table, null, values));
    }

    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getTableName(uri);
        SQLiteDatabase db = getDatabase(true);
        int numValues = 0;
        // All rows commit together or not at all; an exception ends the transaction without the
        // success mark, so it rolls back. numValues counts insert calls, including any that
        // returned -1.
        db.beginTransaction();
        try {
            int length = values.length;
            for (int i = 0; i < length; i++) {
                db.insert(table, null, values[i]);
                numValues++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        Log.i(IafdProvider.class.getName(), "numberInsert " + numValues);
        return numValues;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        return getDatabase(true).update(table, values, selection, selectionArgs);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getDatabase(true).delete(getTableName(uri), selection, selectionArgs);
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = getTableName(uri);
        return getDatabase(false).query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public String getType(Uri uri) {
        // Both codes give a directory MIME type, for example vnd.android.cursor.dir/IAFD_TB; other
        // URIs throw.
        int code = matcher.match(uri);
        String MIME;
        if (code == 1015) {
            MIME = "IAFD_TB";
        } else if (code == CODE_THIRD_APP_ERROR) {
            MIME = "ThirdAppError";
        } else {
            throw new IllegalArgumentException("no support Uri");
        }
        return "vnd.android.cursor.dir/" + MIME;
    }

    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // Writes only fixed lines to the dump; args are ignored.
        writer.println("----------------------iafdlib----------------------");
        writer.println("iafdlibVersion: 2.0.8");
    }

    public String getTableName(Uri uri) {
        int code = matcher.match(uri);
        if (code == 1015) {
            return "IAFD_TB";
        }
        if (code == CODE_THIRD_APP_ERROR) {
            return "ThirdAppError";
        }
        throw new IllegalArgumentException("unsupport Uri " + uri);
    }
}
