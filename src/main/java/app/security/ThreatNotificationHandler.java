/*
 * Posts or clears the threat notification (ID 3000) after a scan. handle first removes the
 * progress and completion notifications. hasThreats then syncs the malware list into
 * threatPackages and, with payment safety on, reads payment messages; if neither has entries, 3000
 * is cancelled. Otherwise countThreats totals the default or all providers, chosen by an intent
 * flag. A positive total makes recordThreats log each package, optionally start the auto-revoke
 * service and delete matching anomaly entries, before an auto-cancel notification carrying the
 * count is posted.
 */
package app.security;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.history.data.AppIssueHistoryData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sm.anomaly.ui.AnomalyDataManager;
import app.payment.PaymentThreatNotifier;
import notification.NotificationHelper;
import app.util5.PkgUtils;
import safetycheck.CountSource;
import safetycheck.ProviderList;
import app.logging2.ClickStreamLogger;
import app.util6.DeviceFeatures;
import app.util6.SepGlobalCompat;

public class ThreatNotificationHandler implements EventHandler {
    public Context context;
    /**
     * Package-name strings filled by hasThreats. The list stays empty until handle calls it, and
     * recordThreats reads it afterwards.
     */
    public ArrayList threatPackages;
    public Intent intent;

    public ThreatNotificationHandler(Context context, Intent intent){
        this.context = context.getApplicationContext();
        this.threatPackages = new ArrayList();
        this.intent = intent;
    }

    @Override
    public void handle(){
        NotificationHelper.cancelNotification(this.context, 3001);
        NotificationHelper.cancelNotification(this.context, 3002);

        // hasThreats and countThreats read different sources, so a non-empty list can still total
        // 0. That case falls through to the cancel at the end.
        if (!hasThreats()) {
            Log.e("DC.SecurityThreatNotification", "get threat intent but no threats for notification!!");
            NotificationHelper.cancelNotification(this.context, 3000);
            return;
        }

        int threatCount = countThreats();
        if (threatCount > 0) {
            Log.i("DC.SecurityThreatNotification", "Trigger threat notification");

            recordThreats();
            String bigContent = buildThreatMessage(threatCount, this.context.getString(R.string.app_name));
            // The quantity string picks its form by threatCount and also uses the count as the
            // format argument.
            String tickerContent = this.context.getResources().getQuantityString(R.plurals.security_result_message, threatCount, threatCount);

            NotificationHelper.NotificationBuilder builder = new NotificationHelper.NotificationBuilder(context, "SECURITY");
            builder.setContentTitle(this.context.getString(R.string.title_security))
                    .setSmallIcon(R.drawable.stat_notify_sm)
                    .setAutoCancel(true)
                    .setTicker(tickerContent)
                    .setContentIntent(threatPendingIntent(threatCount))
                    .setContentText(bigContent)
                    .setBigText(this.context.getString(R.string.title_security), bigContent);
            NotificationHelper helper = builder.buildHelper();
            helper.postNotification(this.context, 3000);
            return;

        }

        Log.i("DC.SecurityThreatNotification", "cancel notification");
        NotificationHelper.cancelNotification(this.context, 3000);
    }

    public final String buildThreatMessage(int count, String appName) {
        String msg = this.context.getResources().getQuantityString(R.plurals.notification_security_result_manual_message, count, count, appName);
        return msg;
    }

    public final ArrayList buildIssueHistory(ArrayList packages) {
        PkgUtils pkgUtils = new PkgUtils(this.context);

        ArrayList issueList = new ArrayList();
        Iterator iter = packages.iterator();
        while (iter.hasNext()) {
            PkgUid pkgUid = (PkgUid) iter.next();

            String pkgName = pkgUid.getPackageName();
            // The UID comes from PkgUtils using the package name, with the PkgUid's own UID passed
            // alongside.
            int realUid = pkgUtils.getUid(pkgName, pkgUid.getUid());

            // Every entry gets the same fixed code 10, the status "detected" and the current time.
            AppIssueHistoryData issueHistoryData = new AppIssueHistoryData(pkgName, realUid, 10, "detected", System.currentTimeMillis(), 0, 0);
            issueList.add(issueHistoryData);
        }

        return issueList;
    }

    public final PendingIntent threatPendingIntent(int count) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_SECURITY");
        intent.putExtra("fromNoti", true);
        intent.putExtra("threat_app_count", count);
        // Request code 0 with FLAG_UPDATE_CURRENT means each new notification replaces the count
        // extra in any existing pending intent for this action. That includes the one
        // ScanProgressHandler builds with the same action and request code.
        return PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public final int countThreats(){
        int count = 0;

        boolean payment = false;
        if(this.intent != null){
            // With a null intent or no flag, only the default providers are counted.
            payment = this.intent.getBooleanExtra("is_noti_should_contain_payment", false);
        }

        ProviderList providerList = new ProviderList();
        List<CountSource> providers = payment ? providerList.getAllProviders(context) : providerList.getDefaultProviders(context);
        for (CountSource provider : providers) {
            count += provider.getTotal();
        }

        return count;
    }

    public final void recordThreats() {
        ArrayList pkgUidList = new ArrayList();

        Iterator iterator = this.threatPackages.iterator();
        while (iterator.hasNext()) {
            String pkgName = (String)iterator.next();
            // Each name is paired with the current user's ID taken from SepGlobalCompat.
            pkgUidList.add(new PkgUid(pkgName, SepGlobalCompat.getMyUserId()));

            ClickStreamLogger.logEventWithDetail(this.context.getString(R.string.notification_MalwareApp), pkgName);
        }

        // The auto-revoke service starts only when the riskcontrol property is set. It receives
        // the whole PkgUid list as a parcelable extra under the key shown.
        if(DeviceFeatures.isSystemPropertySet("riskcontrol")) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_START_AUTO_REVOKE_SERVICE");
            intent.setPackage("com.samsung.android.sm_cn");
            intent.putParcelableArrayListExtra("ley_detected_app_list", pkgUidList);
            this.context.startService(intent);
        }

        final ArrayList issueList = new ArrayList(buildIssueHistory(pkgUidList));
        // An empty threat list skips creating AnomalyDataManager.
        if (!issueList.isEmpty()) {
            final AnomalyDataManager manager = new AnomalyDataManager(this.context);
            manager.deleteAnomalies(issueList);
        }
    }

    public final boolean hasThreats() {
        MalwareNotifiedDb safetyDb = new MalwareNotifiedDb(this.context);
        this.threatPackages = safetyDb.syncMalwareList();

        if(DeviceFeatures.isSystemPropertySet("paymentsafety")) {
            PaymentThreatNotifier paymentNotifier = new PaymentThreatNotifier(this.context);
            List paymentMessages = paymentNotifier.getMessages();

            // With payment safety on, either a malware package or a payment message counts as a
            // threat.
            return this.threatPackages.isEmpty() && paymentMessages.isEmpty() ? false : true;
        }

        return this.threatPackages.isEmpty() ? false : true;
    }
}
