/*
 * Handles a service-status intent only when the name is background_scan and the status is
 * completed. In that case it totals the default providers' counts and, if any threats remain,
 * forwards the threat action through the bridge provider call. Unlike AasaUpdateHandler, a zero
 * count only logs and cancels no notification, and every other name or status is ignored.
 */
package app.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.highcpu.contract.SecurityProvider;
import safetycheck.CountSource;
import safetycheck.ProviderList;

import java.util.List;

public class BgScanCompletedHandler implements EventHandler {
    public Context context;
    public Intent intent;

    public BgScanCompletedHandler(Context context, Intent intent){
        this.context = context.getApplicationContext();
        this.intent = intent;
    }

    @Override
    public void handle(){
        String servicename = intent.getStringExtra("com.samsung.android.sm.security.service.EXTRA_SERVICE_NAME");
        String serviceStatus = intent.getStringExtra("com.samsung.android.sm.security.service.EXTRA_SERVICE_STATUS");

        Log.i("SB_BgScanServiceCompleted ", "name : "+servicename+", status  : "+serviceStatus);

        // The literals are on the left of equals, so a missing extra (null) just fails the test
        // instead of throwing.
        if("background_scan".equals(servicename) &&
                "completed".equals(serviceStatus) ){

            int threatCount = countThreats();

            if (threatCount == 0) {
                Log.i("SB_BgScanServiceCompleted ", "No threats detected.");
            } else {
                Intent securityIntent = new Intent("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_COMPLETED_WITH_THREAT");
                Log.i("SB_BgScanServiceCompleted ", "ThreatAppCount:" + countThreats() + " // send action:" + "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_COMPLETED_WITH_THREAT");

                Bundle extras = new Bundle();
                extras.putParcelable("fwdedIntent", securityIntent);
                // The provider at SecurityProvider.bridgeUri receives the action string as the
                // method and the intent in the extras under fwdedIntent.
                this.context.getContentResolver().call(SecurityProvider.bridgeUri, "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_COMPLETED_WITH_THREAT", null, extras);
            }
        }
    }

    public final int countThreats(){
        int count = 0;

        List<CountSource> providers = new ProviderList().getDefaultProviders(context);
        for (CountSource provider : providers) {
            count += provider.getCount();
        }

        return count;
    }
}
