/*
 * Runs the payment-safety scan and its follow-up work as a started service. onStartCommand
 * dispatches by action. A scan request carrying a package name runs PaymentScanRepository on the
 * TaskRunner, and the repository's callback is posted to the main-thread handler. A threat count
 * above zero shows PaymentScanResultDialog, while zero shows a floating view that is removed after
 * a 3-second handler timeout or by a stop-popup alarm set 5 seconds ahead, and removing it stops
 * the service. Security-state and enhanced-mode changes update PaymentSafetyConfig and
 * PaymentAppManager and may start a device scan through SecurityProvider, whose completion
 * broadcasts are counted down before threat totals are checked and forwarded.
 */
package com.samsung.android.sm.security.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.sm_cn.R;

import app.threat.IntPairHolder;
import app.threat.OperationEvent;
import app.threat.OperationState;

import java.util.Calendar;
import java.util.Iterator;

import app.payment.PaymentScanRepository;

import safetycheck.CountSource;
import safetycheck.ProviderList;

import app.threat2.PaymentSafetyConfig;
import app.threat2.SecurityUtils;

import payment2.PaymentScanResultDialog;

import app.util5.TaskRunner;
import app.util5.LogUtils;
import app.util5.AppUtils;

import app.excepted.PaymentAppManager;

import app.security3.SecurityEulaManager;

import app.highcpu.contract.SecurityProvider;

/**
 * 支付安全的后台启动服务
 * <p>
 * 1. 进行小窗口，显示扫描结果
 * 2. 在支付安全打开，弹出支付安全的应用风险提示view
 */
public class PaymentSafetyService extends Service {
    private static final String TAG = "Dc.PaymentSafetyService";   // 日志过滤TAG
    /**
     * Window, dialog and timeout work is posted here so it runs on the main thread. This includes
     * the scan result handling and the hide timeout.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public WindowManager windowManager;                           // 小窗口管理实例
    /**
     * Inflated lazily by initFloatView and set back to null on removal, so each new display
     * inflates a fresh view.
     */
    public View floatView;
    public WindowManager.LayoutParams layoutParams;             // 小窗口参数
    public PaymentScanResultDialog threatPopup;               // 显示扫描结果的窗口
    public BroadcastReceiver resultReceiver;                    // 安全扫描通知的接收器
    /**
     * Counts device scans started by triggerDeviceSecurityScan that have not yet completed. The
     * receiver decrements it on each completed broadcast and acts only at 0. For example, two
     * triggers before any completion give 2: the first completion leaves 1, and only the second
     * unregisters the receiver and checks threats.
     */
    public int scanCount = 0;
    /**
     * Holds at most one repository. It is stopped and cleared before a new one starts, when its
     * callback arrives, and in onDestroy.
     */
    public PaymentScanRepository scanner;
    /**
     * One listener instance, shared by every repository that startRepoScan creates.
     */
    public PaymentScanRepository.ScanResultListener scanCallback = this::onScanRepoCallback;
    /**
     * Kept as a single instance so removeCallbacks in addFloatView and removeFloatView matches the
     * pending timeout. A new method reference on each use would not match it.
     */
    public Runnable hideTask = this::onHideTimeout;

    /**
     * Runs on a TaskRunner thread. The previous repository is stopped first, so a repeated request
     * does not leave two scans reporting to the same callback.
     */
    private void startRepoScan() {
        if (scanner != null) {
            scanner.stopScan();
            scanner = null;
        }
        scanner = new PaymentScanRepository(getApplicationContext(), scanCallback);
        scanner.startScan();
    }

    /**
     * Only a COMPLETED event is shown, and the payload's second int is the threat count. With
     * exactly one threat, the payload's first int is passed on as the dialog's codeId. Any other
     * count passes pay_safety_general_threat, which a count of 0 ignores because the float view is
     * shown instead.
     */
    private void onScanCompleted(OperationEvent event) {
        if (event != null && event.state == OperationState.COMPLETED) {
            int threatCount = ((IntPairHolder) event.payload).getSecond();
            if (threatCount == 1) {
                showScanResult(threatCount, ((IntPairHolder) event.payload).getFirst());
            } else {
                showScanResult(threatCount, R.string.pay_safety_general_threat);
            }
        }
    }

