/*
 * Holds the update module's process-wide static state: context, switches, network policy,
 * dispatcher, executor and the check flag. init builds that state once, registers the
 * update_time.cfg listener, reads the stored timestamp file and schedules the request job through
 * TedJobScheduler. It then sets initialized and counts down UpdateReadyNotifier.initLatch, so jobs
 * waiting in onStartJob can go on. UpdateDispatcher routes each check by networkType. Listener
 * registration fills shared collections on UpdateReadyNotifier.
 */
package com.calrorix.android.common.update;

import android.content.Context;

import app.core.ContextHolder;
import fileutil.FileUtils2;
import app.update.UpdateReadyNotifier;
import app.update.UpdateManager;
import app.update2.UpdateContextImpl;

import com.calrorix.android.contacts.common.util.SysInfoUtil;

import executor.ExecutorHolder;
import timestore.UpdateTimeListener;
import timestore.UpdateTimeStore;
import config.UpdateConfig;
import logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import observer.BatchFilesListener;
import observer.ItemObserver;
import app.callback.RequestCallback;
import app.callback.RequestListener;

import pending.PendingJobPrefs;

/**
 * Updater, initializes the update module, holds the network policy and starts the job scheduling
 */
public class Updater {

    /**
     * Policy values 0, 1 and 2 are handled by checkByNetworkType; -1 is read there as 0.
     */
    public static int networkType = -1; // -1 means not set, handled like any network
    public static boolean enabled = true;   // global update switch
    public static ExecutorHolder executor;

    /**
     * True until a request job starts an UpdateCheckTask, which sets it false.
     */
    public static AtomicBoolean threadRunning;
    public static boolean debugMode;
    public static UpdateContextImpl updateManager;
    public static Context context; // context passed to init
    public static Boolean trueValue = Boolean.TRUE;
    /**
     * Volatile so threads running TedJobScheduler see the value that init sets last.
     */
    public static volatile Boolean initialized = false;
    public static UpdateDispatcher dispatcher;


    public static UpdateContextImpl getUpdateManager() {
        return updateManager;
    }

