/*
 * Drives the performance dashboard card from three features: low heat mode, processing speed and
 * enhanced CPU. The summary and the launch intent each pick the first available feature in that
 * order. The enabled switch always mirrors enhanced CPU, and setActive writes to it. While the
 * card is active, three content observers, one per feature URI, re-run updateWithData on the main
 * thread whenever a setting changes; onActive registers them and onInactive removes them.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.lowheat.LowHeatMode;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import selberix.EnhancedCpuManager;
import selberix.ProcessingSpeedManager;

public class PerformanceLiveData extends DashboardCategory {

    public final EnhancedCpuManager enhancedCpuStatus;
    public final LowHeatMode performanceStatus;
    public final ProcessingSpeedManager processingSpeedStatus;

    public ContentObserver cpuObserver;
    public ContentObserver speedObserver;
    public ContentObserver heatObserver;

    public PerformanceLiveData(Context context) {
        super(context);
        // The three managers below are built from this context.
        this.context = context;
        enhancedCpuStatus = new EnhancedCpuManager(this.context);
        performanceStatus = new LowHeatMode(this.context);
        processingSpeedStatus = new ProcessingSpeedManager(this.context);
    }

    /**
     * The card shows when any one of the three features is available.
     */
    @Override
    public boolean isVisible() {
        return LowHeatMode.isActive() ||
                EnhancedCpuManager.isSupported() ||
                ProcessingSpeedManager.isSupported();
    }

    @Override
    public void setLayoutType() {
        state.setScore(0);
    }

    @Override
    public void setSortType() {
        state.setType(13);
    }

    @Override
    public void updateWithData(OptData data) {
        String summary = getSummary();
        state.setTitle(summary);
        // The switch state is read from enhanced CPU alone, whatever feature supplied the summary.
        state.setEnabled(enhancedCpuStatus.isEnabled());
        postValue(state);
    }

    @Override
    public void loadData() {
        refreshSummary();
    }

    /**
     * Low heat mode wins over processing speed; when only enhanced CPU is available, no intent is
     * built and null is returned.
     */
    public final Intent createLaunchIntent() {
        if (LowHeatMode.isActive()) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_PERFORMANCE_OPTIMIZATION");
            intent.putExtra("from_scoreboard", true);
            return intent;
        } else if (ProcessingSpeedManager.isSupported()) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_ENHANCED_PROCESSING");
            intent.putExtra("from_scoreboard", true);
            return intent;
        }
        return null;
    }

    /**
     * Checked in order: low heat mode, then processing speed, then enhanced CPU; with none
     * available the summary is an empty string.
     */
    public final String getSummary() {
        if (LowHeatMode.isActive()) {
            return performanceStatus.getSummary();
        } else if (ProcessingSpeedManager.isSupported()) {
            return processingSpeedStatus.getModeLabel();
        } else if (EnhancedCpuManager.isSupported()) {
            return context.getString(R.string.enhanced_cpu_summary);
        } else {
            return "";
        }
    }

    /**
     * Each observer is created only when its field is null, and each registration sits in its own
     * try block, so a failure for one URI is logged and the other two are still registered.
     * Calling this twice without unregisterObservers in between registers the same observer
     * instances again, which is why onActive and onInactive keep the calls paired.
     */
    public final void registerObservers() {
        if (cpuObserver == null) {
            // Callbacks run on the main looper and rebuild the card from the current feature
            // state, ignoring which URI changed.
            cpuObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    updateWithData(null);
                }
            };
        }
        try {
            context.getContentResolver().registerContentObserver(enhancedCpuStatus.getUri(),
                    true, cpuObserver);
        } catch (Exception e) {
            Log.w("DashBoard.CategoryLiveData", "EnhancedCpu err", e);
        }


        if (speedObserver == null) {
            speedObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    updateWithData(null);
                }
            };
        }
        try {
            context.getContentResolver().registerContentObserver(
                    processingSpeedStatus.getModeUri(), true, speedObserver);
        } catch (Exception e) {
            Log.w("DashBoard.CategoryLiveData", "ProcessingSpeed err", e);
        }

        if (heatObserver == null) {
            heatObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    updateWithData(null);
                }
            };
        }
        try {
            context.getContentResolver().registerContentObserver(
                    performanceStatus.getUri(), true, heatObserver);
        } catch (Exception e) {
            Log.w("DashBoard.CategoryLiveData", "ProcessingSpeed err", e);
        }
    }

    /**
     * Each field is reset to null after removal, even when unregistering throws, so the next
     * registerObservers builds fresh observers.
     */
    public final void unregisterObservers() {
        if (cpuObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(cpuObserver);
            } catch (Exception e) {
                Log.w("DashBoard.CategoryLiveData", "EnhancedCpu err", e);
            }
            cpuObserver = null;
        }
        if (speedObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(speedObserver);
            } catch (Exception e) {
                Log.w("DashBoard.CategoryLiveData", "ProcessingSpeed err", e);
            }
            speedObserver = null;
        }
        if (heatObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(heatObserver);
            } catch (Exception e) {
                Log.w("DashBoard.CategoryLiveData", "Low heat mode err", e);
            }
            heatObserver = null;
        }
    }

    public final void refreshSummary() {
        updateWithData(null);
    }

    /**
     * True only when enhanced CPU is the sole feature available, the same case in which the
     * summary is the enhanced CPU text and createLaunchIntent returns null.
     */
    @Override
    public boolean isSupported() {
        return !LowHeatMode.isActive()
                && !ProcessingSpeedManager.isSupported()
                && EnhancedCpuManager.isSupported();
    }

    @Override
    public void setActive(boolean active) {
        enhancedCpuStatus.setEnabled(active);
    }

    @Override
    public void onActive() {
        super.onActive();
        registerObservers();
    }

    @Override
    public void onInactive() {
        // Observers are removed before the superclass is told the card went inactive, mirroring
        // onActive, which registers after super.
        unregisterObservers();
        super.onInactive();
    }

    @Override
    public Intent createIntent() {
        return createLaunchIntent();
    }
}
