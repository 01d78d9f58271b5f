package app.fenlarel;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clean logs of the junk cleaner: each deletion run is appended to a table in the app's
 * clear_sdk_logs folder, and exportSdkLogs copies that folder to sdkLogs at the storage root.
 */
public class LogExporter {
    private static final String TAG = "LogExporter";
    private static final String LOG_DIR = "clear_sdk_logs";
    private static final String EXPORT_DIR = "sdkLogs";
    private static final String DELETING_TABLE = "deleting_table.txt";
    private final File logDir;

    public LogExporter(Context context) {
        this.logDir = new File(context.getFilesDir(), LOG_DIR);
    }

    public synchronized void appendDeletingTable(String text) {
        if (!logDir.exists() && !logDir.mkdirs()) {
            Log.w(TAG, "cannot create " + logDir);
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(logDir, DELETING_TABLE), true)) {
            writer.write(time + "\n" + text + "\n");
        } catch (IOException e) {
            Log.w(TAG, "appendDeletingTable failed: " + e.getMessage());
        }
    }

    /** Copies every log file; returns false when nothing could be copied. */
    public boolean exportSdkLogs() {
        File[] files = logDir.listFiles();
        File target = new File(Environment.getExternalStorageDirectory(), EXPORT_DIR);
        if (files == null || files.length == 0 || (!target.exists() && !target.mkdirs())) {
            return false;
        }
        boolean copied = false;
        byte[] buffer = new byte[8192];
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = new FileOutputStream(new File(target, file.getName()))) {
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                copied = true;
            } catch (IOException e) {
                Log.w(TAG, "export of " + file.getName() + " failed: " + e.getMessage());
            }
        }
        return copied;
    }
}
