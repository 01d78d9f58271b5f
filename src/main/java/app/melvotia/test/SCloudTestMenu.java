/*
 * Runs a backup or restore through AlreToBackupTask against JSON files in an AlreToTest folder
 * under the public Downloads directory. Backup takes the task's header entry names, asks the task
 * for their data, and writes each entry as a record inside an array in smBackup.json. Restore
 * reads those records back from smBackup.json, hands them to the task with setData, and writes the
 * task's restore output as an object in smRestore.json. Restore therefore depends on a backup
 * having written smBackup.json first, while smRestore.json is recreated empty on each run.
 */
package app.melvotia.test;

import android.content.Context;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.android.sm.external.bnr.scloudbnr.AlreToBackupTask;

import model.json.AppEntry;
import model.json.EntryWithData;

import app.backup.restore.RecordReader;
import app.backup.restore.RecordWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;

public class SCloudTestMenu extends TestMenuSection {

    private static final String KEY = "TestMenuSCloud";
    private static final String TAG = "TestMenuSCloud";

    @Override
    public CharSequence getKey() {
        return KEY;
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public Preference createCategory(Context context) {
        PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle("Samsung Cloud BnR Debug menu");
        category.setKey(KEY);
        return category;
    }

    @Override
    public void populateCategory(Context context, PreferenceCategory category) {
        category.addPreference(createBackupPref(context));
        category.addPreference(createRestorePref(context));
    }

    public final Preference createBackupPref(Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Run backup task");
        preference.setSummary("Run backup task");
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                runBackupTask(context);
                return true;
            }
        });
        return preference;
    }

    public final Preference createRestorePref(Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Run restore task");
        preference.setSummary("Run restore task");
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                runRestoreTask(context);
                return true;
            }
        });
        return preference;
    }

    /**
     * Writes one record per entry into AlreToTest/smBackup.json, replacing any earlier file.
     * It returns silently when the file cannot be opened.
     */
    public void runBackupTask(Context context) {
        AlreToBackupTask task = new AlreToBackupTask();
        // The same task object is prepared first and then used for both getHeader and getData.
        task.prepare(context, "Backup");
        // Only the entry names are kept from the header, which is requested with a null argument.
        // These names are what getData is asked to fill.
        ArrayList entryNames = task.getHeader(context, null).stream()
                .map(AppEntry::getName)
                .collect(Collectors.toCollection(ArrayList::new));
        // create=true deletes any earlier smBackup.json, so a failed run leaves an empty or
        // partial file instead of the previous backup.
        ParcelFileDescriptor pfd = openBackupFile("smBackup", true);
        if (pfd == null) return;
        RecordWriter rw = new RecordWriter(pfd);
        try {
            // All records go inside one array that is opened here and closed by endArray on both
            // the failure path and the normal path below.
            rw.beginArray();
            List<EntryWithData> dataList = task.getData(context, entryNames);
            // A null data list still yields an empty array, because endArray runs afterwards.
            if (dataList != null) {
                for (EntryWithData entry : dataList) {
                    // Each record carries the entry name, its size as a decimal string, its JSON
                    // payload as text, and its list.
                    rw.writeRecord(entry.getEntry().getName(),
                            String.valueOf(entry.getEntry().getSize()),
                            entry.getData().getJson().toString(),
                            entry.getData().getList());
                }
            }
        } catch (Throwable t) {
            // A failure while closing replaces the original failure
            try {
                rw.endArray();
                rw.close();
            } catch (Exception e) {
                Log.e(TAG, "backup failed: " + e);
                e.printStackTrace();
                return;
            }
            // Reached only after endArray and close succeeded, so the caller sees the original
            // failure with the file already closed.
            throw t;
        }
        // On the normal path a close error is only logged, so the caller gets no signal that the
        // file may be incomplete.
        try {
            rw.endArray();
            rw.close();
        } catch (Exception e) {
            Log.e(TAG, "backup failed: " + e);
            e.printStackTrace();
        }
    }

    public void runRestoreTask(Context context) {
        AlreToBackupTask task = new AlreToBackupTask();
        task.prepare(context, "Restore");
        // The output file is reset and its top-level object started before smBackup.json is opened
        // for reading.
        ParcelFileDescriptor pfd = openBackupFile("smRestore", true);
        if (pfd == null) return;
        RecordWriter rw = new RecordWriter(pfd);
        rw.beginObject();

        // create=false opens the existing backup without deleting it. If it cannot be opened, the
        // method returns before anything is read.
        pfd = openBackupFile("smBackup", false);
        if (pfd == null) return;
        RecordReader rr = new RecordReader(pfd);
        rr.beginArray();
        try {
            // setData and writeRestoreJson receive the same record list. JSON or I/O errors are
            // logged, and the finally block still ends the object and closes both files.
            List dataList = rr.readRecords();
            Log.d(TAG, "RESTORE " + dataList.size());
            task.setData(context, dataList);
            task.writeRestoreJson(rw, dataList);
        } catch (JSONException | IOException e) {
            Log.e(TAG, "restore failed: " + e);
            e.printStackTrace();
        } finally {
            try {
                rw.endObject();
                rw.close();
                rr.close();
            } catch (Exception e) {
                Log.e(TAG, "restore failed: " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens Downloads/AlreToTest/<name>.json for read and write; for example, "smBackup"
     * gives AlreToTest/smBackup.json. An IOException is logged and the method returns null.
     */
    public final ParcelFileDescriptor openBackupFile(String name, boolean create) {
        try {
            String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "AlreToTest";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                Log.d(TAG, "mkdir dir: " + dirPath + " " + dir.mkdir());
            }
            String filePath = dirPath + File.separator + name + ".json";
            File file = new File(filePath);
            if (create) {
                if (file.exists()) {
                    boolean deleted = file.delete();
                    if (!deleted) {
                        Log.e(TAG, "delete file failed");
                    }
                }
                boolean created = file.createNewFile();
                Log.d(TAG, "createNewFile " + created + ", path " + filePath);
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "createNewFile failed");
            return null;
        }
    }
}
