/*
 * Stand-in for the usage-analytics SDK's status (setting value) log builder (shrinker-renamed
 * hg.g_2; not served by any registry).
 */
package hg;

import java.util.LinkedHashMap;
import java.util.Map;

public class g_2 {
    private final Map<String, String> log = new LinkedHashMap<>();

    public g_2() {
        log.put("type", "status");
    }

    /** Adds one setting and its value. */
    public g_2 b(String key, String value) {
        log.put(key, value);
        return this;
    }

    public Map<String, String> a() {
        return new LinkedHashMap<>(log);
    }
}
