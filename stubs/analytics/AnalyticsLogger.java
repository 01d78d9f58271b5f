// Stand-in for the device analytics event sink (numbered events with numbered key/value pairs;
// not served by any registry). It writes each event to the log, which is all the app relies on.
package analytics;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

public class AnalyticsLogger {
    private static final String TAG = "DC.AnalyticsLogger";

    @SafeVarargs
    public static void logEvent(int eventId, String value, Pair<Integer, ?>... params) {
        StringBuilder sb = new StringBuilder("event ").append(eventId).append(" = ").append(value);
        for (Pair<Integer, ?> p : params) {
            sb.append(", ").append(p.first).append(" = ").append(p.second);
        }
        Log.i(TAG, sb.toString());
    }

    @SafeVarargs
    public static void logEventWithPairs(int eventId, String value, Pair<Integer, ?>... params) {
        logEvent(eventId, value, params);
    }

    public static void logBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder("bundle");
        for (String key : bundle.keySet()) {
            sb.append(", ").append(key).append(" = ").append(bundle.get(key));
        }
        Log.i(TAG, sb.toString());
    }
}
