/*
 * Wraps the iafd_db_pre preferences, which hold a stored database version and a migration flag.
 */
package iafd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class IafdPrefs {
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;

    /**
     * One editor is created and reused; each setter calls apply, which writes in the background.
     */
    public IafdPrefs(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("iafd_db_pre", Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
        this.editor = sharedPreferences.edit();
    }

    public int getVersion() {
        return this.prefs.getInt("iafd_db_version", -1);
    }

    public void setVersion(int val) {
        this.editor.putInt("iafd_db_version", val);
        this.editor.apply();
    }

    public void setMigrationPending(boolean val) {
        this.editor.putBoolean("do_migration", val);
        this.editor.apply();
    }

    /**
     * Returns the opposite of do_migration. When the flag was never set, its default is true only
     * if the first SDK level is above 33, so such a device reports false.
     */
    public boolean needsMigration() {
        boolean defVal = false;
        if (getFirstSdkInt() > 33) {
            defVal = true;
        }
        if (!this.prefs.getBoolean("do_migration", defVal)) {
            return true;
        }
        return false;
    }

    public final int getFirstSdkInt() {
        try {
            return app.util6.BuildInfo.getFirstSdkInt();
        } catch (NoSuchFieldError e) {
            return 33;
        }
    }
}
