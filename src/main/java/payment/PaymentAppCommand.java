/*
 * Runs the installed-app malware check as one payment safety step and reports the number of
 * flagged apps. startScan reports 0 right away when usage consent is missing. It counts from
 * ThreatDb directly when the payment provider says no new check is needed. Otherwise it registers
 * a receiver, asks the security provider to start a foreground scan and waits. When the receiver
 * sees that scan complete, it recounts on TaskRunner and calls notifyComplete. threatCount is the
 * state shared between these paths and getStatus, and stop undoes the receiver and the service
 * request.
 */
package payment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BaseBundle;
import android.util.Log;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.highcpu.contract.PaymentProvider;
import app.highcpu.contract.SecurityProvider;
import app.logging4.SaLogger;
import app.security3.SecurityEulaManager;
import app.threat2.ThreatDb;
import app.util5.TaskRunner;

public class PaymentAppCommand extends PaymentCommandBase {
    /**
     * Field initializers run after the superclass constructor, so this.context is already set when
     * these helpers are built.
     */
    public SecurityEulaManager checker = new SecurityEulaManager(this.context);
    public BroadcastReceiver receiver;
    public ThreatDb scanner = new ThreatDb(this.context);
    public int threatCount = 0;

    public PaymentAppCommand(Context context) {
        super(context);
    }

    /**
     * Both consent checks must pass. If either fails, startScan skips scanning entirely.
     */
    public final boolean isCheckSupported() {
        return this.checker.isUsageEnabled() && this.checker.isScloudUsageEnabled();
    }

    @Override
    public int getTitleId() {
        return R.string.pay_safety_app_scan_title;
    }

    /**
     * Reads the last stored count without rescanning, and any positive count maps to 1. For
     * example, 3 gives 1 and 0 gives 0.
     */
    @Override
    public int getStatus() {
        if (this.threatCount > 0) {
            SemLog.d("PaymentAppCommand", "Threat found");
            return 1;
        }
        return 0;
    }

    @Override
    public void startScan() {
        SemLog.i("PaymentAppCommand", "startScan");
        if (!isCheckSupported()) {
            this.threatCount = 0;
            notifyComplete();
            return;
        }
        BaseBundle call = this.context.getContentResolver().call(PaymentProvider.authorityUri, "isNeedCheckAppCommand", null, null);
        // A null bundle or a missing key both count as "check needed". Only an explicit false
        // takes the short path that counts from the database without starting the service.
        if (!(call != null ? call.getBoolean("need_check_app", true) : true)) {
            this.threatCount = this.scanner.countMalwareApps(false);
            notifyComplete();
            return;
        }
        // Drops any receiver left from an earlier call first, because the field holds only one and
        // a second registration would otherwise go untracked.
        unregisterReceiver(this.context);
        registerReceiver(this.context);
        startService(this.context);
        SaLogger.insertEventLog(this.context.getString(R.string.screenID_SecurityMain), this.context.getString(R.string.eventID_Check_Payment_Safety_SDK), "Tencent");
    }

    @Override
    public void stop() {
        SemLog.d("PaymentAppCommand", "stop");
        // The scan request is withdrawn first, then the completion receiver is removed, so a late
        // broadcast is not handled after stop.
        terminateService(this.context);
        unregisterReceiver(this.context);
    }

    /**
     * Registered with no permission and no handler, so onReceive runs on the main thread. The
     * database count is moved onto TaskRunner for that reason. The receiver replaces whatever the
     * field held.
     */
    public final void registerReceiver(Context context) {
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String stringExtra = intent.getStringExtra("com.samsung.android.sm.security.service.EXTRA_SERVICE_NAME");
                String stringExtra2 = intent.getStringExtra("com.samsung.android.sm.security.service.EXTRA_SERVICE_STATUS");
                // Only the completed status of the foreground_scan service triggers a recount. Any
                // other service name or status is ignored.
                if ("foreground_scan".equals(stringExtra) && "completed".equals(stringExtra2)) {
                    SemLog.i("PaymentAppCommand", "BroadcastReceiver:completed");
                    TaskRunner.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            onScanCompleted();
                        }
                    });
                }
            }

            private void onScanCompleted() {
                PaymentAppCommand.this.threatCount = PaymentAppCommand.this.scanner.countMalwareApps(false);
                PaymentAppCommand.this.notifyComplete();
            }
        };
        context.registerReceiver(this.receiver, new IntentFilter("com.samsung.android.sm.security.service.ACTION_SERVICE_STATUS_CHANGED"), null, null);
    }

    public final void startService(Context context) {
        try {
            // The provider's update row count signals success, and 0 is logged as a failure. Only
            // IllegalArgumentException is caught here, so any other exception reaches the caller.
            if (context.getContentResolver().update(Uri.withAppendedPath(SecurityProvider.serviceUri, "foreground_scan"), new ContentValues(), null, null) > 0) {
                Log.i("PaymentAppCommand", "service started");
            } else {
                Log.w("PaymentAppCommand", "service start failed");
            }
        } catch (IllegalArgumentException e) {
            Log.w("PaymentAppCommand", "service start error : " + e);
        }
    }

    public final void terminateService(Context context) {
        try {
            // Mirrors startService through delete on the same URI and reads its count the same
            // way.
            if (context.getContentResolver().delete(Uri.withAppendedPath(SecurityProvider.serviceUri, "foreground_scan"), null, null) > 0) {
                Log.i("PaymentAppCommand", "service terminated");
            } else {
                Log.w("PaymentAppCommand", "service terminate failed");
            }
        } catch (IllegalArgumentException e) {
            Log.w("PaymentAppCommand", "service terminate error : " + e);
        }
    }

    public final void unregisterReceiver(Context context) {
        try {
            BroadcastReceiver broadcastReceiver = this.receiver;
            if (broadcastReceiver != null) {
                // If unregistering throws, the exception is logged and the field is left
                // unchanged. A null field makes repeated calls do nothing.
                context.unregisterReceiver(broadcastReceiver);
                this.receiver = null;
            }
        } catch (Exception e) {
            SemLog.w("PaymentAppCommand", "err", e);
        }
    }
}
