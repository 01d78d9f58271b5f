/*
 * Holds two doze flags and two ints, which start at -1.
 */
package app.backup;

public class DozeSettingsModel {
    public boolean enabled = false;
    public boolean notificationEnabled = true;
    public int checkInterval = -1;
    public int retryThreshold = -1;
}
