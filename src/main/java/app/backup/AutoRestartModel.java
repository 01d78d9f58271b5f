package app.backup;

/**
 * Auto restart schedule carried by backup and restore. enabled is 1 or 0 where the feature is
 * supported and -1 where it is not; multiDay, hour and minute are -1 when no schedule was taken.
 * timeStamp is the backup time in seconds.
 */
public class AutoRestartModel {
    public int enabled = -1;
    public int multiDay = -1;
    public int hour = -1;
    public int minute = -1;
    public String timeStamp;

    @Override
    public String toString() {
        return "AutoRestartModel(enabled=" + enabled + ", multiDay=" + multiDay + ", hour=" + hour
                + ", minute=" + minute + ", timeStamp=" + timeStamp + ')';
    }
}
