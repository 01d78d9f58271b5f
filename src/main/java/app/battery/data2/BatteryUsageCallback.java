package app.battery.data2;

/**
 * One app row of the older battery lists (implemented by BatteryAppDataEntity).
 */
public interface BatteryUsageCallback {
    String getLabel();

    int getIndex();

    String getSummary();

    String getPackageName();

    int getUserId();

    void setChecked(boolean checked);
}
