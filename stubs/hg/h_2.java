/*
 * Stand-in for the usage-analytics SDK's screen-view log builder (shrinker-renamed hg.h_2; not
 * served by any registry).
 */
package hg;

import java.util.LinkedHashMap;
import java.util.Map;

public class h_2 {
    private final Map<String, String> log = new LinkedHashMap<>();

    public h_2() {
        log.put("type", "screen");
    }

    /** Sets the screen id. */
    public h_2 f(String screenId) {
        log.put("screen", screenId);
        return this;
    }

    public Map<String, String> a() {
        return new LinkedHashMap<>(log);
    }
}
