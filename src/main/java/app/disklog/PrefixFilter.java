/*
 * Keeps files whose names start with the DiskHandler prefix, which it reaches through the Cleaner.
 */
package app.disklog;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFilter implements FilenameFilter {

    private final Cleaner cleaner;

    PrefixFilter(Cleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(cleaner.diskHandler.prefix);
    }
}
