/*
 * Writes files and directory trees into a zip archive. zipPaths takes path strings, resolving
 * relative ones against the app's files directory, while zipFiles takes File objects. Both first
 * drop entries that do not exist from the caller's list, open one ZipOutputStream on the output
 * file, and pass each source to addDirectory, which recurses, or addFile, which writes one entry.
 * Entry names are built with joinPath from a base path plus each name, and failures are logged or
 * swallowed so the stream is still closed.
 */
package zip;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import logging.Logger2;

public abstract class ZipUtils {

    /**
     * A null or empty parent yields the bare name, which is how entries end up at the archive
     * root: joinPath("", "a.txt") gives "a.txt", while joinPath("logs", "a.txt") gives "logs" plus
     * the separator plus "a.txt".
     */
    public static String joinPath(String parent, String name) {
        if (parent == null || parent.isEmpty()) return name;

        return parent + File.separator + name;
    }

    public static void zipPaths(Context context, File outputFile, List paths) {
        // Returns without writing anything when context is null or no usable path remains, so no
        // output file is created in those cases.
        if (context == null) return;
        if (paths.size() <= 0) return;

        // Filters the list in place through the iterator, so the caller's list loses empty and
        // missing paths.
        Iterator i = paths.iterator();
        while (i.hasNext()) {
            String path = (String) i.next();
            if (!TextUtils.isEmpty(path)) {
                if (path != null && !path.startsWith(File.separator)) {
                    // A relative path is checked against context.getFilesDir(); a path starting
                    // with the separator is used as is.
                    File file = new File(context.getFilesDir(), path);
                    path = file.getAbsolutePath();
                }
                File file = new File(path);
                if (!file.exists()) {
                    i.remove();
                }
            } else {
                i.remove();
                Logger2.error("com.calrorix.scene.r0.a", "Compressing path is null or empty");
                Logger2.warn("com.calrorix.scene.r0.a", "Compressing path is null or empty");
            }
        }
        if (paths.size() <= 0) return;

        ZipOutputStream zos = null;
        Logger2.trace();
        try {
            // Opening the stream creates or truncates outputFile; any exception from here on is
            // caught by the empty handler below, and finally still closes the stream.
            zos = new ZipOutputStream(new FileOutputStream(outputFile));
            zos.setLevel(Deflater.DEFAULT_COMPRESSION);
            String basePath = null;
            Iterator iterator = paths.iterator();
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                String fullPath = path;
                if (path != null && !path.startsWith(File.separator)) {
                    File file = new File(context.getFilesDir(), path);
                    fullPath = file.getAbsolutePath();
                }
                File source = new File(fullPath);
                //绝对路径以其父目录作为条目前缀，相对路径放在压缩包根目录
                if (path != null && path.startsWith(File.separator)) {
                    // Example: for "/data/x/logs", basePath becomes "/data/x", so entries are
                    // named like "/data/x/logs/a.txt".
                    basePath = source.getParentFile().getAbsolutePath();
                } else {
                    basePath = "";
                }
                if (source.isDirectory()) {
                    // A failure in one source is logged, and the loop moves on to the next source.
                    try {
                        addDirectory(zos, basePath, source);
                    } catch (Exception e) {
                        Logger2.info("com.calrorix.scene.r0.a", "Compressing directory exception" + e);
                        Logger2.warn("com.calrorix.scene.r0.a", "Compressing directory exception" + e);
                    }
                } else {
                    try {
                        addFile(zos, basePath, source);
                    } catch (Exception e) {
                        Logger2.info("com.calrorix.scene.r0.a", "Compressing file exception" + e);
                        Logger2.warn("com.calrorix.scene.r0.a", "Compressing file exception" + e);
                    }
                }
            }
            zos.flush();
        } catch (Exception ex) {
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    public static void zipFiles(File outputFile, List files, boolean preservePath) {
        // Removes missing files from the caller's list in place, then writes the rest; nothing is
        // written if none remain.
        Iterator i = files.iterator();
        while (i.hasNext()) {
            File file = (File) i.next();
            if (!file.exists()) {
                i.remove();
            }
        }
        if (files.size() <= 0) return;

        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(outputFile));
            zos.setLevel(Deflater.DEFAULT_COMPRESSION);
            String basePath = null;
            Iterator iterator = files.iterator();
            while (iterator.hasNext()) {
                File source = (File) iterator.next();
                // With preservePath, each entry is prefixed by its parent's absolute path;
                // otherwise a source sits at the archive root, and a directory keeps its own name
                // as the top folder.
                if (preservePath && source.getParentFile() != null) {
                    basePath = source.getParentFile().getAbsolutePath();
                } else {
                    basePath = "";
                }
                if (source.isDirectory()) {
                    try {
                        addDirectory(zos, basePath, source);
                    } catch (Exception e) {
                        Logger2.info("com.calrorix.scene.r0.a", "Compressing directory exception" + e);
                        Logger2.warn("com.calrorix.scene.r0.a", "Compressing directory exception" + e);
                    }
                } else {
                    try {
                        addFile(zos, basePath, source);
                    } catch (Exception e) {
                        Logger2.info("com.calrorix.scene.r0.a", "Compressing file exception" + e);
                        Logger2.warn("com.calrorix.scene.r0.a", "Compressing file exception" + e);
                    }
                }
            }
            zos.flush();
        } catch (Exception ex) {
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (Exception ex) {
                }
            }
        }
        Logger2.trace();
    }

    /**
     * Recurses depth first and skips unreadable directories; only files become entries, so an
     * empty folder leaves no trace in the archive.
     */
    public static void addDirectory(ZipOutputStream zos, String basePath, File source) {
        if (!source.canRead()) {
            return;
        }
        File files[] = source.listFiles();
        // The directory name is appended before recursing, so nested files get names like
        // base/dir/sub/file.
        basePath = joinPath(basePath, source.getName());
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; ++i) {
                File file = files[i];
                if (file.isDirectory()) {
                    addDirectory(zos, basePath, file);
                } else {
                    addFile(zos, basePath, file);
                }
            }
        }
    }

    public static void addFile(ZipOutputStream zos, String basePath, File file) {
        if (!file.canRead()) {
            return;
        }
        FileInputStream fi = null;
        // Copies the file into its new entry in 4 KB chunks; any exception during the copy is
        // swallowed here.
        int BUFFER = 1024 * 4;
        String path = joinPath(basePath, file.getName());
        Logger2.trace();
        try {
            ZipEntry zentry = new ZipEntry(path);
            zos.putNextEntry(zentry);
            fi = new FileInputStream(file);
            byte[] buffer = new byte[BUFFER];
            int bytesRead;
            while ((bytesRead = fi.read(buffer)) != -1) {
                zos.write(buffer, 0, bytesRead);
            }
        } catch (Exception ex) {
        } finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (Exception ex) {
                }
            }
            if (zos != null) {
                try {
                    // closeEntry is attempted in finally, ending this entry before the next
                    // addFile call starts another.
                    zos.closeEntry();
                } catch (Exception ex) {
                }
            }
        }
    }
}
