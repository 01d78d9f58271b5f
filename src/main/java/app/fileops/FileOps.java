package app.fileops;

import java.io.File;

import fileutil.FileUtils2;

/**
 * Directory and move helpers of the update module.
 */
public abstract class FileOps {

    public static boolean ensureDir(String path) {
        return path != null && FileUtils2.ensureDirectory(new File(path));
    }

    /**
     * Moves source to dest, copying and deleting the source where a rename is not possible.
     */
    public static boolean safeRename(File source, File dest) {
        if (!source.exists()) {
            return false;
        }
        FileUtils2.ensureDirectory(dest.getParentFile());
        if (source.renameTo(dest)) {
            return true;
        }
        if (FileUtils2.copyFile(source, dest)) {
            source.delete();
            return true;
        }
        return false;
    }

    public static boolean delete(String path) {
        return FileUtils2.deleteFile(path);
    }
}
