/*
 * Turns scan-progress intents into notifications. Started and ongoing actions build a custom-view
 * notification with a progress bar and a cancel button and post it as ID 3001; a percentage of 0
 * stamps the static scanStartTime. Any other action counts as completion. In that case providers
 * and the malware and payment lists are refreshed, 3001 is replaced by an auto-cancel notice under
 * 3002, and the notifier cancels everything. The elapsed seconds since scanStartTime are then
 * logged once.
 */
package app.security;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.samsung.android.sm_cn.R;

import java.util.Date;
import java.util.List;

import app.payment.PaymentThreatNotifier;
import app.logging2.ClickStreamLogger;
import notification.NotificationHelper;
import app.util5.BuildSDKVersionUtil;
import app.util5.NumberFormatUtils;
import safetycheck.CountSource;
import safetycheck.ProviderList;
import app.util6.DeviceFeatures;

public class ScanProgressHandler implements EventHandler {
    public final Context context;
    public final Intent intent;
    public final SecurityNotifier callback;

    /**
     * Static so the time survives across handler instances, since each intent gets a new handler.
     * A value of 0 means no scan is being timed.
     */
    public static long scanStartTime = 0;

    public ScanProgressHandler(Context context, Intent intent, SecurityNotifier callback){
        this.context = context.getApplicationContext();
        this.intent = intent;
        this.callback = callback;
    }

    public static void setScanStartTime(long time)
    {
        scanStartTime = time;
    }

    @Override
    public void handle() {
        String action = this.intent.getAction();
        // A missing extra reads as 0, which also starts the timer below.
        int percentage = this.intent.getIntExtra("percentage", 0);
        Log.i("SB_ScanProgress", "action : " + action + " => " + percentage);

        if ("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_STARTED".equals(action) || "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_ONGOING".equals(action)) {
            NotificationHelper.NotificationBuilder builder = new NotificationHelper.NotificationBuilder(context, "SECUMUTE");
            builder.setOngoing(true)
                    .setForegroundBehavior()
                    .setSmallIcon(R.drawable.stat_notify_sm)
                    .setAutoCancel(false)
                    .setWhen(0L)
                    .setCustomContentView(buildScanRemoteViews(percentage))
                    .setContentIntent(scanAnimPendingIntent());
            if (useDecoratedStyle()) {
                builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            }

            // Only the started event goes through the notifier, and only when one is given.
            // Ongoing updates, or any event without a notifier, are posted directly under the same
            // ID, so the existing notification is updated in place.
            if (this.callback != null && "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_STARTED".equals(action)) {
                this.callback.showNotification(3001, builder.build2());
            } else {
                NotificationHelper helper = builder.buildHelper();
                helper.postNotification(this.context, 3001);
            }

            // Every event at 0% resets the start time, so a repeated 0% update restarts the
            // timing.
            if (percentage == 0) {
                long time = new Date().getTime();
                setScanStartTime(time);
            }
            return;
        }

        clearThreats();
        refreshSecurityAndPayment();
        NotificationHelper.NotificationBuilder builder = new NotificationHelper.NotificationBuilder(context, "SECURITY");
        builder.setOngoing(false)
                .setContentTitle(context.getString(R.string.title_security))
                .setSmallIcon(R.drawable.stat_notify_sm)
                .setProgress(0, 0, false)
                .setAutoCancel(true)
                .setTicker(context.getString(R.string.security_scan_completed))
                .setContentIntent(securityPendingIntent())
                .setContentText(context.getString(R.string.security_scan_completed))
                .setBigText(context.getString(R.string.title_security), context.getString(R.string.security_scan_completed));
        NotificationHelper helper = builder.buildHelper();
        // The progress notification is removed before the completion notice appears under its own
        // ID.
        NotificationHelper.cancelNotification(context, 3001);
        helper.postNotification(context, 3002);
        if (this.callback != null) {
            this.callback.cancelAll();
        }

        // The time is reset to 0 before logging, so a second completion without a new start logs
        // nothing. For example, a start at 1,000,000 ms and an end at 1,045,500 ms logs 45
        // seconds; integer division drops the remainder.
        if (scanStartTime > 0L) {
            long currentTime = new Date().getTime();
            long scanTime = currentTime - scanStartTime;
            setScanStartTime(0L);

            ClickStreamLogger.logEventWithValue(context.getString(R.string.action_DeviceProtection_ScanPhone), (int) (scanTime / 1000));
        }
    }

    public final PendingIntent closeScanPendingIntent() {
        Intent intent = new Intent("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_CLOSE");
        intent.setPackage(this.context.getPackageName());
        // The broadcast is limited to this app's package, and FLAG_IMMUTABLE keeps holders of the
        // pending intent from changing it.
        return PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public final PendingIntent securityPendingIntent() {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_SECURITY");
        intent.putExtra("fromNoti", true);
        return PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public final PendingIntent scanAnimPendingIntent() {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_OPEN_SECURITY_SCAN_ANIM");
        intent.putExtra("fromNoti", true);
        intent.setPackage(this.context.getPackageName());
        return PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The percent appears both as formatted text and as a determinate bar out of 100.
     */
    public final RemoteViews buildScanRemoteViews(int percent) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.security_scanning_notification);

        contentView.setTextViewText(R.id.tv_security_scanning_noti_title, context.getString(scanTitleRes()));
        contentView.setTextViewText(R.id.tv_security_scanning_noti_percent, context.getString(R.string.used_percentage, NumberFormatUtils.formatNumber(percent)));
        contentView.setProgressBar(R.id.security_scanning_noti_progress_bar, 100, percent, false);
        contentView.setOnClickPendingIntent(R.id.security_scanning_noti_cancel, closeScanPendingIntent());

        return contentView;
    }

    public final int scanTitleRes(){
        return DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                R.string.security_scanning_applications_tablet : R.string.security_scanning_applications_phone;
    }

    /**
     * The decorated style is used only when BuildSDKVersionUtil.isOverSOs reports false.
     */
    public final boolean useDecoratedStyle(){
        return !BuildSDKVersionUtil.isOverSOs();
    }

    public final void refreshSecurityAndPayment() {
        new MalwareNotifiedDb(this.context).syncMalwareList();

        // Payment messages are fetched only when the paymentsafety property is set, and the
        // returned list is not used here.
        if(DeviceFeatures.isSystemPropertySet("paymentsafety")){
            PaymentThreatNotifier notifier = new PaymentThreatNotifier(this.context);
            notifier.getMessages();
        }
    }

    /**
     * Asks each default provider for its total; the returned values are not kept.
     */
    public final void clearThreats() {
        List<CountSource> providers = new ProviderList().getDefaultProviders(this.context);
        for (CountSource provider : providers) {
            provider.getTotal();
        }
    }
}
