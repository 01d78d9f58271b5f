/*
 * Runs a foreground security scan through a content provider and publishes its progress as
 * ProcessEvent values in a LiveData, shared through a process-wide singleton. startScan registers
 * a content observer on scan-progress URIs and a receiver for service-status broadcasts, then
 * starts the service with a provider update. Each progress URI goes to a scan listener chosen on
 * the first report, and that listener calls back into the lazily built MalwareRecordStore, which
 * publishes the ongoing percentage. The result is published only after the listener's clear
 * callback and the service-completed broadcast have both set their flags. Notification intents are
 * forwarded through a provider call, and stopScan deletes the service and unregisters both
 * listeners.
 */
package app.security2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.threat.ProcessEvent;
import app.threat.ProcessState;
import app.threat.UidEntry;

import app.security.FakeScanListener;
import app.security.MalwareRecordStore;
import app.security.NormalScanListener;
import app.security.ScanListener;

import app.util5.PkgUtils;

import app.util6.DeviceFeatures;

import app.highcpu.contract.SecurityProvider;

import java.util.ArrayList;
import java.util.List;

import payment.PaymentWifiCommand;
import payment.ScanCommandProvider;

import safetycheck.CountSource;
import safetycheck.ProviderList;

public class SecurityScanRepository {
    /**
     * Volatile so that the instance written inside getInstance is seen by other threads.
     */
    public static volatile SecurityScanRepository instance;
    public ContentObserver contentObserver = null;
    public Context context;
    /**
     * Holds ProcessEvent values whose UidEntry payload carries the scan percent in its user id
     * field; 101 marks a finished scan.
     */
    public MutableLiveData stateData;
    public MalwareRecordStore progressListener;
    public ScanListener progressHelper;
    public BroadcastReceiver scanStateReceiver;
    /**
     * Set by the service-status receiver; handleScanCompleted needs it together with
     * scanCompleted.
     */
    public boolean serviceCompleted;
    /**
     * Set when the scan listener calls clear on the record store.
     */
    public boolean scanCompleted;
    public boolean paymentSafetyEnabled;
    public PaymentWifiCommand wifiCommand;
    public boolean wifiScanStarted;
    /**
     * Payment-safety check titles wrapped as PkgUid; each startScan rebuilds the list, and
     * queryScanTargets reports it ahead of the installed packages.
     */
    public List scanTargets;

    public SecurityScanRepository(Application app) {
        this.context = app.getApplicationContext();
        this.stateData = new MutableLiveData();
        UidEntry entry = new UidEntry();
        // The idle start matters: isScanning treats a null value as scanning, which would make
        // startScan refuse to run.
        this.stateData.setValue(ProcessEvent.idle(entry));
        this.progressHelper = null;
        this.paymentSafetyEnabled = DeviceFeatures.isSystemPropertySet("paymentsafety");
        this.scanTargets = new ArrayList();
    }

    /**
     * The first Application passed creates the instance; arguments passed on later calls are
     * ignored.
     */
    public static synchronized SecurityScanRepository getInstance(Application app) {
        SecurityScanRepository securityScanRepository;
        synchronized (SecurityScanRepository.class) {
            if (instance == null) {
                instance = new SecurityScanRepository(app);
            }
            Log.d("SecurityScanRepo", "SecurityScanRepo " + instance);
            securityScanRepository = instance;
        }
        return securityScanRepository;
    }

    /**
     * Uses postValue, so the idle value reaches observers later on the main thread, unlike the
     * setValue calls elsewhere.
     */
    public final void resetScanState() {
        this.stateData.postValue(ProcessEvent.idle(new UidEntry()));
        this.serviceCompleted = false;
        this.scanCompleted = false;
        this.progressHelper = null;
    }

