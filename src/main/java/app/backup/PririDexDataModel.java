/*
 * Holds two int values and a timestamp string. toString labels powerSharingSupported as
 * isPowerSharingSupport.
 */
package app.backup;

public class PririDexDataModel {
    public int powerSharingSupported = 0;
    public int pririDexBatteryLimit = -1;
    public String timeStamp = null;

    @Override
    public String toString() {
        return "buildPririDexDataModel() timeStamp : " + timeStamp +
                ", isPowerSharingSupport : " + powerSharingSupported +
                ", pririDexBatteryLimit : " + pririDexBatteryLimit;
    }
}
