/*
 * Stand-in for the device-security app (package com.samsung.android.sm.devicesecurity.tcm, not
 * served by any registry): its content provider, authority
 * com.samsung.android.sm.security.devicesecurityprovider, which is the malware scan engine the app
 * talks to. It keeps the threat, aasa (suspicious apps) and history (scan targets) tables, its
 * preference key/values and the scan progress rows in its own database.
 *
 * A scan (update on service/foreground_scan or service/background_scan; the daily background scan
 * only once permission_function_background_auto_scan_agreed is "true") goes over the packages the
 * PackageManager reports installed, one per main-looper message. A package is flagged only by the
 * rule this stand-in owns: the packages a caller marked with markMalware / markSuspicious. With no
 * marked packages every table ends up empty. Progress is announced on
 * scanning_progress/<service>/<current>/<total>, detections on threat and aasa, and the scan state
 * with ACTION_SERVICE_STATUS_CHANGED (status "started", then "completed"); last_scan_time is stored
 * in the preferences when a scan ends.
 */
package com.samsung.android.sm.devicesecurity.tcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceSecurityProvider extends ContentProvider {
    private static final String TAG = "DS_EngineProvider";
    public static final String AUTHORITY = "com.samsung.android.sm.security.devicesecurityprovider";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
    /** The app the engine reports to. */
    public static final String CLIENT_PACKAGE = "com.samsung.android.sm_cn";
    public static final String FOREGROUND_SCAN = "foreground_scan";
    public static final String BACKGROUND_SCAN = "background_scan";

    public static final String ACTION_SERVICE_STATUS_CHANGED = "com.samsung.android.sm.security.service.ACTION_SERVICE_STATUS_CHANGED";
    public static final String ACTION_THREAT_PACKAGE_ADDED = "com.samsung.android.sm.security.service.ACTION_THREAT_PACKAGE_ADDED";
    public static final String ACTION_THREAT_PACKAGE_REMOVED = "com.samsung.android.sm.security.service.ACTION_THREAT_PACKAGE_REMOVED";
    public static final String ACTION_AASA_DETECTION_UPDATE = "com.samsung.android.sm.security.service.ACTION_AASA_DETECTION_UPDATE";
    public static final String ACTION_EULA_NOTIFICATION = "com.samsung.android.sm.security.service.ACTION_EULA_NOTIFICATION";
    public static final String EXTRA_SERVICE_NAME = "com.samsung.android.sm.security.service.EXTRA_SERVICE_NAME";
    public static final String EXTRA_SERVICE_STATUS = "com.samsung.android.sm.security.service.EXTRA_SERVICE_STATUS";
    private static final String VERIFICATION_EXTRA = "com.samsung.android.sm.security.appverification.";

    private static final int THREAT = 1;
    private static final int THREAT_PACKAGE = 2;
    private static final int AASA = 3;
    private static final int HISTORY = 4;
    private static final int SERVICE = 5;
    private static final int SCANNING_PROGRESS = 6;
    private static final int UPDATE_PROGRESS = 7;
    private static final int PREFERENCE = 8;
    private static final int PREFERENCE_KEY = 9;
    private static final int PREFERENCE_UPDATE = 10;
    private static final int APP_VERIFICATION = 11;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "threat", THREAT);
        MATCHER.addURI(AUTHORITY, "threat/*", THREAT_PACKAGE);
        MATCHER.addURI(AUTHORITY, "aasa", AASA);
        MATCHER.addURI(AUTHORITY, "history", HISTORY);
        MATCHER.addURI(AUTHORITY, "service/*", SERVICE);
        MATCHER.addURI(AUTHORITY, "scanning_progress", SCANNING_PROGRESS);
        MATCHER.addURI(AUTHORITY, "update_progress", UPDATE_PROGRESS);
        MATCHER.addURI(AUTHORITY, "preference", PREFERENCE);
        MATCHER.addURI(AUTHORITY, "preference/update/*", PREFERENCE_UPDATE);
        MATCHER.addURI(AUTHORITY, "preference/*", PREFERENCE_KEY);
        MATCHER.addURI(AUTHORITY, "app_verification/#/*", APP_VERIFICATION);
    }

    private EngineDb db;
    private Handler handler;
    /** The rule: package name -> threat_name, category, risk, url of a package marked as malware. */
    private final Map<String, ContentValues> malwareMarks = new HashMap<>();
    /** The rule for the aasa table: packages marked as suspicious. */
    private final Set<String> suspiciousMarks = new HashSet<>();
    private Scan running;

    @Override
    public boolean onCreate() {
        db = new EngineDb(getContext());
        handler = new Handler(Looper.getMainLooper());
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) && intent.getData() != null) {
                    forgetPackage(intent.getData().getSchemeSpecificPart());
                }
            }
        }, filter, Context.RECEIVER_EXPORTED);
        return true;
    }

    /** Marks a package as malware: the next scan that reaches it puts it in the threat table. */
    public synchronized void markMalware(String packageName, String threatName, int category, int risk, String url) {
        ContentValues values = new ContentValues();
        values.put("threat_name", threatName);
        values.put("category", category);
        values.put("risk", risk);
        values.put("url", url);
        malwareMarks.put(packageName, values);
    }

    /** Marks a package as suspicious: the next scan that reaches it puts it in the aasa table. */
    public synchronized void markSuspicious(String packageName) {
        suspiciousMarks.add(packageName);
    }

    /** Takes a package off both lists; the next scan that reaches it removes its rows. */
    public synchronized void unmark(String packageName) {
        malwareMarks.remove(packageName);
        suspiciousMarks.remove(packageName);
    }

    public synchronized boolean isScanning() {
        return running != null;
    }

    /** The engine asks the app to show its EULA notification. */
    public void sendEulaNotification() {
        sendToClient(new Intent(ACTION_EULA_NOTIFICATION));
    }

    /**
     * A pending install (verificationId from the installer) of a package: one marked as malware
     * goes to the app's verification dialog, whose answer comes back on app_verification; any
     * other package is allowed at once.
     */
    public void verifyInstall(int verificationId, String packageName, String version) {
        ContentValues mark;
        synchronized (this) {
            mark = malwareMarks.get(packageName);
        }
        if (mark == null) {
            getContext().getPackageManager().verifyPendingInstall(verificationId, PackageManager.VERIFICATION_ALLOW);
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(CLIENT_PACKAGE, "com.samsung.android.sm.security.ui.AppVerificationDialog"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PackageManager.EXTRA_VERIFICATION_ID, verificationId);
        intent.putExtra(VERIFICATION_EXTRA + "EXTRA_THREAT_PACKAGE_NAME", packageName);
        intent.putExtra(VERIFICATION_EXTRA + "EXTRA_THREAT_PACKAGE_VERSION", version);
        intent.putExtra(VERIFICATION_EXTRA + "EXTRA_THREAT_URL", mark.getAsString("url"));
        intent.putExtra(VERIFICATION_EXTRA + "EXTRA_THREAT_DETECTED_TIME", System.currentTimeMillis());
        getContext().startActivity(intent);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        switch (MATCHER.match(uri)) {
            case THREAT:
                table = "threat";
                break;
            case THREAT_PACKAGE:
                table = "threat";
                selection = DatabaseUtils.concatenateWhere(selection, "package_name=?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
                break;
            case AASA:
                table = "aasa";
                break;
            case HISTORY:
                table = "history";
                if (sortOrder == null) {
                    sortOrder = "_id";
                }
                break;
            case SCANNING_PROGRESS:
                table = "scanning_progress";
                break;
            case UPDATE_PROGRESS:
                table = "update_progress";
                break;
            case PREFERENCE:
                table = "preference";
                break;
            case PREFERENCE_KEY:
                table = "preference";
                selection = DatabaseUtils.concatenateWhere(selection, "key=?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
                break;
            default:
                Log.w(TAG, "query: unknown uri " + uri);
                return null;
        }
        Cursor cursor = db.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * service/<name>: starts that scan (a request while one runs joins it). preference/update/<key>:
     * stores the "value" entry. app_verification/<id>/<result>: answers the pending install.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (MATCHER.match(uri)) {
            case SERVICE:
                return startScan(uri.getLastPathSegment());
            case PREFERENCE_UPDATE:
                setPreference(uri.getLastPathSegment(), values == null ? null : values.getAsString("value"));
                return 1;
            case APP_VERIFICATION:
                return answerVerification(uri.getPathSegments());
            default:
                Log.w(TAG, "update: unknown uri " + uri);
                return 0;
        }
    }

    /** service/<name>: stops that scan if it runs. 1 for a known scan service, else 0. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != SERVICE || !isScanService(uri.getLastPathSegment())) {
            Log.w(TAG, "delete: unknown uri " + uri);
            return 0;
        }
        synchronized (this) {
            if (running != null && running.service.equals(uri.getLastPathSegment())) {
                handler.removeCallbacks(running);
                running = null;
                Log.i(TAG, "scan stopped");
            }
        }
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.w(TAG, "insert not supported " + uri);
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    public final boolean isScanService(String name) {
        return FOREGROUND_SCAN.equals(name) || BACKGROUND_SCAN.equals(name);
    }

    public final synchronized int startScan(String service) {
        if (!isScanService(service)) {
            Log.w(TAG, "unknown service " + service);
            return 0;
        }
        if (BACKGROUND_SCAN.equals(service) && !"true".equals(readPreference("permission_function_background_auto_scan_agreed"))) {
            Log.i(TAG, "daily scan not agreed");
            return 0;
        }
        if (running != null) {
            Log.i(TAG, "scan already running: " + running.service);
            return 1;
        }
        List<String> targets = new ArrayList<>();
        for (PackageInfo info : getContext().getPackageManager().getInstalledPackages(0)) {
            targets.add(info.packageName);
        }
        SQLiteDatabase w = db.getWritableDatabase();
        // Rows of packages that are gone no longer count.
        for (String table : new String[]{"threat", "aasa"}) {
            for (String pkg : readPackages(table)) {
                if (!targets.contains(pkg)) {
                    removeRow(table, pkg, null);
                }
            }
        }
        w.delete("history", null, null);
        for (String pkg : targets) {
            ContentValues row = new ContentValues();
            row.put("package_name", pkg);
            w.insert("history", null, row);
        }
        running = new Scan(service, targets);
        Log.i(TAG, service + " started over " + targets.size() + " packages");
        sendStatus(service, "started");
        reportProgress(service, null, 0, targets.size());
        handler.post(running);
        return 1;
    }

    /** One package of the scan: applies the rule to its threat and aasa rows. */
    public final void checkPackage(String pkg, String service) {
        ContentValues mark;
        boolean suspicious;
        synchronized (this) {
            mark = malwareMarks.get(pkg);
            suspicious = suspiciousMarks.contains(pkg);
        }
        if (mark != null) {
            putRow("threat", pkg, mark, service);
        } else {
            removeRow("threat", pkg, service);
        }
        if (suspicious) {
            putRow("aasa", pkg, new ContentValues(), service);
        } else {
            removeRow("aasa", pkg, service);
        }
    }

    public final synchronized void finishScan(Scan scan) {
        if (running != scan) {
            return;
        }
        running = null;
        setPreference("last_scan_time", String.valueOf(System.currentTimeMillis()));
        Log.i(TAG, scan.service + " completed");
        sendStatus(scan.service, "completed");
    }

    /** Inserts the row of a newly flagged package, or refreshes the details of a known one. */
    public final void putRow(String table, String pkg, ContentValues values, String service) {
        SQLiteDatabase w = db.getWritableDatabase();
        String[] args = new String[]{pkg};
        if (DatabaseUtils.queryNumEntries(w, table, "package_name=?", args) == 0) {
            ContentValues row = new ContentValues(values);
            row.put("package_name", pkg);
            if ("threat".equals(table)) {
                row.put("time", System.currentTimeMillis());
            }
            w.insert(table, null, row);
            onTableChanged(table, pkg, true, service);
        } else if (values.size() > 0 && w.update(table, values, "package_name=?", args) > 0) {
            getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_URI, table), null);
        }
    }

    public final void removeRow(String table, String pkg, String service) {
        if (db.getWritableDatabase().delete(table, "package_name=?", new String[]{pkg}) > 0) {
            onTableChanged(table, pkg, false, service);
        }
    }

    /**
     * Announces a change of the threat or aasa table. An aasa change made during a scan carries that
     * scan's name with status "started".
     */
    public final void onTableChanged(String table, String pkg, boolean added, String service) {
        getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_URI, table), null);
        Intent intent;
        if ("threat".equals(table)) {
            intent = new Intent(added ? ACTION_THREAT_PACKAGE_ADDED : ACTION_THREAT_PACKAGE_REMOVED);
            intent.putExtra(Intent.EXTRA_PACKAGE_NAME, pkg);
        } else {
            intent = new Intent(ACTION_AASA_DETECTION_UPDATE);
            if (service != null) {
                intent.putExtra(EXTRA_SERVICE_NAME, service);
                intent.putExtra(EXTRA_SERVICE_STATUS, "started");
            }
        }
        sendToClient(intent);
    }

    public final void forgetPackage(String pkg) {
        removeRow("threat", pkg, null);
        removeRow("aasa", pkg, null);
        db.getWritableDatabase().delete("history", "package_name=?", new String[]{pkg});
    }

    public final List<String> readPackages(String table) {
        List<String> packages = new ArrayList<>();
        try (Cursor cursor = db.getReadableDatabase().query(table, new String[]{"package_name"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                packages.add(cursor.getString(0));
            }
        }
        return packages;
    }

    /** Stores the scan's progress row and announces scanning_progress/<service>/<current>/<total>. */
    public final void reportProgress(String service, String pkg, int current, int total) {
        ContentValues row = new ContentValues();
        row.put("service_name", service);
        row.put("package_name", pkg);
        row.put("current", current);
        row.put("total", total);
        db.getWritableDatabase().insertWithOnConflict("scanning_progress", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        Uri uri = BASE_URI.buildUpon().appendPath("scanning_progress").appendPath(service)
                .appendPath(String.valueOf(current)).appendPath(String.valueOf(total)).build();
        getContext().getContentResolver().notifyChange(uri, null);
    }

    public final String readPreference(String key) {
        try (Cursor c = db.getReadableDatabase().query("preference", new String[]{"value"}, "key=?", new String[]{key}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public final void setPreference(String key, String value) {
        ContentValues row = new ContentValues();
        row.put("key", key);
        row.put("value", value);
        db.getWritableDatabase().insertWithOnConflict("preference", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_URI, "preference/update/" + key), null);
    }

    /** segments: app_verification, id, VERIFICATION_ALLOW or VERIFICATION_REJECT. */
    public final int answerVerification(List<String> segments) {
        int code;
        if ("VERIFICATION_ALLOW".equals(segments.get(2))) {
            code = PackageManager.VERIFICATION_ALLOW;
        } else if ("VERIFICATION_REJECT".equals(segments.get(2))) {
            code = PackageManager.VERIFICATION_REJECT;
        } else {
            Log.w(TAG, "unknown verification result " + segments.get(2));
            return 0;
        }
        try {
            getContext().getPackageManager().verifyPendingInstall(Integer.parseInt(segments.get(1)), code);
            return 1;
        } catch (SecurityException e) {
            Log.w(TAG, "verification not allowed", e);
            return 0;
        }
    }

    public final void sendStatus(String service, String status) {
        Intent intent = new Intent(ACTION_SERVICE_STATUS_CHANGED);
        intent.putExtra(EXTRA_SERVICE_NAME, service);
        intent.putExtra(EXTRA_SERVICE_STATUS, status);
        sendToClient(intent);
    }

    public final void sendToClient(Intent intent) {
        intent.setPackage(CLIENT_PACKAGE);
        getContext().sendBroadcast(intent);
    }

    /** A running scan: each run() checks one package on the main looper and posts the next. */
    public final class Scan implements Runnable {
        public final String service;
        public final List<String> targets;
        public int next;

        Scan(String service, List<String> targets) {
            this.service = service;
            this.targets = targets;
        }

        @Override
        public void run() {
            String pkg;
            synchronized (DeviceSecurityProvider.this) {
                if (running != this) {
                    return;
                }
                if (next >= targets.size()) {
                    finishScan(this);
                    return;
                }
                pkg = targets.get(next++);
            }
            checkPackage(pkg, service);
            reportProgress(service, pkg, next, targets.size());
            handler.post(this);
        }
    }

    public static final class EngineDb extends SQLiteOpenHelper {
        EngineDb(Context context) {
            super(context, "device_security_engine.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE threat (package_name TEXT PRIMARY KEY, threat_name TEXT, category INTEGER, risk INTEGER, url TEXT, time INTEGER)");
            db.execSQL("CREATE TABLE aasa (package_name TEXT PRIMARY KEY)");
            db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT)");
            db.execSQL("CREATE TABLE scanning_progress (service_name TEXT PRIMARY KEY, package_name TEXT, current INTEGER, total INTEGER)");
            db.execSQL("CREATE TABLE update_progress (service_name TEXT PRIMARY KEY, current INTEGER, total INTEGER)");
            db.execSQL("CREATE TABLE preference (key TEXT PRIMARY KEY, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
