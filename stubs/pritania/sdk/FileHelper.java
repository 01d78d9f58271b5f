/*
 * Stand-in for the photo SDK's line-file helpers (not served by any registry), as
 * pritania.sdk.PicStats calls them: append lines to a file in the app's files folder, read a
 * file's lines (null when it is absent).
 */
package pritania.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.List;

public class FileHelper {
    public static void writeLines(Context context, List<String> lines, String name) {
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), name), true)) {
            for (String line : lines) {
                out.write(line);
                out.write('\n');
            }
        } catch (Exception ignore) {
        }
    }

    public static List<String> readLines(String path) {
        if (!new File(path).exists()) {
            return null;
        }
        try {
            return SizeFormatter.readLines(new java.io.InputStreamReader(new java.io.FileInputStream(path)));
        } catch (Exception e) {
            return null;
        }
    }
}
