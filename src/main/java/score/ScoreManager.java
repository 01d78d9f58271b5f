package score;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.score.data.OptData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.score.listener.IndexListener;
import app.score.listener.ListListener;
import app.score.listener.OptDataListener;
import app.score.worker.AbnormalBatteryOptWorker;
import app.score.worker.AbnormalMemoryOptWorker;
import app.score.worker.BgRunningAppScoreWorker;
import app.score.worker.BlockCallMsgOptWorker;
import app.score.worker.CrashAppScoreWorker;
import app.score.worker.DataUsageOptWorker;
import app.score.worker.FindMyMobileOptWorker;
import app.score.worker.IncompatibleAppsOptWorker;
import app.score.worker.JunkScoreWorker;
import app.score.worker.ScoreWorker;
import app.score.worker.SecurityScoreWorker;
import scanconfig.ScanItemIds;

/**
 * Runs the dashboard score cards (one ScoreWorker per item type of ScanItemIds.fullScanIds that
 * has one) on one background thread and reports to the registered listeners on the main thread:
 * each card's OptData through OptDataListener (onOptRemoved after a scan, onOptAdded after an
 * automatic fix, onOptChanged after a fix from the user's list), and the end of a whole scan
 * (IndexListener.onItemEnd) or automatic fix (IndexListener.onItemStart) with the request type.
 * Request types below 3000 (such as 2001) are scans, 3000 and above fixes.
 */
public class ScoreManager {
    private static final String TAG = "Dc.ScoreManager";
    private static final int DEFAULT_SCAN = 2001;
    private static final int DEFAULT_FIX = 3000;
    private static ScoreManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<OptDataListener> dataListeners = new CopyOnWriteArrayList<>();
    private final List<IndexListener> indexListeners = new CopyOnWriteArrayList<>();
    private SparseArray<ScoreWorker> workers;
    private volatile int pendingFixes;

    private final OptDataListener dispatcher = new OptDataListener() {
        @Override
        public void onOptAdded(OptData data) {
            mainHandler.post(() -> dataListeners.forEach(l -> l.onOptAdded(data)));
        }

        @Override
        public void onOptRemoved(OptData data) {
            mainHandler.post(() -> dataListeners.forEach(l -> l.onOptRemoved(data)));
        }

        @Override
        public void onOptChanged(OptData data) {
            mainHandler.post(() -> dataListeners.forEach(l -> l.onOptChanged(data)));
        }
    };

    private ScoreManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScoreManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScoreManager(context);
        }
        return instance;
    }

    /** Built on the worker thread on first use, in fullScanIds order. */
    private SparseArray<ScoreWorker> getWorkers() {
        if (workers == null) {
            workers = new SparseArray<>();
            for (int type : ScanItemIds.fullScanIds) {
                ScoreWorker worker = createWorker(type);
                if (worker != null) {
                    workers.put(type, worker);
                }
            }
        }
        return workers;
    }

    private ScoreWorker createWorker(int type) {
        switch (type) {
            case 1110:
                return new BgRunningAppScoreWorker(context, dispatcher);
            case 1210:
                return new JunkScoreWorker(context, dispatcher);
            case 2210:
                return new SecurityScoreWorker(context, dispatcher);
            case 2410:
                return new AbnormalBatteryOptWorker(context, dispatcher);
            case 2510:
                return new CrashAppScoreWorker(context, dispatcher);
            case 2610:
                return new AbnormalMemoryOptWorker(context, dispatcher);
            case 2710:
                return new IncompatibleAppsOptWorker(context, dispatcher);
            case 3110:
                return new BlockCallMsgOptWorker(context, dispatcher);
            case 3210:
                return new DataUsageOptWorker(context, dispatcher);
            case 3310:
                return new FindMyMobileOptWorker(context, dispatcher);
            default:
                return null;
        }
    }

    // ---- listeners (either may be null)

    public void registerListener(OptDataListener dataListener, IndexListener indexListener) {
        if (dataListener != null && !dataListeners.contains(dataListener)) {
            dataListeners.add(dataListener);
        }
        if (indexListener != null && !indexListeners.contains(indexListener)) {
            indexListeners.add(indexListener);
        }
    }

    public void unregisterListener(OptDataListener dataListener, IndexListener indexListener) {
        dataListeners.remove(dataListener);
        indexListeners.remove(indexListener);
    }

    // ---- requests

    public void requestScan(int type) {
        executor.execute(() -> {
            SparseArray<ScoreWorker> all = getWorkers();
            for (int i = 0; i < all.size(); i++) {
                ScoreWorker worker = all.valueAt(i);
                try {
                    worker.resetOptData();
                    worker.scan(type);
                } catch (Exception e) {
                    Log.w(TAG, "scan " + all.keyAt(i), e);
                }
            }
            mainHandler.post(() -> indexListeners.forEach(l -> l.onItemEnd(type)));
        });
    }

    public void requestFix(int type) {
        pendingFixes++;
        executor.execute(() -> {
            SparseArray<ScoreWorker> all = getWorkers();
            for (int i = 0; i < all.size(); i++) {
                try {
                    all.valueAt(i).autoFix(type);
                } catch (Exception e) {
                    Log.w(TAG, "fix " + all.keyAt(i), e);
                }
            }
            pendingFixes--;
            mainHandler.post(() -> indexListeners.forEach(l -> l.onItemStart(type)));
        });
    }

    /** True from a fix request until it has run. */
    public boolean isAutoFixing() {
        return pendingFixes > 0;
    }

    /** How many score cards this device has. */
    public int getOptCount() {
        int count = 0;
        for (int type : ScanItemIds.fullScanIds) {
            if (hasCard(type)) {
                count++;
            }
        }
        return count;
    }

    private static boolean hasCard(int type) {
        switch (type) {
            case 1110: case 1210: case 2210: case 2410: case 2510: case 2610: case 2710: case 3110: case 3210: case 3310:
                return true;
            default:
                return false;
        }
    }

    /** A scan or a fix, by the request type. */
    public void startAction(int type) {
        if (type < DEFAULT_FIX) {
            requestScan(type);
        } else {
            requestFix(type);
        }
    }

    public void requestScanDelayed(long delayMillis) {
        mainHandler.postDelayed(() -> requestScan(DEFAULT_SCAN), delayMillis);
    }

    public void requestFixDelayed(long delayMillis) {
        mainHandler.postDelayed(() -> requestFix(DEFAULT_FIX), delayMillis);
    }

    /**
     * Fixes the chosen entries of one card. The list may hold AppData, PkgUid or package names;
     * the card gets PkgUids (its fix and OptData.removeApps read each entry as one).
     */
    public void requestManualFix(int itemType, ArrayList<?> items) {
        ArrayList apps = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof AppData) {
                apps.add(((AppData) item).toPkgUid());
            } else if (item instanceof PkgUid) {
                apps.add(item);
            } else if (item instanceof String) {
                apps.add(new AppData((String) item).toPkgUid());
            }
        }
        executor.execute(() -> {
            ScoreWorker worker = getWorkers().get(itemType);
            if (worker instanceof ListListener) {
                ((ListListener) worker).onListUpdated(apps);
            } else {
                Log.w(TAG, "no card for " + itemType);
            }
        });
    }
}
