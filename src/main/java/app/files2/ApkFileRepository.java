/*
 * Keeps a list of APK files found under either the SD card or the primary external storage, and
 * publishes a filtered view of it through LiveData. A load queries the media files table for APK
 * rows under the chosen root. It parses each archive with PackageManager into an ApkInfo, sorts
 * the list and posts it, then sends message 2 so the handler registers a content observer on the
 * kept cursor and a package add/remove receiver. Content changes, and package broadcasts for a
 * listed package, both queue message 1, which reloads after 500 ms. Loading, cleanup and
 * registration synchronize on the repository, and once cleanup has run, loads return at once.
 */
package app.files2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import app.category.item.MediaFile;
import app.common.MessageCallback;
import app.common.WeakMessageHandler;
import app.util5.AppManagerUtils;
import app.util5.StorageUtils;
import app.util5.TaskRunner;
import app.util6.SepGlobalCompat;

public class ApkFileRepository implements MessageCallback {

    /**
     * Cursor from the latest query. It stays open after the list is built so the content observer
     * can be registered on it, and is closed when the next load replaces it or in cleanup.
     */
    public Cursor cursor;
    /**
     * Chooses the root the query matches: true uses the path from StorageUtils.getSdCardPath,
     * false uses the primary external storage directory.
     */
    public boolean useExternalStorage;
    /**
     * Sorted, unfiltered result of the last load. It is null until the first load finishes, which
     * makes reloadApks query instead of refiltering.
     */
    public ArrayList apkList;
    public final Context context;
    /**
     * 0 keeps every entry, 1 keeps entries whose isUpdatable is true, and any other value keeps
     * those where it is false; see getFilteredList.
     */
    public int filterMode;
    public PackageManager packageManager;
    /**
     * Delivers message 1 (reload) and message 2 (register observer and receiver) to handleMessage.
     */
    public final WeakMessageHandler handler = new WeakMessageHandler(this);
    /**
     * Receives each filtered list, through postValue from loadApkList and setValue from
     * reloadApks.
     */
    public final MutableLiveData apkListLiveData;
    /**
     * Set by cleanup, so a load that runs after it registers nothing again.
     */
    public boolean destroyed;

