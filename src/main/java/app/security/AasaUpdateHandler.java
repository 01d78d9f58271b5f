/*
 * Reacts to a service-status intent by totalling the default count providers, then either clearing
 * the threat notification or forwarding a threat action. Scan start events are dropped first, so a
 * running scan triggers neither path. When threats remain, handle builds an intent for the threat
 * action and passes it through the content resolver's call on SecurityProvider.bridgeUri. The
 * provider there gets the intent inside the extras bundle, not as a broadcast.
 */
package app.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.util.SemLog;

import app.highcpu.contract.SecurityProvider;
import notification.NotificationHelper;
import safetycheck.CountSource;
import safetycheck.ProviderList;

import java.util.List;

public class AasaUpdateHandler implements EventHandler {
    public Context context;
    public Intent intent;

    public AasaUpdateHandler(Context context, Intent intent) {
        this.context = context.getApplicationContext();
        this.intent = intent;
    }

    @Override
    public void handle(){
        String servicename = intent.getStringExtra("com.samsung.android.sm.security.service.EXTRA_SERVICE_NAME");
        String statusName = intent.getStringExtra("com.samsung.android.sm.security.service.EXTRA_SERVICE_STATUS");

        SemLog.i("SB_AasaUpdated", "name : "+servicename+", status  : "+statusName);

        // A started foreground or background scan returns early. Any other name or status,
        // including a missing extra read as null, goes on to the count.
        if(("foreground_scan".equals(servicename) || "background_scan".equals(servicename))
                && "started".equals(statusName)){
            Log.w("SB_AasaUpdated", "skip this event during scan");

            return;
        }

        int threatCount = countThreats();
        if (threatCount == 0) {
            SemLog.w("SB_AasaUpdated", "No threats detected.");
            // With zero threats this cancels ID 3000, the ID ThreatNotificationHandler posts its
            // threat notification under.
            NotificationHelper.cancelNotification(context, 3000);
        } else {
            Intent securityIntent = new Intent("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_COMPLETED_WITH_THREAT");
            SemLog.i("SB_AasaUpdated", "ThreatAppCount:" + countThreats() + " // send action:" + "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_COMPLETED_WITH_THREAT");

            Bundle extras = new Bundle();
            // The forwarded intent travels as a parcelable under fwdedIntent, and the same action
            // text is passed as the call's method name.
            extras.putParcelable("fwdedIntent", securityIntent);
            this.context.getContentResolver().call(SecurityProvider.bridgeUri, "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_COMPLETED_WITH_THREAT", null, extras);
        }
    }

    public final int countThreats(){
        int count = 0;

        // Sums getCount over each default provider. An empty provider list yields 0, which handle
        // treats as no threats.
        List<CountSource> providers = new ProviderList().getDefaultProviders(context);
        for (CountSource provider : providers) {
            count += provider.getCount();
        }

        return count;
    }
}
