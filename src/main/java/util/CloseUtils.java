package util;

import android.database.Cursor;

/**
 * Closes a cursor, ignoring a null one and any failure.
 */
public abstract class CloseUtils {
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (RuntimeException e) {
                // nothing left to do with a cursor that cannot close
            }
        }
    }
}
