/*
 * Reads and writes key/value settings, stored as strings in one content-provider table, with typed
 * getters that fall back to a caller default. queryValue fetches the value row for a key, and
 * getInt, getString and getBoolean convert its text. putValue checks hasKey first, so a present
 * key is updated in place and a missing one is inserted.
 */
package silent.reboot;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.samsung.android.util.SemLog;

import app.highcpu.contract.SmProvider;

public abstract class WelvoLioDb {
    public static int getInt(ContentResolver contentResolver, String key, int defaultValue) {
        try {
            Object value = queryValue(contentResolver, key, Integer.valueOf(defaultValue));
            if (value != null) {
                // Stored text "42" parses to 42, while text such as "abc" throws
                // NumberFormatException and the default is returned instead.
                return Integer.parseInt(value.toString());
            }
            return defaultValue;
        } catch (NumberFormatException e) {
            SemLog.e("WelvoLioDbHelper", "err", e);
            return defaultValue;
        }
    }

    public static String getString(ContentResolver contentResolver, String key, String defaultValue) {
        Object value = queryValue(contentResolver, key, defaultValue);
        return value != null ? value.toString() : defaultValue;
    }

    // Returns the stored value for the key, or the given default when no row exists
    public static Object queryValue(ContentResolver contentResolver, String key, Object defaultValue) {
        // The sort argument carries a LIMIT clause, so at most one row comes back, the lowest by
        // value text, when a key has several rows.
        Cursor cursor = contentResolver.query(SmProvider.AutoRestartColumns.autoRestartUri, new String[]{"value"}, "key=?", new String[]{key}, "value LIMIT 1");
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The value column always exists here because the projection asks for it.
                    SemLog.i("WelvoLioDbHelper", "set " + cursor.getString(cursor.getColumnIndex("value")));
                    String string = cursor.getString(cursor.getColumnIndex("value"));
                    cursor.close();
                    return string;
                }
            }
            SemLog.i("WelvoLioDbHelper", "default");
            if (cursor != null) {
                cursor.close();
            }
            // A null cursor also ends here and yields the default.
            return defaultValue;
        } catch (Throwable error) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
            }
            throw error;
        }
    }

    public static boolean hasKey(ContentResolver contentResolver, String key) {
        boolean found = false;
        try {
            Cursor cursor = contentResolver.query(SmProvider.AutoRestartColumns.autoRestartUri, new String[]{"_id"}, "key=?", new String[]{key}, null);
            if (cursor != null) {
                int count;
                try {
                    count = cursor.getCount();
                } catch (Throwable error) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
                if (count > 0) {
                    found = true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // Any matching row counts, so a key with duplicate rows still reports true.
            return found;
        } catch (Exception e) {
            Log.w("WelvoLioDbHelper", "err", e);
            return false;
        }
    }

    /**
     * value must be non-null because it is stored through toString, so every type ends up as text.
     */
    public static void putValue(ContentResolver contentResolver, String key, Object value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", key);
        contentValues.put("value", value.toString());
        if (hasKey(contentResolver, key)) {
            contentResolver.update(SmProvider.AutoRestartColumns.autoRestartUri, contentValues, "key=?", new String[]{key});
        } else {
            contentResolver.insert(SmProvider.AutoRestartColumns.autoRestartUri, contentValues);
        }
        SemLog.i("WelvoLioDbHelper", "set " + key + " : " + value);
    }

    public static boolean getBoolean(ContentResolver contentResolver, String key, boolean defaultValue) {
        Object value = queryValue(contentResolver, key, Boolean.valueOf(defaultValue));
        // Only text equal to "true", ignoring case, reads as true. Any other stored text gives
        // false rather than the default.
        return value != null ? Boolean.parseBoolean(value.toString()) : defaultValue;
    }
}
