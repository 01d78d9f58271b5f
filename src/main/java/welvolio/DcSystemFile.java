/*
 * Manages one marker file at directory + fileName: it creates the directory and a one-byte file,
 * sets permissions on both, and deletes the file. Paths are joined by string concatenation, so
 * directory must end with a separator, as the callers' "/efs/sec_efs/auto_reboot/" does.
 * Permission changes go through android.os.FileUtils found by reflection, and a lookup or call
 * failure is only logged.
 */
package welvolio;

import android.util.Log;

import com.samsung.android.util.SemLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Creates, deletes and sets permissions on a config file in a system directory.
 */
public class DcSystemFile {

    private static final String TAG = "DcSystemFile";

    public String directory;
    public String fileName;

    public DcSystemFile(String dir, String fileName) {
        this.directory = dir;
        this.fileName = fileName;
    }

    /**
     * Modifies the permission of dir and file
     */
    public void applyPermissions(int dirModes, int fileModes) {
        // When the file is absent nothing changes, not even the mode of an existing directory.
        if (new File(directory + fileName).exists()) {
            setFilePermissions(new File(directory), dirModes);
            setFilePermissions(new File(directory + fileName), fileModes);
        }
    }

    /**
     * Sets dir/file permissions through android.os.FileUtils
     */
    public final void setFilePermissions(File file, int mode) {
        try {
            Class<?> fileUtilsClass = Class.forName("android.os.FileUtils");
            Method setPermissions = fileUtilsClass.getMethod("setPermissions",
                    String.class, int.class, int.class, int.class);
            // The method is static, so the receiver is null; mode is passed as given (callers use
            // octal literals such as 0770), and -1 fills both remaining int arguments.
            setPermissions.invoke(null, file.getAbsolutePath(), mode, -1, -1);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            SemLog.d(TAG, "String", e);
        }
    }

    /**
     * Creates config file
     */
    public boolean createConfigFile() {
        File dir = new File(directory);
        if (dir.exists()) {
            // An existing directory is reset to 0770 here; a directory made by mkdir below gets
            // its mode only later, through applyPermissions.
            setFilePermissions(dir, 0770);
        }

        // Create the directory if it is missing
        if (!dir.exists() && !dir.mkdir()) {
            // mkdir creates only the last path level, so a missing parent also ends here with
            // false.
            Log.e(TAG, "Directory is not created : " + directory);
            return false;
        }

        File file = new File(dir, fileName);
        if (!file.exists()) {
            try {
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    // Writes one zero byte and syncs it to the device. True means this call
                    // created the file; an existing file or an IOException gives false.
                    fileOutputStream.write(new byte[1]);
                    fileOutputStream.flush();
                    fileOutputStream.getFD().sync();
                    return true;
                }
            } catch (IOException e) {
                Log.e(TAG, "efs writing fail", e);
            }
        } else {
            Log.w(TAG, "config file is already exited");
        }
        return false;
    }

    /**
     * Deletes config file
     */
    public boolean deleteConfigFile() {
        if (new File(directory + fileName).exists()) {
            Log.i(TAG, "Config file exits. Delete it");
            if (new File(directory + fileName).delete()) {
                Log.i(TAG, "success");
                return true;
            } else {
                Log.i(TAG, "failed");
            }
        }
        Log.i(TAG, "No file");
        return false;
    }

}
