/*
 * Stand-in for the usage-analytics SDK's tracker (shrinker-renamed hg.i_2; the SDK and its
 * collection service are not served by any registry). f sets it up once per process; e queues each
 * log it is given, with the configuration's tracking id and version, in memory only: nothing is
 * sent anywhere. The queue keeps the latest MAX_QUEUED logs.
 */
package hg;

import android.app.Application;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;

public class i_2 {
    private static final int MAX_QUEUED = 500;
    private static i_2 instance;

    private final Application application;
    private final c_2 config;
    private final ArrayDeque<Map<String, String>> queue = new ArrayDeque<>();

    private i_2(Application application, c_2 config) {
        this.application = application;
        this.config = config;
    }

    /** Sets the tracker up; a later call replaces the configuration. */
    public static synchronized void f(Application application, c_2 config) {
        if (application == null || config == null || config.trackingId == null) {
            throw new IllegalArgumentException("application and tracking id are required");
        }
        instance = new i_2(application, config);
    }

    /** The tracker; f must have run first. */
    public static synchronized i_2 a() {
        if (instance == null) {
            throw new IllegalStateException("not initialized");
        }
        return instance;
    }

    /** Queues one log built by h_2, e_2 or g_2. */
    public synchronized void e(Map<String, String> log) {
        Map<String, String> entry = new LinkedHashMap<>(log);
        entry.put("tid", config.trackingId);
        entry.put("version", config.version);
        entry.put("pkg", application.getPackageName());
        entry.put("ts", String.valueOf(System.currentTimeMillis()));
        if (queue.size() >= MAX_QUEUED) {
            queue.removeFirst();
        }
        queue.addLast(entry);
    }
}
