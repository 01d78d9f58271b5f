/*
 * Holds the incompatible-app list as LiveData and keeps it current. Loads run on TaskRunner and
 * are posted to apps; package add and remove broadcasts trim the dao cache and post the removed
 * index, or -1, to removeResult. getIncompatibleAppList registers a content observer on the
 * provider URI. requestReload with scheduling sets an update alarm, then whichever comes first,
 * the observer's notification or the delayed message 16, force-reloads and unregisters the
 * observer. The package receiver is registered in the constructor and unregistered in onCleared.
 */
package incompatible;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.iafd.data.AppErrorData;

import java.util.List;

import app.util5.TaskRunner;
import data.contract.AlreToContract;
import incompat.util.IncompatibleAppUtils;

public class IncompatibleAppViewModel extends AndroidViewModel {
    public MutableLiveData<List<AppErrorData>> apps;
    public IncompatibleAppDao dao;
    public BroadcastReceiver packageReceiver;
    public MutableLiveData<Integer> removeResult;
    /**
     * Runs on the main thread. Message 16 is the reload timeout set by requestReload and 17 the
     * no-network reply.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            if (message.what == 16) {
                IncompatibleAppViewModel.this.reloadApps(true);
                IncompatibleAppViewModel.this.stopObservingDb();
            } else if (message.what == 17) {
                // Observers get null instead of a list.
                IncompatibleAppViewModel.this.apps.postValue(null);
            }
        }
    };
    public ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        public void onChange(boolean selfChange, Uri uri) {
            // An exact string match, so a change reported for any other URI is ignored.
            if (uri != null && AlreToContract.IncompatibleAppsColumns.incompatibleAppsInfoUri.toString().equals(uri.toString())) {
                IncompatibleAppViewModel.this.reloadApps(true);
                IncompatibleAppViewModel.this.stopObservingDb();
                // Cancels the pending timeout so the same update is not reloaded a second time.
                IncompatibleAppViewModel.this.handler.removeMessages(16);
            }
        }
    };

    public IncompatibleAppViewModel(Application application) {
        super(application);
        this.packageReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    // Default -1 marks a missing uid; such broadcasts are dropped below.
                    int intExtra = intent.getIntExtra("android.intent.extra.UID", -1);
                    Log.i("Dc.IncompatibleAppViewModel", "action " + action + " uid " + intExtra);
                    // A broadcast with no data URI throws here and is caught below.
                    String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
                    // A removal that belongs to an update is ignored. The PACKAGE_ADDED that
                    // follows arrives with isAdded true and compares versions instead.
                    if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false) || !"android.intent.action.PACKAGE_REMOVED".equals(action)) {
                        if (schemeSpecificPart != null && intExtra != -1) {
                            // Only PACKAGE_ADDED passes true; a removal passes false and is always
                            // taken out of the cache.
                            IncompatibleAppViewModel.this.onPackageChanged(schemeSpecificPart, intExtra, "android.intent.action.PACKAGE_ADDED".equals(action));
                        }
                    }
                } catch (NullPointerException e) {
                    Log.e("Dc.IncompatibleAppViewModel", "processing pkgName change cause exception", e);
                }
            }
        };
        this.dao = new IncompatibleAppDao();
        this.apps = new MutableLiveData<>();
        this.removeResult = new MutableLiveData<>();
        // Registered for the lifetime of the view model; onCleared is the only place it is undone.
        registerPackageReceiver();
    }

    private void reloadApps(boolean forceReload) {
        loadAppsAsync(forceReload);
    }

    private void loadApps(boolean forceReload) {
        // Called on a TaskRunner thread, so postValue is used rather than setValue.
        this.apps.postValue(this.dao.getIncompatibleApps(forceReload));
    }

    private void handlePackageChange(String packageName, int uid, boolean isAdded) {
        this.removeResult.postValue(Integer.valueOf(this.dao.removeCachedApp(packageName, uid, isAdded)));
    }

    private void stopObservingDb() {
        unregisterDbObserver();
    }

    public final void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        // Registered on the application context, so it outlives any activity until onCleared
        // removes it.
        getApplication().registerReceiver(this.packageReceiver, intentFilter);
    }

    public final void loadAppsAsync(boolean forceReload) {
        TaskRunner.getInstance().execute(() -> loadApps(forceReload));
    }

    public final void unregisterDbObserver() {
        getApplication().getContentResolver().unregisterContentObserver(this.contentObserver);
    }

    public MutableLiveData<List<AppErrorData>> getIncompatibleAppList() {
        // Observing starts with the first request for the list; it stops after the next
        // provider-driven or timed reload.
        registerDbObserver();
        return this.apps;
    }

    public MutableLiveData<Integer> getRemoveResult() {
        return this.removeResult;
    }

    /**
     * With scheduleUpdate, an update alarm is scheduled and the list is reloaded when the provider
     * notifies, or after 15000 ms at the latest. With no network, null is posted after 10 ms.
     * Without scheduleUpdate, forceReload is passed on as the force-reload flag.
     */
    public void requestReload(boolean scheduleUpdate, boolean forceReload) {
        if (scheduleUpdate) {
            if (!IncompatibleAppUtils.isNetworkAvailable(getApplication())) {
                this.handler.sendEmptyMessageDelayed(17, 10);
            } else {
                IncompatibleAppUtils.scheduleUpdateAlarm(System.currentTimeMillis());
                this.handler.sendEmptyMessageDelayed(16, 15000);
            }
        } else {
            // Neither the alarm nor the timeout is involved here; the dao cache is reused unless
            // forceReload is true.
            loadAppsAsync(forceReload);
        }
    }

    public final void registerDbObserver() {
        getApplication().getContentResolver().registerContentObserver(AlreToContract.IncompatibleAppsColumns.incompatibleAppsInfoUri, false, this.contentObserver);
    }

    public void onPackageChanged(String packageName, int uid, boolean isAdded) {
        TaskRunner.getInstance().execute(() -> handlePackageChange(packageName, uid, isAdded));
    }

    @Override
    public void onCleared() {
        try {
            // Caught because unregisterReceiver throws if the receiver is not registered; clearing
            // still completes.
            getApplication().unregisterReceiver(this.packageReceiver);
        } catch (Exception e) {
            Log.e("Dc.IncompatibleAppViewModel", "onCleared", e);
        }
        super.onCleared();
    }
}
