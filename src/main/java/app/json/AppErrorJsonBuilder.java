/*
 * Gathers key/value pairs through chained put calls, then toJson copies them into an
 * AnalyticsParams, logs its string form and returns it. Putting an existing key replaces its
 * earlier value.
 */
package app.json;

import android.util.ArrayMap;
import android.util.Log;

import app.analytics.AnalyticsParams;

import java.util.Set;

public class AppErrorJsonBuilder {
    public ArrayMap values = new ArrayMap();

    public AppErrorJsonBuilder put(String key, Object value) {
        this.values.put(key, value);
        return this;
    }

    public String toJson() {
        AnalyticsParams analyticsParams = new AnalyticsParams();
        for (String key : (Set<String>) this.values.keySet()) {
            Object value = this.values.get(key);
            // Only component and error_stack turn a null into an empty string; any other null, and
            // any value that is not a String, Long or Integer, is left out of the output.
            if (value == null && ("component".equals(key) || "error_stack".equals(key))) {
                analyticsParams.putString(key, "");
            } else {
                if (value instanceof String) {
                    analyticsParams.putString(key, (String) value);
                }
                if (value instanceof Long) {
                    analyticsParams.putNumber(key, (Long) value);
                } else if (value instanceof Integer) {
                    analyticsParams.putNumber(key, (Integer) value);
                }
            }
        }
        String toString = analyticsParams.toString();
        Log.i("AppErrorJson", toString);
        return toString;
    }
}
