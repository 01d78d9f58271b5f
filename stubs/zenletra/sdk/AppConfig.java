/*
 * Stand-in for the clean SDK's zenletra.sdk.AppConfig (not in the tree, not served by any registry): the SDK's
 * version and statistics channel. No statistics channel is registered for this app, so the channel is empty and
 * StatsUploader counts and sends nothing.
 */
package zenletra.sdk;

import app.clean.sdk.ZenleTraSdk;

public class AppConfig {
    public static String getVersion() {
        return ZenleTraSdk.getVersion();
    }

    public static String getChannel() {
        return "";
    }
}