    /**
     * Content changes reported through this observer are collapsed into one delayed reload by
     * scheduleRefresh.
     */
    public ContentObserver observer = new CursorObserver((selfChange) -> scheduleRefresh(selfChange));
    public final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && (action.equals("android.intent.action.PACKAGE_REMOVED") || action.equals("android.intent.action.PACKAGE_ADDED"))) {
                Uri uri = intent.getData();
                // The data URI of a package broadcast has the form package:<name>, so its
                // scheme-specific part is the package name; a missing URI passes null on.
                String pkg = uri != null ? uri.getSchemeSpecificPart() : null;
                dispatchPackageChange(ApkFileRepository.this, pkg, action);
            }
        }
    };

    public ApkFileRepository(Application application) {
        this.context = application.getApplicationContext();
        apkListLiveData = new MutableLiveData();
        this.packageManager = context.getPackageManager();
    }

    public static void dispatchPackageChange(ApkFileRepository repository, String pkg, String action) {
        repository.onPackageChanged(pkg, action);
    }

    /**
     * True when the entry's updatable flag equals the wanted value, so wantUpdatable false keeps
     * only entries whose flag is false.
     */
    public static boolean matchesFilter(boolean wantUpdatable, ApkInfo apkInfo) {
        return wantUpdatable == apkInfo.isUpdatable();
    }

    /**
     * Called through TaskRunner from reloadApks. It holds the repository lock for the whole load,
     * so cleanup and handler registration cannot interleave with it.
     */
    private void loadApkList() {
        synchronized (this) {
            if (destroyed) {
                return;
            }
            ArrayList newList = new ArrayList();

            final String[] PROJECTION = new String[] {"_data"};
            // The LIKE argument is the storage root followed by %, so only APK rows whose _data
            // path starts with that root are returned.
            final String selection = MediaFile.getApkSelection() + " AND (_data LIKE ?)";
            String[] selectionArgs;

            if (useExternalStorage) {
                String sdCardPath = StorageUtils.getSdCardPath(context);
                selectionArgs = new String[]{sdCardPath + "%"};
            } else {
                String primaryStorageExternalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                selectionArgs = new String[]{primaryStorageExternalPath + "%"};
            }

            Cursor newCursor = context.getContentResolver().query(
                    MediaFile.filesUri,
                    PROJECTION,
                    selection,
                    selectionArgs,
                    null
            );

            // The previous cursor is closed only after the new query returns, and the new one is
            // kept in the field instead of being closed after reading.
            if (cursor != null) {
                cursor.close();
            }
            cursor = newCursor;

            if (cursor != null && !cursor.isClosed()) {
                // isClosed is checked on every step so the loop stops if the cursor has been
                // closed.
                while (!cursor.isClosed() && cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndex("_data");
                    String path = cursor.getString(columnIndex);
                    if (path != null && path.length() > 0) {
                        // parseApk returns null for files that no longer exist or whose archive
                        // has no application info, and those rows are dropped here.
                        Optional.ofNullable(parseApk(path)).ifPresent(newList::add);
                    } else {
                        Log.i("ApkFileRepo", "loadApkListData() path is null or path.length() <= 0");
                    }
                }
            } else {
                Log.i("ApkFileRepo", "loadApkListData() cursor is null");
            }

            // Sorting happens before filtering, so every filtered view keeps this order.
            newList.sort(new ApkSizeComparator());
            apkList = newList;

            // postValue can be called from any thread, unlike setValue.
            apkListLiveData.postValue(getFilteredList());

            // Registers the content observer and the package receiver
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Each call removes any pending reload and queues a new one 500 ms out, so a burst of changes
     * ends in one reload 500 ms after the last of them.
     */
    private void scheduleRefresh(boolean selfChange) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 1;
            handler.removeMessages(1);
            handler.sendMessageDelayed(message, 500L);
        }
    }

    public static String packageNameOf(ApkInfo apkInfo) {
        return apkInfo.getPackageName();
    }

    /**
     * Objects.equals lets null match null, so a broadcast without a package name matches damaged
     * entries, which carry no package name either.
     */
    public static boolean equalsPackage(String packageName1, String packageName2) {
        return Objects.equals(packageName1, packageName2);
    }

    /**
     * Runs through TaskRunner from destroy. Removing message 2 stops a queued registration from
     * undoing the unregistration that follows.
     */
    private void cleanup() {
        synchronized(this) {
            destroyed = true;
            handler.removeMessages(2);
            unregisterReceiver();

            Cursor cursor = this.cursor;
            if (cursor != null) {
                unregisterObserver(cursor);
                this.cursor.close();
            }

        }
    }

    /**
     * Reads apkList once into a local so one call works on a single list. Mode 0 returns that list
     * itself, not a copy, while other modes build a new list. Example: in mode 2, entries with
     * flags true and false leave only the false one.
     */
    public final ArrayList getFilteredList() {
        ArrayList<ApkInfo> apks = apkList;
        if (apks == null) {
            return new ArrayList<>();
        } else if (filterMode == 0) {
            return apks;
        } else {
            boolean wantUpdatable = filterMode == 1;
            return (ArrayList) apks.stream()
                    .filter(apk -> matchesFilter(wantUpdatable, apk))
                    .collect(Collectors.toCollection(ArrayList::new));
        }
    }

    @Override
    public void handleMessage(Message message) {
        SemLog.d("ApkFileRepo", "handleMessage : " + message.what);
        int what = message.what;
        // Message 1 forces a reload with the current filter mode. Message 2 registers on whatever
        // cursor the last load left in the field, and other codes are ignored.
        if (what != 1) {
            if (what == 2) {
                synchronized (this) {
                    registerObserver(this.cursor);
                    registerReceiver();
                }
            }
        } else {
            reloadApks(filterMode, true);
        }
    }

    /**
     * Only stores the choice for the next load that queries. The returned LiveData is the one
     * every load publishes to.
     */
    public MutableLiveData setUseExternalStorage(boolean value) {
        useExternalStorage = value;
        return apkListLiveData;
    }

    /**
     * Returns an ApkInfo for a readable archive, a placeholder for one PackageManager cannot
     * parse, or null when the file is missing or the parse yields no application info.
     */
    public final ApkInfo parseApk(String filePath) {
        ApkInfo apkInfo = null;
        File file = new File(filePath);
        if (!file.exists()) {
            Log.i("ApkFileRepo", "File has been deleted, MediaProvider hasn't updated db! apk: " + filePath);
            return null;
        }
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, 0);
        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            String packageName = packageInfo.packageName;
            boolean isInstalled = AppManagerUtils.isPackageInstalled(context, packageName);
            if (applicationInfo != null) {
                // An ApplicationInfo from getPackageArchiveInfo has no source location, so both
                // dirs are pointed at the archive before its icon and label are loaded.
                applicationInfo.sourceDir = filePath;
                applicationInfo.publicSourceDir = filePath;
                Drawable appIconForTrayInfo = SepGlobalCompat.getAppIconForTrayInfo(packageManager, applicationInfo, SepGlobalCompat.getOne());
                String labelStr = applicationInfo.loadLabel(packageManager).toString();
                long fileLength = file.length();
                long longVersionCode = packageInfo.getLongVersionCode();
                String versionName = packageInfo.versionName;

                // Follows ApkInfo's constructor order: the file length goes in the dateModified
                // slot, the version code in the size slot, and the installed check in the
                // updatable slot.
                return new ApkInfo(
                        appIconForTrayInfo,
                        labelStr,
                        filePath,
                        packageName,
                        fileLength,
                        versionName,
                        longVersionCode,
                        false,
                        isInstalled
                );
            } else {
                Log.i("ApkFileRepo", "appInfo is null, apk: " + filePath);
            }
        } else {
            Log.i("ApkFileRepo", "Parse package error, bad apk: " + filePath);
            // Placeholder entry: the file name as label, no package name, the damaged-apk text as
            // version name and -1 in the size slot, which ApkSizeComparator uses to sort it last.
            Drawable drawable = context.getDrawable(R.drawable.c_storage_app_android_icon);
            // Requires a regular file, so a path that has become a directory or has disappeared
            // returns null.
            if (file.exists() && file.isFile()) {
                apkInfo = new ApkInfo(
                        drawable,
                        file.getName(),
                        filePath,
                        null,
                        file.length(),
                        context.getString(R.string.unknow_damaged_apk),
                        -1,
                        false,
                        false
                );
            }
        }

        return apkInfo;
    }

    /**
     * Starts a fresh query through TaskRunner when force is set or no list has been loaded yet.
     * Otherwise the stored list is refiltered with the new mode and set directly, so that branch
     * must run on the main thread as setValue requires. The copy makes the value a distinct list
     * even when mode 0 returns apkList itself.
     */
    public void reloadApks(int filterMode, boolean force) {
        this.filterMode = filterMode;
        SemLog.d("ApkFileRepo", "loadApkListData");
        if (apkList == null || force) {
            TaskRunner.getInstance().execute(() -> loadApkList());
        } else {
            apkListLiveData.setValue(new ArrayList<>(getFilteredList()));
        }
    }

    /**
     * Reloads only when the broadcast's package is among the loaded entries, delayed and collapsed
     * the same way as scheduleRefresh; changes to unlisted packages are ignored.
     */
    public final void onPackageChanged(String pkg, String action) {
        SemLog.d("ApkFileRepo", "package changed : " + pkg + ", action : " + action);
        Collection<ApkInfo> apks = apkList;
        if (apks != null && apks
                .stream()
                .map(ApkFileRepository::packageNameOf)
                .anyMatch(name -> equalsPackage(pkg, name))
                && handler != null) {
            Message message = Message.obtain();
            message.what = 1;
            handler.removeMessages(1);
            handler.sendMessageDelayed(message, 500);
        }
    }

    /**
     * If registration throws, the cursor is closed, and it stays in the field until the next load
     * or cleanup replaces or closes it.
     */
    public final void registerObserver(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.registerContentObserver(this.observer);
            } catch (RuntimeException e) {
                cursor.close();
                SemLog.e("ApkFileRepo", "register content observer error");
            }
        }

    }

    /**
     * Matches only broadcasts whose data uses the package scheme; without addDataScheme, package
     * added and removed broadcasts would not match the filter.
     */
    public final void registerReceiver() {
        SemLog.d("ApkFileRepo", "register receiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addDataScheme("package");
        if (context != null) {
            context.registerReceiver(this.packageReceiver, filter);
        }

    }

    public void start() {
        SemLog.d("ApkFileRepo", "start");
    }

    /**
     * Drops any pending reload at once and leaves the rest of teardown to cleanup, run through
     * TaskRunner.
     */
    public void destroy() {
        handler.removeMessages(1);
        TaskRunner.getInstance().execute(() -> cleanup());
    }

    /**
     * Errors from unregistering are logged and ignored so cleanup can still close the cursor.
     */
    public final void unregisterObserver(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.unregisterContentObserver(observer);
            } catch (RuntimeException e) {
                SemLog.e("ApkFileRepo", "unregister content observer error");
            }
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, and that case is logged and
     * ignored.
     */
    public final void unregisterReceiver() {
        try {
            if (context != null) {
                context.unregisterReceiver(packageReceiver);
            }
        } catch (Exception e) {
            Log.w("ApkFileRepo", "Receiver not registered", e);
        }
    }

    /**
     * Used for sorting apk
     */
    public static class ApkSizeComparator implements Serializable, Comparator {

        /**
         * Entries with a negative size value, the damaged placeholders from parseApk, go after all
         * others. When both or neither are negative, they are ordered by getDateModified, largest
         * first. Example: sizes 5 and -1 give valid1 0 and valid2 1, a sum of 1, so the result is
         * -1 and the first entry sorts ahead. Values 10 and 20 from getDateModified give
         * Long.compare(20, 10) = 1, which puts the 20 first.
         */
        public int compareBySize(ApkInfo apkInfo1, ApkInfo apkInfo2) {
            int valid1 = apkInfo1.getSize() < 0 ? 1 : 0;
            int valid2 = apkInfo2.getSize() < 0 ? 1 : 0;
            if ((valid1 + valid2) != 1) {
                return Long.compare(apkInfo2.getDateModified(), apkInfo1.getDateModified());
            }
            return valid1 == 1 ? 1 : -1;
        }

        @Override
        public int compare(Object first, Object second) {
            return compareBySize((ApkInfo) first, (ApkInfo) second);
        }
    }
}