    /**
     * The repository is released before the result is handled. Handling is then posted to the
     * main-thread handler, where the dialog and window calls run.
     */
    private void onScanRepoCallback(OperationEvent result) {
        Log.i(TAG, "scan repo callback");
        if (scanner != null) {
            scanner.stopScan();
            scanner = null;
        }
        handler.post(() -> onScanCompleted(result));
    }

    /**
     * 小窗口超时
     */
    private void onHideTimeout() {
        removeFloatView();
    }

    /**
     * 扫描完成后在后台检查威胁并通知
     */
    public void notifyScanCompleted() {
        // Threat counting and the bridge call run on the TaskRunner rather than on the receiver's
        // thread.
        TaskRunner.getInstance().execute(this::checkThreatsAndNotify);
    }

    /**
     * 初始化小窗口
     */
    public final void initFloatView() {
        // TYPE_SYSTEM_DIALOG with FLAG_NOT_FOCUSABLE places the view at the top centre without
        // taking input focus from the window underneath.
        windowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Inflated with a null parent, so the layout root's own layout params are dropped and
        // layoutParams above decide the window size.
        floatView = LayoutInflater.from(this).inflate(R.layout.payment_float, null);
        Log.i(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        Log.i(TAG, "start by " + action);
        if ("com.samsung.android.sm.ACTION_START_SCAN_FOR_PAYMENT".equals(action)) {
            startScanFromIntent(intent);
        } else if ("com.samsung.android.sm.ACTION_STOP_POPUP_VIEW_FOR_PAYMENT".equals(action)) {
            removeFloatView();
        } else if ("com.samsung.android.sm.ACTION_RESET_PAYMENT_APP_DB".equals(action)) {
            resetPaymentAppDb();
        } else if ("com.samsung.android.sm.ACTION_DEVICE_SECURITY_STATE_CHANGED".equals(action)) {
            handleDeviceSecurityStateChanged(intent);
        } else if ("com.samsung.android.sm.ACTION_ENHANCED_SECURITY_MODE_CHANGED".equals(action)) {
            handleEnhancedSecurityModeChanged();
        }
        return START_NOT_STICKY;
    }

    public final void resetPaymentAppDb() {
        // Payment apps are re-registered only when permission usage is enabled; otherwise this
        // action does nothing.
        if (SecurityUtils.isPermissionUsageEnabled(getApplicationContext())) {
            new PaymentAppManager(getApplicationContext()).registerPaymentAppsAsync();
        }
    }

    /**
     * The package name only gates the scan and is logged; the scan itself does not receive it. A
     * missing bundle or empty name stops the service instead.
     */
    public final void startScanFromIntent(Intent intent) {
        Bundle payload = intent.getExtras();
        if (payload == null) {
            Log.i(TAG, "extra is null");
            stopSelf();
        } else {
            String pkgName = payload.getString("pkg_name");
            if (TextUtils.isEmpty(pkgName)) {
                Log.i(TAG, "packageName is null");
                stopSelf();
            } else {
                Log.i(TAG, "startScan " + pkgName);
                TaskRunner.getInstance().execute(this::startRepoScan);
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        if (scanner != null) {
            scanner.stopScan();
            scanner = null;
        }
        super.onDestroy();
    }

    /**
     * 显示扫描结果，威胁视图或者提示小窗口
     *
     * @param retCount 威胁个数
     */
    public void showScanResult(int retCount, int codeId) {
        Log.i(TAG, "handleScanResult");
        Log.i(TAG, "Payment show Scan Threat Result : " + retCount);
        if (retCount > 0) {
            showThreatPopup(this, codeId);
        } else if (retCount == 0) {
            addFloatView();
            registerCancelAlarm();
        }
    }

    /**
     * 显示威胁弹窗
     *
     * @param ctx       上下文
     */
    public final void showThreatPopup(Context ctx, int codeId) {
        // The dialog object is created once and reused for later results.
        if (threatPopup == null) {
            threatPopup = new PaymentScanResultDialog();
        }
        threatPopup.showResultDialog(ctx, codeId);
    }

    /**
     * 添加小窗口并设置超时回调
     */
    public final void addFloatView() {
        // After a removal floatView is null, so the view and its window parameters are rebuilt
        // here before the view is added.
        if (floatView == null) {
            initFloatView();
        }
        Log.i(TAG, "Payment float message add view");
        try {
            // If adding throws, the message is logged and no timeout is posted. Removal is then
            // left to the alarm that showScanResult schedules next.
            windowManager.addView(floatView, layoutParams);
            // 添加延时的回调
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, 3000);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 移除小窗口，并停止服务
     */
    public final void removeFloatView() {
        // Can run more than once. A later call finds floatView null and skips removeView, but
        // still cancels the alarm and the timeout and stops the service.
        Log.i(TAG, "Payment float message remove view");
        try {
            if (floatView != null && windowManager != null) {
                windowManager.removeView(floatView);
            }
            floatView = null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // The arguments match those in registerCancelAlarm, so this cancels the same pending stop
        // alarm.
        AppUtils.cancelAlarm(getApplicationContext(), 2, "com.samsung.android.sm.ACTION_STOP_POPUP_VIEW_FOR_PAYMENT", 2369);
        handler.removeCallbacks(hideTask);
        stopSelf();
    }

    /**
     * 注册关闭小窗口的超时闹钟
     */
    public final void registerCancelAlarm() {
        // Cancels any earlier stop alarm first so only one is pending; the new alarm is set 5
        // seconds from now.
        AppUtils.cancelAlarm(getApplicationContext(), 2, "com.samsung.android.sm.ACTION_STOP_POPUP_VIEW_FOR_PAYMENT", 2369);

        // Example: at 10:15:58 the alarm is set for 10:16:03, which the log line prints as
        // hour:minute:second.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.SECOND, 5);
        AppUtils.scheduleExactAlarm(getApplicationContext(), 2, "com.samsung.android.sm.ACTION_STOP_POPUP_VIEW_FOR_PAYMENT", 2369, cal.getTimeInMillis());
        Log.i(TAG, "register cancel TopActivity alarm : " + cal.get(Calendar.HOUR_OF_DAY)
                + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND));
    }

    /**
     * 启动安全扫描
     */
    public void triggerDeviceSecurityScan() {
        // Each call increments scanCount and requests a foreground scan by updating the
        // SecurityProvider foreground_scan URI. The receiver is registered only when none is
        // active, so overlapping calls share one receiver.
        Log.i(TAG, "triggerDeviceSecurityScan for payment app start");
        scanCount++;
        getApplicationContext().getContentResolver().update(Uri.withAppendedPath(SecurityProvider.serviceUri, "foreground_scan"), new ContentValues(), null, null);
        if (resultReceiver == null) {
            resultReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    String serviceName = intent.getStringExtra("com.samsung.android.sm.security.service.EXTRA_SERVICE_NAME");
                    String serviceStatus = intent.getStringExtra("com.samsung.android.sm.security.service.EXTRA_SERVICE_STATUS");
                    // Only a completed foreground_scan status counts; broadcasts about other
                    // services or statuses are ignored.
                    if ("foreground_scan".equals(serviceName) && "completed".equals(serviceStatus)) {
                        try {
                            Log.i(TAG, "triggerDeviceSecurityScan for payment app completed");
                            scanCount -= 1;
                            if (scanCount == 0) {
                                // The receiver is unregistered and cleared before the follow-up
                                // runs, so the next trigger registers a new one.
                                getApplicationContext().unregisterReceiver(resultReceiver);
                                resultReceiver = null;
                                notifyScanCompleted();
                            }
                        } catch (IllegalArgumentException | IllegalStateException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
            };
            getApplicationContext()
                .registerReceiver(resultReceiver,
                                  new IntentFilter("com.samsung.android.sm.security.service.ACTION_SERVICE_STATUS_CHANGED"),
                                  null,
                                  null);
        }
    }

    /**
     * Sums the counts of all default providers, and a total of 0 sends nothing. Otherwise the
     * threat-completed intent is wrapped in the bundle under fwdedIntent and sent to
     * SecurityProvider's bridge URI, with its action as the method name. A NullPointerException
     * anywhere is logged and drops the notification.
     */
    private void checkThreatsAndNotify() {
        try {
            Intent popupIntent = new Intent();
            Iterator iterator = new ProviderList().getDefaultProviders(getApplicationContext()).iterator();
            int count = 0;
            while (iterator.hasNext()) {
                count += ((CountSource) iterator.next()).getCount();
            }
            if (count == 0) {
                return;
            }
            popupIntent.setAction("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_COMPLETED_WITH_THREAT");
            popupIntent.putExtra("scan_type", true);
            Bundle bundle = new Bundle();
            bundle.putParcelable("fwdedIntent", popupIntent);
            getApplicationContext().getContentResolver().call(SecurityProvider.bridgeUri, popupIntent.getAction(), null, bundle);
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Registration and a device scan run only when the EULA is accepted while the payment database
     * is not yet initialized. In every other case, including a missing extra (read as false), only
     * the protected mode is set to the accepted flag.
     */
    public final void handleDeviceSecurityStateChanged(Intent intent) {
        boolean eulaAccepted = intent.getBooleanExtra("key_eula_accept", false);
        boolean isInitialized = new PaymentSafetyConfig(getApplicationContext()).isDbInitialized();
        PaymentAppManager paymentAppManager = new PaymentAppManager(getApplicationContext());
        if (!isInitialized && eulaAccepted) {
            paymentAppManager.registerPaymentAppsAsync();
            triggerDeviceSecurityScan();
        } else {
            paymentAppManager.setProtectedMode(eulaAccepted);
        }
    }

    public final void handleEnhancedSecurityModeChanged() {
        boolean enable;
        PaymentSafetyConfig config = new PaymentSafetyConfig(getApplicationContext());
        // An absent setting reads as 0. Any value other than 1 takes the turn-off path below.
        int state = Settings.Secure.getInt(getContentResolver(), "rampart_enabled_device_protection", 0);
        int enhancedMode = state;
        LogUtils.logAsync(TAG, "rampart_enabled_device_protection change to " + state, System.currentTimeMillis());
        PaymentAppManager manager = new PaymentAppManager(getApplicationContext());
        // Turning the mode on first saves the current safety setting as the backup, which the
        // turn-off path restores. If the database is not initialized, registration and a device
        // scan run instead, and safety is not forced on.
        if (enhancedMode == 1) {
            config.setSafetyBackupEnabled(config.isSafetyEnabled());
            if (!config.isDbInitialized()) {
                manager.registerPaymentAppsAsync();
                triggerDeviceSecurityScan();
                return;
            }
            config.setSafetyEnabled(true);
            manager.updateModeInDb(1);
            return;
        }
        // Turning the mode off restores the saved safety setting. The db mode is reset to 0 unless
        // the backup was enabled and the EULA is accepted; with both true, the db mode stays as it
        // was.
        boolean backupEnabled = config.isSafetyBackupEnabled();
        config.setSafetyEnabled(backupEnabled);
        boolean isEulaAccepted = new SecurityEulaManager(getApplicationContext()).isUsageEnabled();
        Log.i(TAG, "Enhanced Security Mode Change eula accept : " + isEulaAccepted);
        if (!backupEnabled || !isEulaAccepted) {
            enable = true;
        } else {
            enable = false;
        }
        if (enable) {
            manager.updateModeInDb(0);
        }
    }
}
