/*
 * Sets up each process of the application. attachBaseContext stores the base context and runs
 * startup property setup before the framework attaches it. onCreate then records the Application
 * in AppContextHolder and calls initializeApp, which branches on the process name. In the main
 * process, a content observer on three system display settings asks the widget service for a
 * delayed update, and densityDpi keeps the last seen screen density so a configuration change can
 * resize cached icons. onTrimMemory drops caches as memory pressure rises, and the class also
 * supplies the WorkManager configuration.
 */
package com.samsung.android.sm.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.util.SemLog;

import app.cleaner.sdk.SelmeVioSdkUtils;
import app.context.AppContextHolder;
import app.logging2.ClickStreamLogger;
import app.logging4.DiagMonLogger;
import app.logging4.SaLogger;
import app.resources.IafdCore;
import app.util2.AutoCalibrationSdkUtil;
import notification.NotificationChannels;
import app.util5.ActivityEmbeddingHelper;
import app.util5.AppIconLoader;
import app.util5.AppLabelCache;
import app.util5.AppUtils;
import app.util5.DeviceInfoUtils;
import app.util6.DeviceFeatures;
import widget2.SMWidgetUtils;

public class SmApplication extends Application implements androidx.work.Configuration.Provider {
    /**
     * Created with the instance, so it already exists when attachBaseContext calls initialize,
     * before onCreate runs.
     */
    public final DeviceFeatures startupTasks = new DeviceFeatures();
    /**
     * Last screen density seen. It stays 0 until updateDensity runs during main-process setup, and
     * isDensityChanged overwrites it afterwards.
     */
    public int densityDpi;
    /**
     * The handler is bound to the main looper, so onChange runs on the main thread. The widget
     * service is started only when at least one widget exists.
     */
    public final ContentObserver wallPaperChangedObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            Log.i("SmApplication", "wallPaperChangedObserver.");
            if (SMWidgetUtils.hasAnyWidget(SmApplication.this.getApplicationContext())) {
                SMWidgetUtils.startWidgetService(SmApplication.this.getApplicationContext(), "com.samsung.android.sm.DELAYED_WIDGET_UPDATE");
            }
        }
    };

    @Override // androidx.work.Configuration.Provider
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // Level 4 is android.util.Log.INFO. The job ID range keeps the JobScheduler IDs that
        // WorkManager assigns between 50016001 and 50018001.
        return new androidx.work.Configuration.Builder().setMinimumLoggingLevel(4).setJobSchedulerJobIdRange(50016001, 50018001).build();
    }

    @Override // android.content.ContextWrapper
    public void attachBaseContext(Context context) {
        SemLog.i("SmApplication", "attachBaseContext");
        // The raw base context is stored before super.attachBaseContext and before initialize;
        // onCreate later replaces it with the Application itself.
        AppContextHolder.setAppContext(context);
        initialize();
        super.attachBaseContext(context);
    }

    public void initialize() {
        this.startupTasks.initSystemProperties();
    }

    public final void updateDensity() {
        this.densityDpi = getResources().getConfiguration().densityDpi;
    }

    /**
     * Only the main process gets the full setup. The selmevio process only initializes its SDK.
     * The loggers and notification channels below are set up in every process.
     */
    public void initializeApp() {
        if (isMainProcess()) {
            IafdCore.initialize(this);
            IafdCore.setEnabled(false);
            AppUtils.startInitService(getApplicationContext(), true);
            registerSettingsObservers();
            registerService();
            AutoCalibrationSdkUtil.setupAutoUpdate(this);
            if (DeviceInfoUtils.isTabletDevice()) {
                new ActivityEmbeddingHelper(this).applyRules();
            }
            // Seeds the density baseline. Without it densityDpi stays 0, so the first
            // configuration change would always report a change and reload icon sizes.
            updateDensity();
        } else if ("com.samsung.android.sm_cn.selmevio".equals(getProcessName())) {
            SelmeVioSdkUtils.initSdk(this);
        }
        SaLogger.initialize(this);
        ClickStreamLogger.init(this);
        DiagMonLogger.initialize(this);
        NotificationChannels.refreshChannels(this);
    }

    public final boolean isMainProcess() {
        // Only the exact process name counts, so the selmevio process and any other named process
        // take the non-main branches.
        return "com.samsung.android.sm_cn".equals(getProcessName());
    }

    /**
     * The stored value is updated as a side effect. With 420 stored and a configuration of 480,
     * the call logs, stores 480 and returns true; a second call with 480 returns false.
     */
    public final boolean isDensityChanged(Configuration configuration) {
        if (this.densityDpi != configuration.densityDpi) {
            SemLog.i("SmApplication", "screen resolution changed");
            this.densityDpi = configuration.densityDpi;
            return true;
        }
        return false;
    }

    public void registerSettingsObservers() {
        SemLog.i("SmApplication", "registerObserver for main process com.samsung.android.sm_cn");
        if (getContentResolver() != null) {
            // notifyForDescendants is false, so only changes to these exact setting URIs reach the
            // observer; all three settings share the one observer.
            getContentResolver().registerContentObserver(Settings.System.getUriFor("need_dark_font"), false, this.wallPaperChangedObserver);
            getContentResolver().registerContentObserver(Settings.System.getUriFor("display_night_theme"), false, this.wallPaperChangedObserver);
            getContentResolver().registerContentObserver(Settings.System.getUriFor("wallpapertheme_color"), false, this.wallPaperChangedObserver);
        }
    }

    public final void registerService() {
        Intent intent = new Intent("com.samsung.android.sm.external.service.action.REGISTER_SERVICE");
        // Setting the package makes the intent explicit, which startService needs because Android
        // rejects implicit service intents.
        intent.setPackage(getPackageName());
        startService(intent);
    }

    @Override // android.app.Application
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Density is tracked only in the main process, so other processes never reinitialize the
        // icon size here.
        if (isMainProcess()) {
            if (isDensityChanged(configuration)) {
                AppIconLoader.getInstance().initIconSize();
            }
        }
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // Overwrites the base context stored in attachBaseContext with the Application, which
        // lives as long as the process.
        AppContextHolder.setAppContext(this);
        AppContextHolder.setApplication(this);
        SemLog.i("SmApplication", "onCreate");
        initializeApp();
    }

    @Override // android.app.Application, android.content.ComponentCallbacks2
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.w("SmApplication", "onTrimMemory : " + level);
        // 15 is TRIM_MEMORY_RUNNING_CRITICAL, and every higher level also clears the caches. For
        // example, 20 (UI hidden) clears the icon and label caches but keeps SQLite memory, while
        // 80 does both.
        if (level >= 15) {
            AppIconLoader.getInstance().clearCache();
            AppLabelCache.getInstance().clear();
        }
        // 60 is TRIM_MEMORY_MODERATE, so SQLite memory is released only from that level upward.
        if (level >= 60) {
            SQLiteDatabase.releaseMemory();
        }
    }
}
