/*
 * Stand-in for the photo SDK's statistics channel id (not served by any registry). No channel is
 * registered for this app, so the id is empty and pritania.sdk.StatisticsUploader stays disabled.
 */
package pritania.sdk;

public class StatsRequest {
    public static String getRequestId() {
        return "";
    }
}