    /**
     * Serialised on the class; once initialized, later calls only log, so the first call's
     * context, board and debug flag stay in effect.
     */
    public static void init(final Context context, String board, boolean debugMode) {

        synchronized (Updater.class) {
            if (initialized) {

                Logger2.logInfo("Update-Updater", "Update  initialized");
                return;
            } else {

                PendingJobPrefs.getInstance(context).setFirstStartTime(System.currentTimeMillis());
                Updater.context = context;
                Updater.debugMode = debugMode;

                // Resets the policy, so a value set through setNetworkType before init is
                // overwritten.
                Updater.networkType = -1;
                UpdateConfig.board = board;
                if (updateManager == null) {
                    updateManager = new UpdateContextImpl(context, false);
                }
                Logger2.logInfo("Update-Updater", "Update start init~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                // Created after updateManager, because the UpdateDispatcher constructor reads
                // getUpdateManager().
                if (dispatcher == null) {
                    dispatcher = new UpdateDispatcher();
                }
                if (executor == null) {
                    executor = new ExecutorHolder("UpdateModule");
                }
                if (threadRunning == null) {
                    // Starts true so the first request job starts an UpdateCheckTask instead of
                    // only notifying.
                    threadRunning = new AtomicBoolean(true);
                }
                // A failure while reading the storage context is only logged, and init goes on.
                try {
                    Context storageContext = updateManager.storage.context;
                    if (ContextHolder.appContext == null) {
                        ContextHolder.appContext = storageContext;
                    }
                } catch (Exception e1) {
                    Logger2.logDebug("Update-Updater", "exception" + e1);
                }

                if (updateManager != null) {

                    UpdateTimeStore timeStore = UpdateTimeStore.instance;
                    // Double-checked creation of the shared time store, locked on its class.
                    if (timeStore == null) {
                        synchronized (UpdateTimeStore.class) {
                            timeStore = UpdateTimeStore.instance;
                            if (timeStore == null) {
                                timeStore = new UpdateTimeStore();
                                UpdateTimeStore.instance = timeStore;
                            }
                        }
                    }
                    timeStore.context = updateManager.storage.context.getApplicationContext();
                    List<String> items = new ArrayList<String>(1);
                    items.add("update_time.cfg");
                    // The single-item list registers the time store's listener for update_time.cfg
                    // only.
                    registerItemCallback(items, new UpdateTimeListener(timeStore));

                    // The timestamp file lives in the app's files directory and is read only when
                    // it exists.
                    String configPath = timeStore.context.getFilesDir().getAbsolutePath() + File.separator + "update_time.cfg";
                    if (new File(configPath).exists()) {
                        FileUtils2.readTimestampFile(configPath);
                    }

                    // Scheduling happens before initialized is set, so a job started in between
                    // waits through UpdateReadyNotifier.
                    TedJobScheduler.init(updateManager.storage.context,null);
                }

                // Set before the latch is released, so waiters that wake up already see
                // initialized as true.
                initialized = true;
                // release the jobs waiting for initialization
                UpdateReadyNotifier.initLatch.countDown();
            }
        }

    }

    /**
     * Registers a listener for a batch of files.
     */
    public static synchronized void registerItemCallback(List<String> items, BatchFilesListener callback) {

        // The key is the list itself, so a later list with equal contents replaces the earlier
        // callback.
        if (UpdateReadyNotifier.pendingMap == null) {
            UpdateReadyNotifier.pendingMap = Collections.synchronizedMap(new HashMap<>());
        }
        UpdateReadyNotifier.pendingMap.put(items, callback);
    }

    public static synchronized void addItemListener(ItemObserver listener) {

        if (UpdateReadyNotifier.pendingList == null) {
            UpdateReadyNotifier.pendingList = Collections.synchronizedList(new ArrayList<>());
        }
        UpdateReadyNotifier.pendingList.add(listener);
        Logger2.logDebug("Update-Updater", "UpdateStaticHelp.itemListeners size = " + UpdateReadyNotifier.pendingList.size());

        // Listeners added after downloads finished still get the downloaded files, replayed at
        // once through onFilesReady.
        if (updateManager != null) {
            UpdateManager checker = dispatcher.updateChecker;
            if (checker != null && checker.downloadFinished) {
                List list = checker.downloadList;
                if (list != null && list.size() > 0) {
                    updateManager.onFilesReady(list);
                }
            }
        }
    }

    /**
     * @param callback listener to set
     */
    public static void setUpdateListener(RequestListener callback) {

        UpdateReadyNotifier.callback = callback;
    }

    /**
     * global update switch
     *
     * @param enable
     */
    public static void enable(boolean enable) {
        enabled = enable;
    }

    /**
     * network policy: 0 any network, 1 Wi-Fi only, 2 only when not on Wi-Fi
     *
     * @param type
     */
    public static void setNetworkType(int type) {

        // Not checked: any value other than -1, 0, 1 or 2 makes every check just notify its
        // callback.
        networkType = type;
    }

    public static int getNetworkType() {
        return networkType;
    }

    public static int getUpdateStatus() {
        return 0;
    }

    /**
     * dispatches update checks according to the network policy
     */
    public static class UpdateDispatcher {

        public UpdateManager updateChecker;

        public UpdateDispatcher() {
            updateChecker = new UpdateManager(Updater.getUpdateManager());
        }

        /**
         * Example: with policy 1 and no Wi-Fi, no check runs and the callback completes with null;
         * with policy 2 on Wi-Fi, the same happens.
         */
        public void checkByNetworkType(RequestCallback callback) {

            // judging network state
            boolean wifiConnected = SysInfoUtil.isWifiConnected(context);
            int netType = Updater.networkType;
            if (netType == -1) {
                netType = 0;
            }

            switch (netType) {

                case 0: // any network

                    updateChecker.checkUpdate(Updater.updateManager, callback);
                    break;
                case 1: // Wi-Fi only
                    if (wifiConnected) {
                        updateChecker.checkUpdate(Updater.updateManager, callback);
                    } else {
                        // not on Wi-Fi, notify
                        notifyCallback(callback);
                    }
                    break;
                case 2: // only when not on Wi-Fi
                    if (!wifiConnected) {
                        updateChecker.checkUpdate(Updater.updateManager, callback);
                    } else {
                        // on Wi-Fi, notify
                        notifyCallback(callback);
                    }
                    break;
                default:
                    // notify
                    notifyCallback(callback);
                    break;
            }
        }

        /**
         * A null callback is ignored; otherwise it completes with a null result, with no check
         * made.
         */
        public void notifyCallback(RequestCallback callback) {

            if (callback != null) {

                callback.onComplete(null);
            }
        }
    }

    /**
     * always false
     *
     * @return
     */
    public static boolean isUpdateRunning() {

        return false;
    }
}
