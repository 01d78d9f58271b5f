/*
 * Stores backup bookkeeping: last-backup times persist in the private BackupMeta preferences,
 * while flags live only in an in-memory map for the life of the process.
 */
package backup;

import android.content.Context;
import android.content.SharedPreferences;

import app.logging.Logger2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackupMetaStore {
    public static final String TAG = "a";
    private static final String PREFS_NAME = "BackupMeta";
    public static BackupMetaStore instance;
    public SharedPreferences prefs = null;
    public Map flags = new ConcurrentHashMap();

    public BackupMetaStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized lazy singleton; the context from the first call opens the preferences and later
     * contexts are ignored.
     */
    public static synchronized BackupMetaStore getInstance(Context context) {
        if (instance == null) {
            instance = new BackupMetaStore(context);
        }
        return instance;
    }

    public void putFlag(String key, boolean value) {
        // ConcurrentHashMap rejects null keys, so a null key throws NullPointerException.
        flags.put(key, Boolean.valueOf(value));
    }

    public void setLastBackupTime(String backupType, long time) {
        Logger2.info(TAG, "[" + backupType + "] setLastBackupTime: " + time);
        // The key is the backup type plus "_LAST_BACKUP_TIME", e.g. "full_LAST_BACKUP_TIME"; apply
        // writes to disk asynchronously.
        prefs.edit().putLong(backupType + "_LAST_BACKUP_TIME", time).apply();
    }

}