    // Both the service and the package scan must report completion before the result is published
    public final void handleScanCompleted() {
        if (this.serviceCompleted && this.scanCompleted) {
            UidEntry payload = new UidEntry();
            // 101 is above any percentage a listener reports, so terminateService later skips its
            // close intent for a finished scan.
            payload.setUserId(101);
            this.stateData.setValue(ProcessEvent.completed(payload));
            sendBroadcast(buildCompletedIntent());
            sendBroadcast(buildCloseIntent());
            sendBroadcast(buildUnbindIntent());
        }
    }

    /**
     * Not a system broadcast: the intent travels in a Bundle under fwdedIntent, and its action
     * becomes the method name of a call on the provider's bridge URI. Intents with no action are
     * dropped with a warning.
     */
    public final void sendBroadcast(Intent intent) {
        if (intent.getAction() == null) {
            Log.w("SecurityScanRepo", "no intent action");
            return;
        }
        Bundle params = new Bundle();
        params.putParcelable("fwdedIntent", intent);
        this.context.getContentResolver().call(SecurityProvider.bridgeUri, intent.getAction(), null, params);
    }

    public void startScan() {
        // A finished scan goes back to idle so the next request starts a new one.
        ProcessEvent last = (ProcessEvent) this.stateData.getValue();
        if (last != null && last.state == ProcessState.COMPLETED) this.stateData.setValue(ProcessEvent.idle(new UidEntry()));
        // Any state other than IDLE, such as STARTED or ONGOING, blocks a second start.
        if (isScanning()) {
            Log.w("SecurityScanRepo", " start scan while scanning");
            return;
        }
        // The listeners are in place before the service update, so progress reported as soon as
        // the service starts already has an observer.
        registerListeners();
        startService();
        // The flags are cleared after startService; until both are set again, handleScanCompleted
        // publishes nothing.
        this.serviceCompleted = false;
        this.scanCompleted = false;
        this.progressHelper = null;  // the last scan's pacing: the new one picks its own on its first report
        this.scanTargets.clear();
        if (this.paymentSafetyEnabled) {
            ScanCommandProvider provider = ScanCommandProvider.provider;
            this.wifiCommand = (PaymentWifiCommand) provider.create(ScanCommandProvider.ScanCommandType.WIFI_COMMAND, this.context);
            // The wifi title is listed only if runScan reported a start; the usb and root titles
            // are listed whenever payment safety is on.
            this.wifiScanStarted = this.wifiCommand.runScan();
            if (this.wifiScanStarted) {
                this.scanTargets.add(new PkgUid(this.context.getString(R.string.pay_safety_wifi_scan_title)));
            }
            this.scanTargets.add(new PkgUid(this.context.getString(R.string.pay_safety_usb_scan_title)));
            this.scanTargets.add(new PkgUid(this.context.getString(R.string.pay_safety_root_scan_title)));
        }
    }

    /**
     * terminateService reads the current percent before unregisterListeners removes the observer;
     * the wifi command is stopped only when its scan had started.
     */
    public void stopScan() {
        terminateService();
        unregisterListeners();
        PaymentWifiCommand paymentWifiCommand;
        if (this.paymentSafetyEnabled && this.wifiScanStarted && (paymentWifiCommand = this.wifiCommand) != null) {
            paymentWifiCommand.stop();
        }
    }

    public final void terminateService() {
        UidEntry entry;
        int userId = 0;
        // The previous percent carries into the interrupted event; with no state it stays 0.
        ProcessEvent currentState = (ProcessEvent) this.stateData.getValue();
        if (currentState != null) {
            entry = (UidEntry) currentState.payload;
            userId = entry.getUserId();
        }
        entry = new UidEntry();
        entry.setUserId(userId);
        this.stateData.postValue(ProcessEvent.interrupted(entry));
        // Example: stopping at 55 sends the close intent, while a finished scan holds 101 and
        // handleScanCompleted has already sent close.
        if (userId < 101) {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_CLOSE");
            sendBroadcast(intent);
            Log.i("SecurityScanRepo", "shutdown service SCAN_PROGRESS_CLOSE_ONGOING_NOTIFICATION " + userId);
        }
        // Deleting the foreground_scan row under the service URI stops the service; only a
        // positive row count resets the flags and the state to idle, otherwise the interrupted
        // state stays.
        if (this.context.getContentResolver().delete(Uri.withAppendedPath(SecurityProvider.serviceUri, "foreground_scan"), null, null) > 0) {
            resetScanState();
            Log.i("SecurityScanRepo", "service terminated");
            return;
        }
        Log.w("SecurityScanRepo", "service terminate failed");
    }

