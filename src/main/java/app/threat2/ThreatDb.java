/*
 * Reads the security content provider: the aasa list of packages, the threat table of malware
 * packages, and the secure-apps table of allowed apps. Malware rows are compared with allowed apps
 * using PkgUid values built from the package name and the current user id. With bAddCondition set,
 * countMatchedApps also starts a background update that flags the matched secure-app rows as
 * malware. Cursors are closed by try-with-resources, and only the count methods catch
 * SQLiteFullException.
 */
package app.threat2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

import app.highcpu.contract.SecurityProvider;
import app.highcpu.contract.SmProvider;
import app.util6.SepGlobalCompat;

public class ThreatDb {

    /**
     * Used for every query except getUrl, and reached from the markAsMalware thread through
     * getContext.
     */
    public Context context;

    public ThreatDb(Context context) {
        this.context = context;
    }

    /**
     * Static accessor that the anonymous thread in markAsMalware uses to reach the outer
     * instance's context.
     */
    public static Context getContext(ThreatDb threatDb) {
        return threatDb.context;
    }

    /**
     * Returns 0 when the provider returns no cursor or the query fails with SQLiteFullException,
     * so hasThreats then reports false.
     */
    public int getThreatCount() {
        int count = 0;
        try (Cursor cursor = queryPackages()) {
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (SQLiteFullException e) {
            SemLog.e("SecurityAppThreatDB", "Full exception while query Aasa" + e.getMessage());
        }
        return count;
    }

    /**
     * Every entry takes the caller's user id rather than a value from the row. Query exceptions
     * are not caught here.
     */
    public ArrayList getPkgUids() {
        ArrayList pkgUids = new ArrayList();
        try (Cursor cursor = queryPackages()) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String pkgName = cursor.getString(cursor.getColumnIndex("package_name"));
                    pkgUids.add(new PkgUid(pkgName, SepGlobalCompat.getMyUserId()));
                } while (cursor.moveToNext());
            }
        }
        return pkgUids;
    }

    /**
     * Queries all columns and rows with no selection. The result may be null, and callers close
     * it.
     */
    public final Cursor queryPackages() {
        return this.context.getContentResolver().query(SecurityProvider.aasaUri, null, null, null, null);
    }

    public boolean hasThreats() {
        return getThreatCount() > 0;
    }

    public int countMalwareApps(boolean bOnlyUnchecked) {
        return countMatchedApps(bOnlyUnchecked, false);
    }

    /**
     * A malware row counts as matched when its package name with the current user id is among the
     * allowed apps. Returns the matched count if bOnlyUnchecked is set, otherwise the unmatched
     * count. For rows a, b, c with only a allowed: true gives 1, false gives 2, and with
     * bAddCondition the method passes "('a')" to markAsMalware.
     */
    public int countMatchedApps(boolean bOnlyUnchecked, boolean bAddCondition) {
        int matchCount = 0;
        int unmatchCount = 0;
        // The builder exists only when a condition is wanted. The sb != null test below guards its
        // use.
        StringBuilder sb = bAddCondition ? new StringBuilder().append("(") : null;
        try (Cursor cursor = queryMalwareTable()) {
            if (cursor != null) {
                // The allowed list is loaded once per call, before the scan, and each contains
                // check walks that list.
                List<PkgUid> allowedApps = getAllowedApps(context.getContentResolver());
                while (cursor.moveToNext()) {
                    String pkgName = cursor.getString(cursor.getColumnIndex("package_name"));
                    if (allowedApps.contains(new PkgUid(pkgName, SepGlobalCompat.getMyUserId()))) {
                        matchCount++;
                        if (bAddCondition) {
                            sb.append("'").append(pkgName).append("'").append(",");
                        }
                    } else {
                        unmatchCount++;
                    }
                }
            }
            if (bAddCondition && matchCount > 0 && sb != null) {
                // replace the trailing separator with the closing parenthesis
                int idxLastSeperator = sb.lastIndexOf(",");
                if (idxLastSeperator > 0) {
                    sb.deleteCharAt(idxLastSeperator);
                    markAsMalware(sb.append(")").toString());
                }
            }
        } catch (SQLiteFullException e) {
            SemLog.e("SecurityAppThreatDB", "Full exception while query mal" + e.getMessage());
        }
        // The count is returned even when markAsMalware was started, and it does not wait for that
        // thread's update.
        return !bOnlyUnchecked ? unmatchCount : matchCount;
    }

    public final Cursor queryMalwareTable() {
        return this.context.getContentResolver().query(SecurityProvider.threatUri, null, null, null, null);
    }

    /**
     * Appends the package name as a path segment of the threat URI and reads only the url column.
     * Returns the first row's value, or an empty string when there is no cursor or no row. Uses
     * the context argument, not the field.
     */
    public String getUrl(Context context, String pkgName) {
        String url = "";
        Uri uri = Uri.withAppendedPath(SecurityProvider.threatUri, pkgName);
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {
                "url"
        }, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                url = cursor.getString(cursor.getColumnIndex("url"));
            }
        }
        return url;
    }

    /**
     * Same scan as getPkgUids, but collects the bare package names.
     */
    public ArrayList getPackageNames() {
        ArrayList packageNames = new ArrayList();
        try (Cursor cursor = queryPackages()) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    packageNames.add(cursor.getString(cursor.getColumnIndex("package_name")));
                } while (cursor.moveToNext());
            }
        }
        return packageNames;
    }

    public ArrayList getMalwarePackageNames() {
        ArrayList packageNames = new ArrayList();
        try (Cursor cursor = queryMalwareTable()) {
            if (cursor != null) {
                // A new cursor sits before its first row, so moveToNext also visits row one.
                while (cursor.moveToNext()) {
                    packageNames.add(cursor.getString(cursor.getColumnIndex("package_name")));
                }
            }
        }
        return packageNames;
    }

    /**
     * Builds each entry from the row's package_name and uid columns. Any exception is logged and
     * the entries read so far are returned.
     */
    public List<PkgUid> getAllowedApps(ContentResolver contentResolver) {
        ArrayList allowedApps = new ArrayList();
        try (Cursor cursor = contentResolver.query(SmProvider.SecureAppsColumns.secureAppsUri, null, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String pkgName = cursor.getString(cursor.getColumnIndex("package_name"));
                    allowedApps.add(new PkgUid(pkgName, cursor.getInt(cursor.getColumnIndex("uid"))));
                }
            }
        } catch (Exception e) {
            SemLog.secE("SecurityAppThreatDB", "Fail to get security allow apps", e);
        }
        return allowedApps;
    }

    /**
     * With bOnlyUnchecked false every malware row is returned. With true, rows matching an allowed
     * app (same test as countMatchedApps) are dropped.
     */
    public ArrayList getFilteredApps(boolean bOnlyUnchecked) {
        ArrayList filteredApps = new ArrayList();
        try (Cursor cursor = queryMalwareTable()) {
            if (cursor != null) {
                List<PkgUid> allowedApps = getAllowedApps(context.getContentResolver());
                while (cursor.moveToNext()) {
                    String pkgName = cursor.getString(cursor.getColumnIndex("package_name"));
                    if (!(bOnlyUnchecked && allowedApps.contains(new PkgUid(pkgName, SepGlobalCompat.getMyUserId())))) {
                        filteredApps.add(new PkgUid(pkgName, SepGlobalCompat.getMyUserId()));
                    }
                }
            }
        }
        return filteredApps;
    }

    /**
     * Starts a thread that sets isMalware to 1 on secure-app rows where package_name is in the
     * condition. The condition must already be a parenthesised, quoted SQL list such as ('a','b').
     * The caller never sees the update count or any exception.
     */
    public void markAsMalware(String condition) {
        new Thread() {
            @Override
            public void run() {
                ContentValues cv = new ContentValues();
                cv.put("isMalware", 1);
                getContext(ThreatDb.this)
                        .getContentResolver().update(
                                SmProvider.SecureAppsColumns.secureAppsUri,
                                cv,
                                "package_name in " + condition,
                                null);
            }
        }.start();
    }
}
