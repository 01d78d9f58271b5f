/*
 * Stand-in for the clean SDK's zenletra.sdk.FileStore (not in the tree, not served by any
 * registry): the storage roots a scan starts from, and line files in the app's files folder.
 */
package zenletra.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FileStore {
    private FileStore() {
    }

    /** Primary external storage first, then the other mounted volumes. */
    public static List<String> getRootPaths(Context context) {
        return TrashClearUtils.getScanList(context);
    }

    /** Appends each line to the named file in the files folder; false when it can't be written. */
    public static boolean appendLines(Context context, List<String> lines, String name) {
        try (FileWriter w = new FileWriter(new File(context.getFilesDir(), name), true)) {
            for (String line : lines) {
                w.write(line);
                w.write('\n');
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's lines; empty when it doesn't exist. */
    public static List<String> readLines(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return new ArrayList<>();
        }
        try {
            return IoUtils.readLines(new FileReader(f));
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }
}
