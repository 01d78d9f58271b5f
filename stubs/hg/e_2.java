/*
 * Stand-in for the usage-analytics SDK's event log builder (shrinker-renamed hg.e_2; not served
 * by any registry).
 */
package hg;

import java.util.LinkedHashMap;
import java.util.Map;

public class e_2 {
    private final Map<String, String> log = new LinkedHashMap<>();

    public e_2() {
        log.put("type", "event");
    }

    /** Sets the screen id the event happened on. */
    public e_2 j(String screenId) {
        log.put("screen", screenId);
        return this;
    }

    /** Sets the event id. */
    public e_2 h(String eventId) {
        log.put("event", eventId);
        return this;
    }

    /** Sets the event's numeric value. */
    public e_2 i(long value) {
        log.put("value", String.valueOf(value));
        return this;
    }

    /** Sets the detail entries (key to value). */
    public e_2 f(Map<String, String> details) {
        log.put("detail", String.valueOf(details));
        return this;
    }

    public Map<String, String> a() {
        return new LinkedHashMap<>(log);
    }
}