    /**
     * Updating the foreground_scan row with empty values starts the service; a zero count only
     * logs, and the state change and STARTED intent still follow.
     */
    public final void startService() {
        if (this.context.getContentResolver().update(Uri.withAppendedPath(SecurityProvider.serviceUri, "foreground_scan"), new ContentValues(), null, null) > 0) {
            Log.i("SecurityScanRepo", "service started");
        } else {
            Log.w("SecurityScanRepo", "service start failed");
        }
        ProcessEvent currentState = (ProcessEvent) this.stateData.getValue();
        if (currentState != null) {
            int percentage = 0;
            // Coming from startScan the state is always IDLE here, so it becomes STARTED and the
            // intent carries 0; any other state would resend its stored percent.
            if (currentState.state == ProcessState.IDLE) {
                UidEntry payload = new UidEntry();
                this.stateData.setValue(ProcessEvent.started(payload));
            } else {
                percentage = ((UidEntry) currentState.payload).getUserId();
            }
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_STARTED");
            intent.putExtra("percentage", percentage);
            sendBroadcast(intent);
        }
    }

    /**
     * Each field is set to null after removal so that registerListeners builds new ones; an
     * exception is logged rather than thrown, and it skips the steps after it.
     */
    public final void unregisterListeners() {
        try {
            if (this.contentObserver != null) {
                this.context.getContentResolver().unregisterContentObserver(this.contentObserver);
                this.contentObserver = null;
            }
            if (this.scanStateReceiver != null) {
                this.context.unregisterReceiver(this.scanStateReceiver);
                this.scanStateReceiver = null;
            }
        } catch (Exception e) {
            SemLog.w("SecurityScanRepo", "err", e);
        }
    }

    public MutableLiveData getStateData() {
        return this.stateData;
    }

    /**
     * Reads the percent from the payload's user id; gives 0 when no state is held.
     */
    public final int getCurrentPercent() {
        ProcessEvent state = (ProcessEvent) this.stateData.getValue();
        return state != null ? ((UidEntry) state.payload).getUserId() : 0;
    }

