/*
 * Runs a photo-similarity scan of DCIM folders through an SDK and passes its progress to
 * registered listeners. getInstance builds one shared object whose init sets the SDK options, scan
 * paths and scan types. The first listener added registers a media observer that marks the next
 * scan as forced, and removing the last listener tears down the timer, observer, receiver and
 * scanner and drops the instance. startScan arms a countdown timer that stops the scan when it
 * expires, then configures the scanner and starts a normal or forced scan. An SD card unmount or
 * eject stops the scan and notifies listeners.
 */
package app.cleanup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qihoo.cleandroid.sdk.PritaNia;
import com.qihoo.cleandroid.sdk.i.IHeifDecode;
import com.qihoo.cleandroid.sdk.i.IPhotoSimilar;
import com.qihoo.cleandroid.sdk.i.IPhotoSimilar.EnumPhotoSimilarType;
import com.qihoo.cleandroid.sdk.i.IPhotoSimilar.PhotoSimilarOption;
import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarCategory;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.io.File;
import java.util.ArrayList;

import app.context.SecurityPrefs;
import app.context.UniqueIdProvider;
import app.highcpu.contract.MediaImagesProvider;
import app.media.PhotoLoader;
import app.util5.StorageUtils;

public class PhotoCleaner {
    private static final String CACHE_PATH = "/storage/emulated/0/DCIM/";
    /**
     * Cache lifetimes passed to the scanner outside daily jobs: 10 × 60 × 1000 = 600000 ms for
     * expiry and 15 × 1000 = 15000 ms for the occur time.
     */
    public static long CACHE_EXPIRE_TIME = 10L * 60L * 1000L;
    public static long CACHE_OCCUR_TIME = 15L * 1000L;
    private static final String TAG = "TorreDorHelper";
    public static PhotoCleaner instance;
    /**
     * Static flag shared by every instance. getInstance clears it and forceRescan sets it. While
     * set, it shortens the scan timer and skips the cache settings in configureSimilar, and
     * cancelTimer clears it when a timer exists.
     */
    public static boolean dailyJob = false;
    /**
     * True when the next startScan must run a forced scan even if a scan is already running. The
     * constructor, the media observer and an expired daily-job timer set it, and it is cleared
     * once a forced scan starts.
     */
    public boolean forceScan;
    public CountDownTimer scanTimer;
    public ArrayList listeners;
    public ContentObserver externalObserver;
    public Context context;
    public BroadcastReceiver sdCardReceiver = null;
    public IPhotoSimilar similar;
    public IPhotoSimilar.UiCallback uiCallback;
    public PhotoSimilarOption option;
    public final int timeoutMillis = 60000;
    public final int tickMillis = 1000;
    /**
     * Index of the first similarTypes entry that addScanTypes adds to the options; entries at
     * lower indexes are not scanned.
     */
    public int startTypeIndex = EnumPhotoSimilarType.BEAUTIFY_PHOTO.getFlag();
    /**
     * Order matters: getCategory maps a category index into this array, and addScanTypes starts at
     * startTypeIndex.
     */
    public EnumPhotoSimilarType[] similarTypes = new EnumPhotoSimilarType[] {
            EnumPhotoSimilarType.OTHER,
            EnumPhotoSimilarType.BEAUTIFY_PHOTO,
            EnumPhotoSimilarType.CONTINUOUS_SHOOTING,
            EnumPhotoSimilarType.MORE_SHOOTING,
            EnumPhotoSimilarType.BLUR,
            EnumPhotoSimilarType.DARK_BRIGHT,
            EnumPhotoSimilarType.SIMPLE
    };

    /**
     * Receives scanner events, delivered by ScanCallback and by the SD card receiver.
     */
    public interface Listener {
        void onStorageUnmounted();

        void onScanProgress(int remaining, int progress, int percent, long estimateTime);

        void onScanFinishedAll();
    }

    public static boolean isDailyJob() {
        return dailyJob;
    }

    public static void setDailyJob(boolean dailyJob) {
        PhotoCleaner.dailyJob = dailyJob;
    }

