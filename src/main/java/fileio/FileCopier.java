package fileio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded or bundled config package (a zip holding bl.mot and its data files) into
 * a directory, which is created when missing.
 */
public abstract class FileCopier {

    /** Returns false when the package cannot be read or an entry would land outside destDir. */
    public static boolean copyFile(String packagePath, File destDir) {
        if (packagePath == null || destDir == null || !(destDir.isDirectory() || destDir.mkdirs())) {
            return false;
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(packagePath))) {
            String root = destDir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        os.write(buffer, 0, read);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
