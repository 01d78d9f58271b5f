/*
 * Stand-in for the photo SDK's statistics request (not served by any registry), as
 * pritania.sdk.StatisticsUploader builds it. It keeps the events; the statistics server is not
 * reachable from here, so send reports failure and the counters stay for a later try.
 */
package pritania.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LayoutRes {
    public interface Callback {
        void onComplete(boolean success);
    }

    public String updateUrl;
    public String logUrl;
    public final List<Object[]> events = new ArrayList<>();

    public LayoutRes(Context context, String appKey, String version, String channelId, Map<String, String> ccs, Map<String, String> cv) {
    }

    public static String getUuid(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("pritania_stats", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public void addEvent(String code, Map<String, String> attributes, int count) {
        events.add(new Object[]{code, attributes, count});
    }

    public void addEventBatch(String key, List<String> lines) {
        events.add(new Object[]{key, lines});
    }

    public void send(Callback callback) {
        if (callback != null) {
            callback.onComplete(false);
        }
    }
}
