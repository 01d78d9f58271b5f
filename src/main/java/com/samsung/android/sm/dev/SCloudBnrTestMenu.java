/*
 * Debug menu whose two preferences run a backup and restore round trip for AlreToBackupTask
 * through JSON files in the public Downloads directory. Backup collects header names, fetches data
 * for those names and writes one record per entry into an array. Restore needs an earlier backup:
 * it reads that array back, passes the records to the task and writes the task's restore output
 * into a fresh file. Both paths share openBackupFile and run synchronously in the click handler.
 */
package com.samsung.android.sm.dev;

import android.content.Context;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import app.backup.restore.RecordReader;
import app.backup.restore.RecordWriter;
import com.samsung.android.sm.external.bnr.scloudbnr.AlreToBackupTask;
import model.json.AppEntry;
import model.json.EntryWithData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;

/**
 * Debug category with two actions. Backup writes task data to
 * Downloads/AlreToTest/smBackup.json. Restore reads that file, applies it, and writes the
 * result to smRestore.json.
 */
public class SCloudBnrTestMenu extends BaseTestMenu {
    @Override
    Preference createCategory(Context context) {
        Preference category = new PreferenceCategory(context);
        category.setTitle("Samsung Cloud BnR Debug menu");
        // This matches getCategoryKey, so addCategoryIfMissing finds this category on later calls
        // and does not add a second copy.
        category.setKey("TestMenuSCloud");
        return category;
    }

    @Override
    void populateCategory(Context context, PreferenceCategory c) {
        Preference backupPreference = createBackupPreference(context);
        c.addPreference(backupPreference);

        Preference restorePreference = createRestorePreference(context);
        c.addPreference(restorePreference);
    }

    @Override
    boolean isVisible() {
        // No condition is checked, so this category always reports itself visible.
        return true;
    }

    @Override
    boolean isEnabled() {
        return true;
    }

    @Override
    CharSequence getCategoryKey() {
        return "TestMenuSCloud";
    }

    private Preference createBackupPreference(Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Run backup task");
        preference.setSummary("Run backup task");
        // Returning true from the listener marks the click as handled, and the task runs on the
        // calling thread before the listener returns.
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference clicked) {
                runBackupTask(context);
                return true;
            }
        });

        return preference;
    }

    private Preference createRestorePreference(Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Run restore task");
        preference.setSummary("Run restore task");
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference clicked) {
                runRestoreTask(context);
                return true;
            }
        });

        return preference;
    }

    /**
     * Path example: <Downloads>/AlreToTest/smBackup.json. mkdir creates only the last
     * directory level. clean=true deletes the file and recreates it empty, while false opens it as
     * is. Returns null on IOException, including when a file opened without clean does not exist.
     */
    private ParcelFileDescriptor openBackupFile(String fileName, boolean clean) {
        try {
            String testDataDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            testDataDirPath += File.separator + "AlreToTest";
            if (!new File(testDataDirPath).exists()) {
                // The mkdir result is only logged; if the directory is still missing,
                // createNewFile or open throws IOException and the method returns null.
                Log.d("TestMenuSCloud", "mkdir dir: " + testDataDirPath + " " + new File(testDataDirPath).mkdir());
            }
            String testDataPath = testDataDirPath + File.separator + fileName + ".json";
            File file = new File(testDataPath);
            if (clean) {
                if (file.exists()) {
                    // The delete result is ignored; if the old file survives, createNewFile
                    // returns false, which is only logged, and the file is opened with its old
                    // contents.
                    file.delete();
                }
                Log.d("TestMenuSCloud", "createNewFile " + file.createNewFile() + ", path " + testDataPath);
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("TestMenuSCloud", "createNewFile failed");
        }
        return null;
    }

    public void runBackupTask(Context context) {
        AlreToBackupTask task = new AlreToBackupTask();

        // prepare is called before getHeader and getData, and restore calls it too with "Restore".
        task.prepare(context, "Backup");
        List<AppEntry> headers = task.getHeader(context, null);
        // Header names become the keys for getData, so headers named A and B yield keys [A, B] and
        // data is requested for exactly those entries.
        ArrayList<String> keys = headers.stream().map(AppEntry::getName).collect(Collectors.toCollection(ArrayList::new));

        // The old smBackup.json is deleted only here, after the headers were collected; if opening
        // fails nothing is written.
        final ParcelFileDescriptor fileDescriptor = openBackupFile("smBackup", true);
        if (fileDescriptor == null) {
            return;
        }
        RecordWriter writer = new RecordWriter(fileDescriptor);

        try {
            // The array begins before the try so that the finally block always ends it. If getData
            // or writeRecord throws, the array is still closed and the exception propagates,
            // unless cleanup also fails, since the return in finally then discards it.
            writer.beginArray();
            List<EntryWithData> data = task.getData(context, keys);
            // With null data only the array start and end are written.
            if (data != null) {
                for (EntryWithData backupData : data) {
                    // Each record holds the entry name, its size as a decimal string, the JSON
                    // data as text and the attached list.
                    writer.writeRecord(
                        backupData.getEntry().getName(), String.valueOf(backupData.getEntry().getSize()),
                        backupData.getData().getJson().toString(), backupData.getData().getList()
                    );
                }
            }
        } finally {
            try {
                writer.endArray();
                writer.close();
            } catch (Exception e) {
                Log.e("TestMenuSCloud", "backup failed: " + e);
                e.printStackTrace();
                // A failed cleanup ends the task without rethrowing.
                return;
            }
        }
    }

    public void runRestoreTask(Context context) {
        AlreToBackupTask task = new AlreToBackupTask();
        task.prepare(context, "Restore");
        // smRestore.json is recreated before smBackup.json is opened, so it is emptied even when
        // no backup file exists.
        final ParcelFileDescriptor fileDescriptor = openBackupFile("smRestore", true);
        if (fileDescriptor == null) {
            return;
        }
        RecordWriter writer = new RecordWriter(fileDescriptor);
        writer.beginObject();

        final ParcelFileDescriptor restoredFileDescriptor = openBackupFile("smBackup", false);
        if (restoredFileDescriptor == null) {
            return;
        }
        RecordReader reader = new RecordReader(restoredFileDescriptor);
        // This pairs with the array written by runBackupTask; it sits outside the try, so the
        // catch below does not cover it.
        reader.beginArray();
        try {
            List<EntryWithData> restoredData = reader.readRecords();
            Log.d("TestMenuSCloud", "RESTORE " + restoredData.size());
            // The task receives the records before writeRestoreJson writes them into the object
            // begun at the top.
            task.setData(context, restoredData);
            task.writeRestoreJson(writer, restoredData);
        } catch (JSONException | IOException e) {
            Log.e("TestMenuSCloud", "restore failed: "+ e);
            e.printStackTrace();
        } finally {
            try {
                writer.endObject();
                writer.close();
                reader.close();
            } catch (Exception e) {
                Log.e("TestMenuSCloud", "restore failed: "+ e);
                e.printStackTrace();
            }
        }
    }
}
