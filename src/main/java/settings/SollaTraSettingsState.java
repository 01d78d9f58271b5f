package settings;

import com.samsung.android.sm.scheduled.beldalor.data.CycleTimeData;

/**
 * What the background-usage "more settings" screen shows: the sleep standby switch
 * (notificationEnabled), its every-day period (cycleTime) or at-sleep mode (atSleep), whether the
 * at-sleep choice still needs its first confirmation, and the adaptive battery and high battery
 * usage restriction switches.
 */
public class SollaTraSettingsState {
    public CycleTimeData cycleTime;
    public boolean atSleep;
    public boolean needsConfirm;
    public boolean notificationEnabled;
    public boolean adaptiveBattery;
    public boolean highBatteryRestriction;
}
