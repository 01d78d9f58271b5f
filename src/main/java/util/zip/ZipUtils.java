/*
 * Compresses a file, or a whole directory tree, into one zip archive at the given output path.
 * zipPath opens the output stream chain and passes the input to addToZip. addToZip recurses
 * through directories and streams each regular file into its own entry, keeping the file's
 * last-modified time. A directory named .metadata, in any letter case, is skipped with everything
 * under it. On failure, each stream opened so far is closed before the throwable is rethrown.
 */
package util.zip;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class ZipUtils {
    public static String zipPath(String inputPath, String outputPath) throws Exception {
        File input = new File(inputPath);
        // An input that is neither a file nor a directory, such as a missing path, throws before
        // any output file is created.
        if (input.isFile() || input.isDirectory()) {
            FileOutputStream fout = null;
            BufferedOutputStream bos = null;
            ZipOutputStream zout = null;
            try {
                fout = new FileOutputStream(outputPath);
                bos = new BufferedOutputStream(fout);
                zout = new ZipOutputStream(bos);
                // Deflate level 8, one below the maximum of 9.
                zout.setLevel(8);
                addToZip(input, null, zout);
                // finish writes the archive's central directory. The closes after the try block
                // run only on success, because the catch always rethrows.
                zout.finish();
            } catch (Throwable th) {
                if (zout != null) {
                    zout.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (fout != null) {
                    fout.close();
                }
                throw th;
            }
            zout.close();
            bos.close();
            fout.close();
            return outputPath;
        } else {
            throw new Exception("not found");
        }
    }

    /**
     * folder is the entry-name prefix of the file's folder below the zipped path ("sub/"), or null
     * for the zipped path itself, so entries keep their path relative to the zipped directory.
     */
    public static void addToZip(File file, String folder, ZipOutputStream zout) throws IOException {
        if (file.isDirectory()) {
            if (file.getName().equalsIgnoreCase(".metadata")) {
                return;
            }
            File[] contents = file.listFiles();
            for (int i = 0; i < contents.length; i++) {
                // Example: when zipping "out", its children get the prefix "" and the children of
                // "out/sub" get "sub/", so "out/sub/a.txt" becomes the entry "sub/a.txt".
                addToZip(contents[i], folder == null ? "" : folder + file.getName() + "/", zout);
            }
            return;
        }
        BufferedInputStream in = null;
        try {
            String path = file.getPath();
            Log.d(ZipTags.TAG, path);
            // the file's own name is its last path segment
            StringTokenizer st = new StringTokenizer(path, "/");
            int count = st.countTokens();
            // nextToken is called count times, so the last call sets fileName; for
            // "out/sub/a.txt", the third token is "a.txt".
            String fileName = st.toString();
            for (int i2 = count; i2 != 0; i2--) {
                fileName = st.nextToken();
            }
            in = new BufferedInputStream(new FileInputStream(file));
            // The name keeps the folders below the zipped directory ("sub/a.txt"), so files with
            // the same name in different folders give distinct entries.
            ZipEntry entry = new ZipEntry((folder == null ? "" : folder) + fileName);
            // Stores the source file's modification time in the entry.
            entry.setTime(file.lastModified());
            zout.putNextEntry(entry);
            byte[] buffer = new byte[2048];
            while (true) {
                // Copies in 2048-byte chunks until read returns -1. closeEntry then ends this
                // entry before the next putNextEntry.
                int c = in.read(buffer, 0, 2048);
                if (c != -1) {
                    zout.write(buffer, 0, c);
                } else {
                    zout.closeEntry();
                    break;
                }
            }
        } catch (Throwable th) {
            if (in != null) {
                in.close();
            }
            throw th;
        }
        // Closed here only on success; on failure the catch closes it.
        in.close();
    }
}
