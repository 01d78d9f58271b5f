/*
 * Carries three independent boolean flags with plain getters and setters, plus a toString that
 * prints them; every flag starts false until its setter runs.
 */
package app.bravoza;

public class ArSettingInfo {

    // Switch
    public boolean arSwitch;

    public boolean arEnable;

    // DB Init State
    public boolean arDbInitSuccess;

    public boolean isArDbInitSuccess() {
        return arDbInitSuccess;
    }

    public void setArDbInitSuccess(boolean arDbInitSuccess) {
        this.arDbInitSuccess = arDbInitSuccess;
    }

    public boolean isArEnable() {
        return arEnable;
    }

    public void setArEnable(boolean arEnable) {
        this.arEnable = arEnable;
    }

    public boolean isArSwitch() {
        return arSwitch;
    }

    public void setArSwitch(boolean arSwitch) {
        this.arSwitch = arSwitch;
    }

    @Override
    public String toString() {
        // The printed labels differ from the field names, so logs show mARSwitch rather than
        // arSwitch.
        return "ARSettingInfo{" +
                "mARSwitch=" + arSwitch +
                ", mAREnable=" + arEnable +
                ", mARDbInitSuccess=" + arDbInitSuccess +
                '}';
    }
}
