/*
 * Holds one static StorageHelper shared process-wide, plus a tag string.
 */
package app.util4;

import app.update.StorageHelper;

public class CacheHolder {
    public final String tag = CacheHolder.class.getSimpleName();

    public static StorageHelper cache;
}