    /**
     * Built once and reused by every scan listener that handleScanProgressEvent creates.
     */
    public MalwareRecordStore getProgressListener() {
        if (this.progressListener == null) {
            this.progressListener = new MalwareRecordStore() {
                @Override
                public boolean isPending(PkgUid pkgUid) {
                    // With payment safety on, the target-list entries count as pending besides
                    // installed packages, so the entries built from display titles pass too.
                    if (paymentSafetyEnabled) {
                        return isInTargetList(pkgUid) || isInstalled(pkgUid);
                    } else {
                        return isInstalled(pkgUid);
                    }
                }

                @Override
                public void recordResult(PkgUid pkgUid, int percent) {
                    // Example: with 40 stored and a report of 35, the event and the ONGOING intent
                    // both carry 40.
                    int currentPercent = getCurrentPercent();
                    Log.i("SecurityScanRepo", "notifyNext currentPercent " + currentPercent + " percent " + percent);
                    // Progress never goes backwards
                    if (percent < currentPercent) {
                        percent = currentPercent;
                    }
                    UidEntry payload = new UidEntry();
                    payload.setPkgUid(pkgUid);
                    payload.setUserId(percent);
                    // setValue must run on the main thread, so recordResult has to be called
                    // there.
                    stateData.setValue(ProcessEvent.ongoing(payload));
                    sendBroadcast(buildOngoingIntent(percent));
                }

                @Override
                public void clear() {
                    SemLog.i("SecurityScanRepo", "notifyAllCompleted()");
                    // Sets only the listener half; the service-status receiver supplies the other.
                    scanCompleted = true;
                    handleScanCompleted();
                }

                @Override
                public List getRecords() {
                    return queryScanTargets();
                }

                public final boolean isInstalled(PkgUid item) {
                    if (item != null) {
                        // PkgUtils supplies the context for the item; a null item or null context
                        // counts as not installed.
                        Context ctx = new PkgUtils(context).getContext(item);
                        if (ctx != null) {
                            try {
                                // A NameNotFoundException means not installed and returns false
                                // after logging.
                                ctx.getPackageManager().getApplicationInfo(item.getPackageName(), PackageManager.GET_META_DATA);
                                return true;
                            } catch (PackageManager.NameNotFoundException e) {
                                Log.w("SecurityScanRepo", "err", e);
                            }
                        }
                    }
                    return false;
                }

                public final boolean isInTargetList(PkgUid item) {
                    // Depends on PkgUid equality: an entry matches only when it equals a PkgUid
                    // built from the same title.
                    return scanTargets.contains(item);
                }
            };
        }
        return this.progressListener;
    }

    /**
     * Only a path of exactly four segments is returned, e.g. scanning_progress/x/3/10; any other
     * path, or a null URI, gives an empty list that the caller rejects.
     */
    public final List parseProgressPath(Uri uri) {
        if (uri == null) {
            Log.w("SecurityScanRepo", "uri is null");
            return new ArrayList();
        }
        List path = uri.getPathSegments();
        boolean validPath = true;
        if (path == null || path.isEmpty() || path.size() != 4) {
            validPath = false;
        }
        if (validPath) {
            return path;
        }
        Log.w("SecurityScanRepo", "wrong path segments " + uri);
        return new ArrayList();
    }

    public final Intent buildCompletedIntent() {
        Intent intent = new Intent();
        int count = 0;
        // Threat counts from every provider are summed; e.g. counts 0 and 2 give 2 and the
        // WITH_THREAT action, while a total of 0 gives WITHOUT_THREAT.
        for (CountSource src : (List<CountSource>) new ProviderList().getAllProviders(this.context)) {
            count += src.getCount();
        }
        if (count > 0) {
            intent.setAction("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_COMPLETED_WITH_THREAT");
        } else {
            intent.setAction("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_COMPLETED_WITHOUT_THREAT");
        }
        // Added for both outcomes.
        intent.putExtra("is_noti_should_contain_payment", true);
        return intent;
    }

    public final Intent buildOngoingIntent(int currentPercent) {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_ONGOING");
        intent.putExtra("percentage", currentPercent);
        return intent;
    }

    public final Intent buildCloseIntent() {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_CLOSE");
        return intent;
    }

    public final List queryScanTargets() {
        List result = new ArrayList();
        // Payment targets come first, followed by every package name in the history provider.
        if (this.paymentSafetyEnabled) {
            result.addAll(this.scanTargets);
        }
        try {
            Cursor cursor = this.context.getContentResolver().query(SecurityProvider.historyUri, new String[]{"package_name"}, null, null, null);
            if (cursor != null) {
                try {
                    // A missing column gives index -1, so getString throws; the inner handler
                    // closes the cursor and rethrows to the outer catch, which logs and returns
                    // the rows gathered so far.
                    int pkgNameIndex = cursor.getColumnIndex("package_name");
                    while (cursor.moveToNext()) {
                        String pkgName = cursor.getString(pkgNameIndex);
                        result.add(new PkgUid(pkgName));
                        SemLog.v("SecurityScanRepo", "Target package : " + pkgName);
                    }
                } catch (Throwable th) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        th.addSuppressed(closeError);
                    }
                    throw th;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.w("SecurityScanRepo", "err", e);
        }
        Log.i("SecurityScanRepo", "size : " + result.size());
        return result;
    }

