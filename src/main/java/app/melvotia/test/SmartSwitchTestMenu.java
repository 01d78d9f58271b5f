/*
 * Adds a debug category with two preferences that back up settings to, or restore them from, one
 * fixed file under the public Downloads folder. Each click starts a new thread, and both tasks
 * share a one-permit semaphore taken with tryAcquire, so a click while either task runs logs a
 * message and returns instead of waiting. Both tasks build the same path through getBackupDir and
 * getBackupFilePath, so a restore reads the file the last backup wrote. Exceptions are caught and
 * printed, and the semaphore is released on every path that acquired it.
 */
package app.melvotia.test;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import bnr.BackupHelper;

import java.io.File;
import java.util.concurrent.Semaphore;

public class SmartSwitchTestMenu extends TestMenuSection {

    /**
     * One permit, shared by doBackup and doStore, so at most one of the two runs at a time.
     */
    public final Semaphore backupLock;

    public SmartSwitchTestMenu() {
        backupLock = new Semaphore(1);
    }

    @Override
    public CharSequence getKey() {
        return "TestMenuSmartSwitch";
    }

    @Override
    public Preference createCategory(Context context) {
        Preference category = new PreferenceCategory(context);
        category.setTitle("Smart Switch BnR Debug menu");
        // The same string that getKey returns.
        category.setKey("TestMenuSmartSwitch");
        return category;
    }

    @Override
    public void populateCategory(Context context, PreferenceCategory category) {
        category.addPreference(buildBackupPreference(context));
        category.addPreference(buildRestorePreference(context));
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    private void doBackup(Context context) {
        try {
            // The acquire sits outside the inner try, so the finally releases only a permit that
            // was actually taken; a failed tryAcquire returns without releasing.
            if (!this.backupLock.tryAcquire()) {
                Log.i("TestMenuSmartSwitch", "Smart Switch is being backed up or restored,please wait!!");
                return;
            }
            try {
                BackupHelper helper = new BackupHelper();
                String dir = getBackupDir();
                String path = getBackupFilePath(dir);
                // When createBackupFile returns false, the task logs a lack of space and returns,
                // and the finally still frees the permit.
                if (!helper.createBackupFile(dir, path)) {
                    Log.i("TestMenuSmartSwitch", "your phone have not enough space to backup");
                    return;
                }
                Log.i("TestMenuSmartSwitch", "start back up");
                helper.exportSettings(context, path);
            } finally {
                this.backupLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void startBackup(final Context context) {
        // Each call starts a new thread and returns at once; concurrent runs are limited by
        // backupLock, not here.
        new Thread(() -> doBackup(context)).start();
    }

    public final Preference buildBackupPreference(final Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Run backup task");
        preference.setSummary("Run backup task");
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference p) {
                startBackup(context);
                return true;
            }
        });
        return preference;
    }

    public final Preference buildRestorePreference(final Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Run restore task");
        preference.setSummary("Run restore task");
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference p) {
                startStore(context);
                return true;
            }
        });
        return preference;
    }



    /**
     * Builds <public Downloads>/AlreToTest and creates it when absent. The mkdir result is
     * only logged, so the path is returned even if creation fails.
     */
    public final String getBackupDir() {
        String dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "AlreToTest";
        File d = new File(dir);
        if (!d.exists()) {
            Log.d("TestMenuSmartSwitch", "mkdir dir: " + dir + " " + d.mkdir());
        }
        return dir;
    }

    /**
     * For ".../AlreToTest" this gives ".../AlreToTest/backup/SmartSwitch.xml". The
     * backup subfolder is not created here.
     */
    public final String getBackupFilePath(String dir) {
        return dir + "/backup/" + "SmartSwitch.xml";
    }

    private void doStore(Context context) {
        try {
            if (!backupLock.tryAcquire()) {
                Log.i("TestMenuSmartSwitch","Smart Switch is being backed up or restored,please wait!!");
                return;
            }
            try {
                BackupHelper helper = new BackupHelper();
                String dir = getBackupDir();
                String path = getBackupFilePath(dir);
                // The "start store" line is logged only after importSettings has returned.
                helper.importSettings(context, path);
                Log.i("TestMenuSmartSwitch", "start store");
            } finally {
                this.backupLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void startStore(final Context context) {
        // Like startBackup, this starts a new thread per click, and backupLock decides whether the
        // restore runs.
        new Thread(() -> doStore(context)).start();
    }
}
