package util.zip;

/**
 * Log tag of the zip helpers.
 */
public final class ZipTags {
    public static final String TAG = "ZipUtils";

    private ZipTags() {
    }
}