    public final Intent buildUnbindIntent() {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.sm.security.ACTION_UNBIND_DEVICE_SECURITY_SVC");
        return intent;
    }

    public final void handleScanProgressEvent(Uri uri) {
        List segments = parseProgressPath(uri);
        // Segment 0 must name the progress path; segments 2 and 3 are current and total, and
        // segment 1 is not read.
        if (!segments.isEmpty() && "scanning_progress".equalsIgnoreCase((String) segments.get(0))) {
            try {
                int current = Integer.parseInt((String) segments.get(2));
                int total = Integer.parseInt((String) segments.get(3));
                Log.i("SecurityScanRepo", " current " + current + " total " + total);
                // The listener is chosen once per scan because startScan resets it; later reports,
                // including 0 of 0, go to the same listener.
                if (this.progressHelper == null) {
                    // A first report of 0 of 0 selects the fake progress listener
                    this.progressHelper = (current == 0 && total == 0) ? new FakeScanListener(getProgressListener()) : new NormalScanListener(getProgressListener());
                }
                this.progressHelper.onStatusChanged(current, total);
                Log.i("SecurityScanRepo", "handleScanProgressEvent: current = " + current + " ; total = " + total);
                return;
            } catch (Exception e) {
                // A segment that is not a number lands here, and the report is dropped.
                Log.w("SecurityScanRepo", "err", e);
                return;
            }
        }
        Log.w("SecurityScanRepo", "wrong segments");
    }

    public final boolean isScanning() {
        ProcessEvent state = (ProcessEvent) this.stateData.getValue();
        // A null value also counts as scanning.
        return state == null || state.state != ProcessState.IDLE;
    }

    /**
     * Package checks are accepted only after the first progress report has built the helper;
     * before that, this throws.
     */
    public void notifyPackageScanned(PkgUid pkgUid) {
        if (this.progressHelper != null) {
            this.progressHelper.onPackageChecked(pkgUid);
            return;
        }
        throw new UnsupportedOperationException("Progress helper is not defined yet");
    }

    public final void registerListeners() {
        if (this.contentObserver == null) {
            // Change callbacks run on the looper of the thread that calls registerListeners.
            this.contentObserver = new ContentObserver(new Handler(Looper.myLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange, uri);
                    Log.d("SecurityScanRepo", "onChange " + uri);
                    handleScanProgressEvent(uri);
                }
            };
            try {
                // notifyForDescendants is true, so per-report URIs below the progress URI also
                // reach onChange.
                this.context.getContentResolver().registerContentObserver(SecurityProvider.scanningProgressUri, true, this.contentObserver);
            } catch (Exception e) {
                SemLog.w("SecurityScanRepo", "err", e);
            }
        }
        if (this.scanStateReceiver == null) {
            this.scanStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String serviceName = intent.getStringExtra("com.samsung.android.sm.security.service.EXTRA_SERVICE_NAME");
                    String status = intent.getStringExtra("com.samsung.android.sm.security.service.EXTRA_SERVICE_STATUS");
                    // Only a completed status for the foreground_scan service counts; other
                    // services and statuses are ignored.
                    if ("foreground_scan".equals(serviceName) && "completed".equals(status)) {
                        SemLog.i("SecurityScanRepo", " BroadcastReceiver:completed");
                        serviceCompleted = true;
                        handleScanCompleted();
                    }
                }
            };
        }
        // The registration sits outside the null check, so it runs on every call.
        IntentFilter filter = new IntentFilter("com.samsung.android.sm.security.service.ACTION_SERVICE_STATUS_CHANGED");
        this.context.registerReceiver(this.scanStateReceiver, filter, null, null);
    }
}
