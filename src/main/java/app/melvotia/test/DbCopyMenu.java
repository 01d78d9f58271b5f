/*
 * Adds a debug item that copies the app's databases directory to a smdebugdb folder on external
 * storage. The databases folder is found as the sibling of the files directory. The target folder
 * is deleted and recreated, then copyDirectory walks the tree, recreating subfolders and copying
 * file contents through a buffer. The copy runs synchronously inside the click listener, and the
 * item is then disabled so it cannot be clicked again while it stays on the screen.
 */
package app.melvotia.test;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbCopyMenu extends TestMenuSection {
    @Override
    public void populateCategory(Context context, PreferenceCategory preference) {
        Preference copyItem = new Preference(context);
        copyItem.setTitle("Copy DB to external storage /scard/smdebugdb");
        copyItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Toast.makeText(context, "Start copy db to external storage, it need some time to finish",
                        Toast.LENGTH_SHORT).show();
                copyDatabases(context);
                // Disabled only after the copy returns, which blocks a second copy from this item.
                preference.setEnabled(false);
                return true;
            }
        });
        preference.addPreference(copyItem);
    }

    @Override
    public Preference createCategory(Context context) {
        Preference category = new PreferenceCategory(context);
        category.setTitle("DB debug");
        category.setKey("TestMenuCopyDB");
        return category;
    }

    @Override
    public CharSequence getKey() {
        return "TestMenuCopyDB";
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    public final void copyDatabases(Context context) {
        File filesDir = context.getFilesDir();
        if (filesDir == null)
            return;
        File parentDir = filesDir.getParentFile();
        if (parentDir == null)
            return;

        // The path is built from the parent of the files directory; for a files directory of
        // /data/data/pkg/files it gives /data/data/pkg/databases.
        String dbFolder = parentDir.getAbsolutePath() + "/databases";
        String debugFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/smdebugdb";
        File debugDir = new File(debugFolder);
        if (!debugDir.exists()) {
            debugDir.mkdirs();
        } else {
            // An existing folder is removed first so that files left from a previous run cannot
            // make createNewFile return false and skip the new copy.
            deleteRecursively(debugDir);
            debugDir.mkdirs();
        }
        File dbDir = new File(dbFolder);
        copyDirectory(dbDir, debugDir);
    }

    public final void copyDirectory(File src, File dst) {
        File[] files = src.listFiles();
        // listFiles returns null when src is missing or not a directory, so a missing databases
        // folder copies nothing.
        if(files == null || files.length == 0)
            return;
        for (File file : files) {
            String name = file.getName();
            File dstFile = new File(dst.getAbsolutePath() + "/" + name);
            if (file.isDirectory()) {
                if (!dstFile.exists())
                    dstFile.mkdirs();
                copyDirectory(file, dstFile);
            } else {
                try {
                    // createNewFile returns false if the file already exists, and such files are
                    // skipped rather than overwritten.
                    if (!dstFile.createNewFile())
                        continue;
                    try (InputStream in = new BufferedInputStream(new FileInputStream(file));
                         OutputStream out = new BufferedOutputStream(new FileOutputStream(dstFile))) {
                        // Uses a 5120-byte buffer; only the count returned by each read is
                        // written, so a short final read copies no stale bytes.
                        byte[] buf = new byte[5120];
                        int read;
                        while ((read = in.read(buf)) != -1) {
                            out.write(buf, 0, read);
                        }
                    }
                } catch (IOException e) {
                    // A failure on one file is printed, and the loop goes on with the next file.
                    e.printStackTrace();
                }
            }
        }
    }

    public final void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    // Children are deleted first because File.delete fails on a non-empty
                    // directory.
                    deleteRecursively(child);
                }
            }
        }
        if (!fileOrDirectory.delete()) {
            Log.e("TestMenuCopyDB", "delete file failed");
        }
    }

}
