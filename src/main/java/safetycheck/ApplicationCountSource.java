/*
 * Reports the ThreatDb threat count as both total and count, opening a new ThreatDb on each call.
 */
package safetycheck;

import android.content.Context;

import app.threat2.ThreatDb;

public class ApplicationCountSource implements CountSource {
    public Context context;

    public ApplicationCountSource(Context context) {
        // Only the application context is kept, so the caller's context is not held.
        this.context = context.getApplicationContext();
    }

    @Override
    public int getTotal() {
        return getCount();
    }

    @Override
    public int getCount() {
        return new ThreatDb(this.context).getThreatCount();
    }
}
