package app.files;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the file names that end with the given extension, e.g. ".tmp".
 */
public class ExtensionFilter implements FilenameFilter {
    public final String extension;

    public ExtensionFilter(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name != null && name.endsWith(extension);
    }
}
