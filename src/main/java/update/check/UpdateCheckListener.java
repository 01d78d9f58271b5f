package update.check;

/**
 * Result of one store update check: resultCode is the store's status (0 not matched, 1 up to date,
 * 2 update available, -1 check failed), with the store's version code and name for pkgName.
 */
public interface UpdateCheckListener {
    void onResult(int resultCode, long versionCode, String versionName, String pkgName);
}
