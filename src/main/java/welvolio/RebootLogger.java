/*
 * Hands each event string to LogUtils under "RebootPhase", with the current time.
 */
package welvolio;

import app.util5.LogUtils;

public class RebootLogger {
    public void logEvent(String event) {
        LogUtils.logAsync("RebootPhase", event, System.currentTimeMillis());
    }
}
