package app.analytics;

import com.google.gson.JsonArray;

/**
 * A JSON array of analytics records, added to a record with AnalyticsParams.putList.
 */
public class AnalyticsList {
    final JsonArray json = new JsonArray();

    public void add(AnalyticsParams params) {
        json.add(params.json.deepCopy());
    }
}
