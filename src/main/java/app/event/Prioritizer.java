/*
 * Single-method contract that maps a parameter map to an integer priority.
 */
package app.event;

import java.util.Map;

public interface Prioritizer {
    int prioritize(Map<String, String> parameters);
}
