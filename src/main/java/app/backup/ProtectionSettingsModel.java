/*
 * Holds protection settings as plain public fields. Every int field except dataVersion starts at
 * -1, dataVersion starts at 0, and newInstall is the only flag that starts true.
 */
package app.backup;

public class ProtectionSettingsModel {
    public int startMode = -1;
    public int endMode = -1;
    public int scheduleId = -1;
    public boolean notifyAllowed = false;
    public int limitValue = -1;
    public int lastState = -1;
    public int maxCount = -1;
    public boolean showTip = false;
    public boolean autoCleanEnabled = false;
    public boolean iconShown = false;
    public boolean newInstall = true;
    public int dataVersion = 0;
}
