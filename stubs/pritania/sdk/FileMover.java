/*
 * Stand-in for the photo SDK's file move (not served by any registry): rename, else copy.
 */
package pritania.sdk;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileMover {
    public static boolean move(File from, File to) {
        if (from.renameTo(to)) {
            return true;
        }
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
