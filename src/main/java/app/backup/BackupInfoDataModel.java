/*
 * Holds backup metadata: an int version and several string fields, which start at 0 and null.
 * getBackupVersion returns a fixed constant that does not depend on any instance. toString lists
 * every string field but leaves out the version field.
 */
package app.backup;

public class BackupInfoDataModel {
    public int version = 0;
    public String binaryVersion = null;
    public String countryCode = null;
    public String sdkVersion = null;
    public String appVersionCode = null;
    public String timeStamp = null;
    public String autoRun = null;

    public static int getBackupVersion() {
        return 1500200;
    }

    @Override
    public String toString() {
        return "buildBackupInfoDataModel() binaryVersion : " + binaryVersion +
                ", sdkVersion : " + sdkVersion +
                ", appVersionCode : " + appVersionCode +
                ", timeStamp : " + timeStamp +
                ", autoRun : " + autoRun +
                ", countryCode : " + countryCode;
    }
}
