package app.analytics;

import com.google.gson.JsonObject;

/**
 * One JSON object of an analytics record; toString gives its compact JSON text. A repeated key
 * replaces the earlier value.
 */
public class AnalyticsParams {
    final JsonObject json;

    public AnalyticsParams() {
        this(new JsonObject());
    }

    private AnalyticsParams(JsonObject json) {
        this.json = json;
    }

    /**
     * A new record that starts with a copy of these entries, so the shared common parameters are
     * never changed by what is added to the copy.
     */
    public AnalyticsParams createParams() {
        return new AnalyticsParams(json.deepCopy());
    }

    public void putString(String key, String value) {
        json.addProperty(key, value);
    }

    public void putInt(String key, int value) {
        json.addProperty(key, value);
    }

    public void putNumber(String key, Number value) {
        json.addProperty(key, value);
    }

    public void putList(String key, AnalyticsList list) {
        json.add(key, list.json.deepCopy());
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
