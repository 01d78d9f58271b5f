/*
 * Stand-in for the clean SDK's statistics request (not in the tree, not served by any registry). It keeps the
 * events and logs given to it but never sends them (no server is reached): send reports failure, so
 * StatsUploader keeps its stored counters.
 */
package zenletra.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatsRequest {
    public interface StatsCallback {
        void onResult(boolean success);
    }

    public String updateUrl;
    public String logUrl;
    public final List<Object[]> events = new ArrayList<>();
    public final List<String> logs = new ArrayList<>();

    public StatsRequest(Context context, String appKey, String version, String channel,
            Map<String, String> attrs, Map<String, String> ids) {
    }

    public static String getUuid(Context context) {
        return Hasher.getDeviceId(context);
    }

    public void addEvent(String name, Map<String, String> attrs, Integer count) {
        events.add(new Object[] {name, attrs, count});
    }

    public void addLogs(String id, List<String> lines) {
        logs.addAll(lines);
    }

    public void send(StatsCallback callback) {
        callback.onResult(false);
    }
}
