package app.backup;

/**
 * The power saving options of a backup: for each, whether the source device had it and whether it
 * was on.
 */
public class PowerSavingData {
    public boolean adaptiveSupported;
    public boolean adaptiveChecked;
    public boolean aodSupported;
    public boolean aodChecked;
    public boolean cpuLimitSupported;
    public boolean cpuLimitChecked;
    public boolean brightnessSupported;
    public boolean brightnessChecked;
    public boolean fiveGSupported;
    public boolean fiveGChecked;
    public boolean mpsmSupported;
    public boolean mpsmChecked;
}
