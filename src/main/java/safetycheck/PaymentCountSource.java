/*
 * Reports payment-related counts from ThreatDb: the total comes from countMatchedApps and the
 * count from countMalwareApps. A new ThreatDb is built from the application context on each call.
 */
package safetycheck;

import android.content.Context;

import app.threat2.ThreatDb;

public class PaymentCountSource implements CountSource {
    public Context context;

    public PaymentCountSource(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public int getTotal() {
        return new ThreatDb(this.context).countMatchedApps(false, true);
    }

    @Override
    public int getCount() {
        return new ThreatDb(this.context).countMalwareApps(false);
    }
}
