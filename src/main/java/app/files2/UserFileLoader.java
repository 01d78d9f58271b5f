package app.files2;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.category.item.SizeInfo;
import app.theme.ThemeManager;
import app.util5.RarelyUsedAppUtils;
import app.util5.StorageUtils;

import com.samsung.android.sm.common.data.AppData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sums the media store's file sizes per user-file category (1 images, 2 videos, 3 audio,
 * 4 documents, 7 APK files) on the primary storage, or on the SD card in USB/SD mode, with 9 the
 * rarely used apps' sizes and 8 the theme store's items (0 without its service). Each
 * category's total is delivered to getState() as it is ready; getFiles() gets the whole list at the
 * end.
 */
public class UserFileLoader {
    private static final String TAG = "UserFileLoader";
    private static final String DOCUMENT_SELECTION = "(" + MediaStore.Files.FileColumns.MIME_TYPE + " LIKE 'application/%'"
            + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + " LIKE 'text/%')"
            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + " != 'application/vnd.android.package-archive'";
    private final Application application;
    private final MutableLiveData<SizeInfo> state = new MutableLiveData<>();
    private final MutableLiveData<List<SizeInfo>> files = new MutableLiveData<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<SizeInfo> pendingFiles;

    public UserFileLoader(Application application) {
        this.application = application;
    }

    public LiveData<SizeInfo> getState() {
        return state;
    }

    public LiveData<List<SizeInfo>> getFiles() {
        return files;
    }

    public void load(boolean isUsbMode) {
        executor.execute(() -> loadSizes(isUsbMode));
    }

    private void loadSizes(boolean isUsbMode) {
        String root = isUsbMode ? StorageUtils.getSdCardPath(application)
                : Environment.getExternalStorageDirectory().getAbsolutePath();
        List<SizeInfo> result = new ArrayList<>();
        Uri filesUri = MediaStore.Files.getContentUri("external");
        result.add(post(1, sum(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, root)));
        result.add(post(2, sum(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, root)));
        result.add(post(3, sum(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, root)));
        result.add(post(4, sum(filesUri, DOCUMENT_SELECTION, root)));
        result.add(post(7, sum(filesUri, MediaStore.Files.FileColumns.DATA + " LIKE '%.apk'", root)));
        long apps = 0L;
        for (Object app : new RarelyUsedAppUtils().getRarelyUsedAppList(application)) {
            apps += ((AppData) app).getLaunchTime(); // createAppData keeps the app's size there
        }
        result.add(post(9, apps));
        pendingFiles = result;
        loadThemes();
    }

    private void loadThemes() {
        List<SizeInfo> result = pendingFiles;
        Intent intent = new Intent().setComponent(new ComponentName("com.samsung.android.themecenter",
                "com.samsung.android.thememanager.ThemeManagerService"));
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ThemeManager manager = ThemeManager.Stub.asInterface(service);
                executor.execute(() -> {
                    long total = 0L;
                    if (manager != null) {
                        for (Object item : new ThemeFileLoader(application, manager).collectThemes()) {
                            total += ((ThemeItem) item).getSize();
                        }
                    }
                    result.add(post(8, total));
                    files.postValue(result);
                    application.unbindService(this);
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!application.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            result.add(post(8, 0L));
            files.postValue(result);
        }
    }

    private SizeInfo post(int category, long size) {
        SizeInfo info = new SizeInfo(category, size);
        // Set on the main thread one by one: postValue would keep only the last category.
        mainHandler.post(() -> state.setValue(info));
        return info;
    }

    private long sum(Uri uri, String selection, String root) {
        if (root == null) {
            return 0L;
        }
        String where = MediaStore.MediaColumns.DATA + " LIKE ?" + (selection == null ? "" : " AND " + selection);
        long total = 0L;
        ContentResolver resolver = application.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.SIZE}, where,
                new String[]{root + "/%"}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                total += cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "size query failed: " + e.getMessage());
        }
        return total;
    }
}