    /**
     * Returns the shared instance, creating it with the first caller's context. Every call,
     * including one that reuses the instance, resets dailyJob to false.
     */
    public static synchronized PhotoCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoCleaner(context);
        }
        setDailyJob(false);
        return instance;
    }

    /**
     * Only drops the reference; callers must already have torn down the timer and registrations,
     * as removeListener does.
     */
    public static synchronized void releaseInstance() {
        instance = null;
    }

    /**
     * Duplicate listeners are ignored. The observer is registered only on the change from zero to
     * one listener, matching the teardown in removeListener when the count returns to zero.
     */
    public void addListener(Listener listener) {
        Log.i(TAG, "add listener " + listener.toString());
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            registerExternalObserver();
        }
    }

    /**
     * When the last listener leaves, the whole helper shuts down and the singleton is released, so
     * the next getInstance builds a new one that runs init again and starts with forceScan set.
     */
    public void removeListener(Listener listener) {
        Log.i(TAG, "remove listener " + listener.toString());
        listeners.remove(listener);
        if (listeners.size() == 0) {
            Log.i(TAG, "destroy");

            cancelTimer();
            unregisterExternalObserver();
            unregisterSdCardReceiver();
            if (similar != null) {
                similar.destroy();
                similar = null;
            }
            releaseInstance();
        }
    }

    /**
     * False when no scanner has been configured yet or after removeListener destroyed it.
     */
    public boolean isScanning() {
        boolean scanning = (similar != null && similar.isScanning());
        Log.i(TAG, "isScanning " + scanning);
        return scanning;
    }

    /**
     * Maps a scan type to its localized list title; types not listed, such as OTHER, give null.
     */
    public String getSimilarTypeName(EnumPhotoSimilarType type) {
        SemLog.d(TAG, "getSimilarTypeName : " + type);
        String typeName = null;
        switch (type) {
            case BEAUTIFY_PHOTO:
                typeName = context.getString(R.string.photo_similar_beauty_list_titlebar);
                break;
            case CONTINUOUS_SHOOTING:
                typeName = context.getString(R.string.photo_similar_continus_list_titlebar);
                break;
            case MORE_SHOOTING:
                typeName = context.getString(R.string.photo_similar_more_list_titlebar);
                break;
            case BLUR:
                typeName = context.getString(R.string.photo_similar_fuzzy_list_titlebar);
                break;
            case DARK_BRIGHT:
                typeName = context.getString(R.string.photo_similar_dark_bright_list_titlebar);
                break;
            case SIMPLE:
                typeName = context.getString(R.string.photo_similar_simple_list_titlebar);
                break;
            case SNAPSHOT:
                typeName = context.getString(R.string.photo_similar_snapshot_list_titlebar);
                break;
            default:
                break;
        }
        return typeName;
    }

    /**
     * A scan starts only if none is running or a forced scan is pending. The timer is created and
     * started before the scanner is configured, so a scan that never finishes is still stopped
     * when the timer ends.
     */
    public void startScan() {
        if (!isScanning() || forceScan) {
            // Locking on the class, as cancelTimer does, keeps timer replacement and cancellation
            // from interleaving.
            synchronized (PhotoCleaner.class) {
                createTimer();
                scanTimer.start();
            }
            // Each start queries the scanner interface again and sets the options and UI callback
            // on it.
            configureSimilar();
            if (forceScan) {
                similar.startForceScan();
                // Once this is cleared, only a media change, a new instance or an expired
                // daily-job timer requests the next forced scan.
                forceScan = false;
            } else {
                similar.startScan();
            }
            Log.i(TAG, "start scan");
        }
    }

    /**
     * Marks the run as a daily job before starting, which gives a 6 minute timer instead of 10 and
     * skips the cache settings.
     */
    public void forceRescan() {
        setDailyJob(true);
        startScan();
    }

    /**
     * Adapter given to the SDK so it can decode HEIF images through PhotoLoader, scaled to the
     * requested bounds.
     */
    public final IHeifDecode createHeifDecoder() {
        return (path, maxWidth, maxHeight) -> decodeBitmap(path, maxWidth, maxHeight);
    }

    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        return PhotoLoader.decodeScaledHeif(path, maxWidth, maxHeight);
    }

    /**
     * init runs before forceScan is set, so the first startScan on a new instance runs a forced
     * scan.
     */
    public PhotoCleaner(Context context) {
        listeners = new ArrayList();

        this.context = context;
        init();
        forceScan = true;
    }

    public final void init() {
        SemLog.d(TAG, "init");

        // SDK network use follows the stored WLAN consent setting, read once at init.
        PritaNia.setNetWorkEnable(SecurityPrefs.getInstance(context).isUseWlanAccepted());

        option = new PhotoSimilarOption();
        // The internal DCIM folder is always scanned; the SD card DCIM folder is added below only
        // if the card is mounted and that folder exists.
        option.addScanPath(CACHE_PATH);
        PritaNia.setAuthorCode("YOUR_AUTHOR_CODE");
        PritaNia.setUniqueId(new UniqueIdProvider(context).getOrCreateId());
        PritaNia.setPhotoSimilarUseCache(true);

        // Turn on SDK debug logging when the marker file is present
        try {
            File debugFile = new File(CACHE_PATH + ".sm_photo_clean_debug");
            if (debugFile.exists()) {
                PritaNia.setDebugLevel(2);
                PritaNia.setTagName("clear_sdk_photo");
            }
        } catch (Exception e) {
            // A failure here only loses debug logging; init continues.
            Log.e(TAG, "setDebug", e);
        }
        if (StorageUtils.isSdCardMounted(context)) {
            String externalSdCardPath = StorageUtils.getSdCardPath(context) + "/DCIM";
            Log.i(TAG, "path " + externalSdCardPath);
            // The unmount receiver is registered only when this folder is added to the scan paths.
            if (new File(externalSdCardPath).exists()) {
                option.addScanPath(externalSdCardPath);
                registerSdCardReceiver();
            }
        }
        PritaNia.setHeifDecode(createHeifDecoder());
        // Scan types are added once at init, so the options object reused by every startScan
        // carries them.
        addScanTypes();

        // One callback object is kept, so configureSimilar registers the same instance on every
        // scan.
        uiCallback = new ScanCallback();
    }

    /**
     * Does nothing while externalObserver is set. Changes arrive on the main looper and only set
     * forceScan, so the rescan happens at the next startScan rather than right away.
     */
    public final void registerExternalObserver() {
        if (context == null) {
            return;
        }
        if (externalObserver == null) {
            externalObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    forceScan = true;
                    Log.i(TAG, "mExternalObserver " + selfChange);
                }
            };
            Log.i(TAG, "registerContentObserver");
            context.getContentResolver().registerContentObserver(MediaImagesProvider.externalImagesUri,
                    true, externalObserver);
        }
    }

    /**
     * The receiver object is reused if it already exists, but it is registered again on every
     * call.
     */
    public final void registerSdCardReceiver() {
        if (sdCardReceiver == null) {
            sdCardReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    Log.i(TAG, action);
                    // On unmount or eject the running scan is stopped before listeners are told.
                    if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_EJECT.equals(action)) {
                        if (similar != null) {
                            similar.stop();
                        }

                        for (Listener listener : (ArrayList<Listener>) listeners) {
                            if (listener != null) {
                                listener.onStorageUnmounted();
                            }
                        }
                    }
                }
            };
        }
        Log.i(TAG, "registerSDCardStateChangReceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media mount broadcasts carry file: URIs, so without this data scheme the filter would
        // not match them.
        intentFilter.addDataScheme("file");
        context.registerReceiver(sdCardReceiver, intentFilter);
    }

    /**
     * Exceptions thrown when the receiver is not registered are logged and swallowed, so teardown
     * continues.
     */
    public final void unregisterSdCardReceiver() {
        try {
            if (sdCardReceiver != null) {
                context.unregisterReceiver(sdCardReceiver);
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.e("TorreDorHelper", e.getMessage());
        }
    }

    public void unregisterExternalObserver() {
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
    }

    /**
     * Replaces any existing timer. It runs 6 minutes (360000 ms) for a daily job, otherwise 10
     * minutes (600000 ms), and ticks every second. On expiry the scan is stopped; for a daily job
     * the scanner is also destroyed and the next scan is forced.
     */
    public final void createTimer() {
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        scanTimer = new CountDownTimer(
                dailyJob ? 6L * 60L * 1000L : 10L * 60L * 1000L,
                1000L
        ) {
            @Override
            public void onFinish() {
                Log.i(TAG, "Timer onFinish()");
                similar.stop();
                // dailyJob is read here, before cancelTimer below clears it.
                if (isDailyJob()) {
                    Log.i(TAG, "dialy job, photosimliar destoryed");
                    similar.destroy();
                    forceScan = true;
                }
                cancelTimer();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the seconds left rounded up, e.g. 59500 ms gives 59 + 1 = 60.
                Log.i(TAG, "onTick:" + (millisUntilFinished / 1000L + 1L));
            }
        };
    }

    /**
     * Also clears dailyJob, so a daily run ends when its scan finishes or its timer expires. Does
     * nothing if no timer exists.
     */
    public final void cancelTimer() {
        synchronized (PhotoCleaner.class) {
            if (scanTimer != null) {
                scanTimer.cancel();
                Log.i(TAG, "cancelTimer");
                if (dailyJob) {
                    dailyJob = false;
                }
                scanTimer = null;
            }
        }
    }

    /**
     * Adds every type from startTypeIndex to the end of similarTypes; if the index is past the
     * end, no type is added.
     */
    public final void addScanTypes() {
        for (int i = startTypeIndex; i < similarTypes.length; i++) {
            option.addScanType(similarTypes[i]);
        }
    }

    /**
     * Cache use and cache times are set only outside daily jobs; the options and the UI callback
     * are set for every scan.
     */
    public final void configureSimilar() {
        similar = (IPhotoSimilar) PritaNia.getInstance(context).queryInterface(IPhotoSimilar.class);
        if (!dailyJob) {
            similar.setUseCache(true);
            similar.setCacheExpireTime(CACHE_EXPIRE_TIME);
            similar.setCacheOccurTime(CACHE_OCCUR_TIME);
        }
        similar.setOption(option);
        similar.registerUiCallback(uiCallback);
    }

    /**
     * Returns null before any scan has configured the scanner. categoryIndex indexes similarTypes,
     * so it must be between 0 and 6.
     */
    public PhotoSimilarCategory getCategory(int categoryIndex) {
        SemLog.d(TAG, "getCategory :" + categoryIndex);
        if (similar == null) {
            SemLog.d(TAG, "IPhotoSimilar is null");
            return null;
        }
        return similar.getCategory(similarTypes[categoryIndex]);
    }

    /**
     * Passes scanner events on to the listeners. Only progress and completion are forwarded; the
     * other events are just logged.
     */
    public class ScanCallback implements IPhotoSimilar.UiCallback {

        public ScanCallback() {
        }

        @Override
        public void onScanStart() {
            Log.i(TAG, "onScanStart ");
        }

        @Override
        public void onScanProgress(int remaining, int progress, int percent, long estimateTime) {
            Log.i(TAG, "onScanProgress, totalFind : " + remaining + " processed : " + progress + " percent : " + percent + " timeRemaining : " + estimateTime);

            for (Listener listener : (ArrayList<Listener>) listeners) {
                if (listener != null) {
                    listener.onScanProgress(remaining, progress, percent, estimateTime);
                }
            }
        }

        @Override
        public void onScanFoundOneGroup(EnumPhotoSimilarType type) {
            Log.i(TAG, "onScanFoundOneGroup, type: " + type.getFlag());
        }

        @Override
        public void onScanFinishedAll() {
            Log.i(TAG, "onScanFinishedAll");
            for (Listener listener : (ArrayList<Listener>) listeners) {
                if (listener != null) {
                    listener.onScanFinishedAll();
                }
            }
            // Cancelling the timer after listeners are told also clears dailyJob.
            cancelTimer();
        }

        @Override
        public void onDeleteCompleted(boolean deleteSuccess) {
            Log.i(TAG, "onDeleteCompleted :" + deleteSuccess);
        }

        @Override
        public void onSelectStateChanged() {
            Log.i(TAG, "onSelectStateChanged ");
        }
    }
}
