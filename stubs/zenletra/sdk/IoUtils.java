/*
 * Stand-in for the clean SDK's zenletra.sdk.IoUtils (not in the tree, not served by any registry):
 * the SDK's file helpers. Rule and config files ship as app assets and are copied into the app's
 * files folder before use; a copy there wins over the asset.
 */
package zenletra.sdk;

import android.content.Context;
import android.database.Cursor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import crypto.HashUtils;

public final class IoUtils {
    /** Asked between steps of a long file operation; true stops it. */
    public interface CancelChecker {
        boolean isCanceled();
    }

    private IoUtils() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Same elements in the same order (two nulls are the same). */
    public static boolean isSameList(List<?> a, List<?> b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean exists(Context context, String name) {
        return new File(context.getFilesDir(), name).exists();
    }

    /** Copies the asset into the files folder; false when there is no such asset or the copy fails. */
    public static boolean copyAsset(Context context, String name) {
        File out = new File(context.getFilesDir(), name);
        try (InputStream in = context.getAssets().open(name); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            out.delete();
            return false;
        }
    }

    /** The file from the files folder, else the asset of that name, else null. */
    public static InputStream openStream(Context context, String name) {
        try {
            File f = new File(context.getFilesDir(), name);
            return f.exists() ? new FileInputStream(f) : context.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }

    /** All lines, the reader closed; an empty list when reading fails at the start. */
    public static List<String> readLines(Reader reader) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(reader)) {
            for (String line; (line = r.readLine()) != null; ) {
                lines.add(line);
            }
        } catch (IOException e) {
            // keep what was read
        }
        return lines;
    }

    /** The SDK's encoded config values: the stand-in decodes none and hands them back as they are. */
    public static String decode(String value) {
        return value;
    }

    public static void closeQuietly(Cursor c) {
        if (c != null) {
            c.close();
        }
    }

    public static String hash(String value) {
        return HashUtils.hash(value);
    }
}
