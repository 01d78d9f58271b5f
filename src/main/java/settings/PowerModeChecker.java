package settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.SparseArray;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.time.Duration;

import app.logging4.SaLogger;

/**
 * Reads and changes power saving mode and its sub options, and tells whether the mode may be
 * changed right now.
 *
 * State (getState and its other names): 0 when the mode may be changed, STATE_LOCK_TASK while the
 * screen is pinned, STATE_IN_CALL during a call (3 is also the routine actions' "during call"
 * reason).
 *
 * Options: 0 brightness, 1 CPU limit, 2 always on display, 3 turn off 5G, 4 limit apps and home
 * screen, 100 dark mode, 101 shorter screen timeout. Each is a Settings.Global int, 1 = on.
 */
public class PowerModeChecker {
    private static final String TAG = "PowerModeChecker";

    public static final int STATE_NONE = 0;
    public static final int STATE_LOCK_TASK = 1;
    public static final int STATE_IN_CALL = 3;

    private static final int[] OPTIONS = {0, 1, 2, 3, 4, 100, 101};
    private static final String[] OPTION_KEYS = {
            "psm_brightness", "psm_cpu_limit", "psm_always_on_display", "turn_off_5g_by_psm",
            "psm_limit_apps_and_home_screen", "psm_dark_mode", "psm_screen_timeout"};

    private final Context context;
    private final Builder builder;
    private Boolean pendingPsm;

    private PowerModeChecker(Builder builder) {
        this.context = builder.context;
        this.builder = builder;
    }

    public static class Builder {
        private final Context context;
        private String modeKey = "1";
        private String defaultMode;
        private String type;
        private String caller;
        private String source;
        private int requestType;
        private ControllerCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setModeKey(String modeKey) {
            this.modeKey = modeKey;
            return this;
        }

        public Builder setDefaultMode(String defaultMode) {
            this.defaultMode = defaultMode;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setCaller(String caller) {
            this.caller = caller;
            return this;
        }

        public Builder setCallerId(String callerId) {
            return setCaller(callerId);
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setStyle(int style) {
            return setRequestType(style);
        }

        public Builder setCallback(ControllerCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setController(ControllerCallback controller) {
            return setCallback(controller);
        }

        public PowerModeChecker build() {
            return new PowerModeChecker(this);
        }
    }

    private PowerManager powerManager() {
        return context.getSystemService(PowerManager.class);
    }

    public boolean isSupported() {
        return powerManager() != null;
    }

    public boolean isAvailable() {
        return isSupported();
    }

    // ---- power saving on / off

    public boolean isPowerSavingOn() {
        PowerManager pm = powerManager();
        return pm != null && pm.isPowerSaveMode();
    }

    public boolean isPowerModeOn() {
        return isPowerSavingOn();
    }

    public boolean isPowerSavingModeOn() {
        return isPowerSavingOn();
    }

    public boolean isPsmEnabled() {
        return isPowerSavingOn();
    }

    public boolean isEnabled() {
        return isPowerSavingOn();
    }

    public void setPowerSaving(boolean on) {
        PowerManager pm = powerManager();
        SemLog.i(TAG, "setPowerSaving " + on + " mode " + builder.modeKey + " caller " + builder.caller
                + " type " + builder.type + " source " + builder.source + " request " + builder.requestType);
        if (pm == null) {
            return;
        }
        try {
            pm.setPowerSaveModeEnabled(on);
        } catch (SecurityException e) {
            SemLog.w(TAG, "setPowerSaveModeEnabled", e);
            return;
        }
        if (builder.callback != null) {
            builder.callback.onPowerSavingChanged(on, builder.source);
        }
    }

    public void setPowerSavingMode(boolean on) {
        setPowerSaving(on);
    }

    public void setPowerModeOn(boolean on) {
        setPowerSaving(on);
    }

    public void setEnabled(boolean on) {
        setPowerSaving(on);
    }

    /** Keeps the wanted state until applyChanges(). */
    public void setPsmEnabled(boolean on) {
        pendingPsm = on;
    }

    public void applyChanges() {
        if (pendingPsm != null) {
            setPowerSaving(pendingPsm);
            pendingPsm = null;
        }
    }

    // ---- whether the mode may be changed

    public int getState() {
        if (PowerModeHelper.isExecutionBlocked()) {
            return STATE_LOCK_TASK;
        }
        AudioManager am = context.getSystemService(AudioManager.class);
        if (am != null && (am.getMode() == AudioManager.MODE_IN_CALL
                || am.getMode() == AudioManager.MODE_IN_COMMUNICATION)) {
            return STATE_IN_CALL;
        }
        return STATE_NONE;
    }

    public int getCurrentMode() {
        return getState();
    }

    public int getPowerModeState() {
        return getState();
    }

    public int getDisableReason() {
        return getState();
    }

    public boolean isDisabledState(int state) {
        return state != STATE_NONE;
    }

    public boolean isPowerModeEnabled(int state) {
        return !isDisabledState(state);
    }

    public boolean isControllable() {
        return isSupported() && !isDisabledState(getState());
    }

    public boolean isChangeable() {
        return isControllable();
    }

    public boolean isPsmChangeable() {
        return isControllable();
    }

    public boolean canSetPowerSavingMode() {
        return isControllable();
    }

    /** Why the mode can't be changed in this state; empty when it can. */
    public String getStateDescription(int state) {
        switch (state) {
            case STATE_NONE:
                return "";
            case STATE_IN_CALL:
                return context.getString(R.string.action_invalid_message_during_call);
            default:
                return context.getString(R.string.action_invalid_message_general_error);
        }
    }

    public String getModeName(int state) {
        return getStateDescription(state);
    }

    public String getPowerModeLabel(int state) {
        return getStateDescription(state);
    }

    public SparseArray<String> getStateDescriptions() {
        SparseArray<String> map = new SparseArray<>();
        for (int state : new int[]{STATE_NONE, STATE_LOCK_TASK, STATE_IN_CALL}) {
            map.put(state, getStateDescription(state));
        }
        return map;
    }

    // ---- sub options

    private static String optionKey(int option) {
        for (int i = 0; i < OPTIONS.length; i++) {
            if (OPTIONS[i] == option) {
                return OPTION_KEYS[i];
            }
        }
        return null;
    }

    public Uri getOptionUri(int option) {
        String key = optionKey(option);
        return key == null ? null : Settings.Global.getUriFor(key);
    }

    public boolean isOptionSupported(int option) {
        if (optionKey(option) == null) {
            return false;
        }
        if (option == 3) {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        }
        return true;
    }

    public boolean isModeSupported(int option) {
        return isOptionSupported(option);
    }

    public boolean isFeatureEnabled(int option) {
        return isOptionSupported(option) && isOptionEnabled(option);
    }

    public boolean checkLevel(int option) {
        return isOptionSupported(option);
    }

    public boolean isOptionEnabled(int option) {
        String key = optionKey(option);
        return key != null && Settings.Global.getInt(context.getContentResolver(), key, 0) == 1;
    }

    public void setOptionEnabled(int option, boolean enabled) {
        String key = optionKey(option);
        if (key != null) {
            Settings.Global.putInt(context.getContentResolver(), key, enabled ? 1 : 0);
        }
    }

    /** Every supported option by number; switchable ones are PowerModeSwitch. */
    public SparseArray<PowerModeComponent> getComponents() {
        SparseArray<PowerModeComponent> components = new SparseArray<>();
        for (int option : OPTIONS) {
            if (isOptionSupported(option)) {
                components.put(option, new PowerModeSwitch(this, option));
            }
        }
        return components;
    }

    /** Estimated battery time left in ms, or 0 when the system has no estimate. */
    public long getRemainingTime() {
        PowerManager pm = powerManager();
        Duration left = pm == null ? null : pm.getBatteryDischargePrediction();
        return left == null ? 0L : left.toMillis();
    }

    public long getRemainingBatteryTime() {
        return getRemainingTime();
    }

    public String getSummary() {
        StringBuilder sb = new StringBuilder("psm=").append(isPowerSavingOn())
                .append(" state=").append(getState());
        for (int option : OPTIONS) {
            sb.append(' ').append(option).append('=').append(isOptionEnabled(option));
        }
        return sb.toString();
    }

    /** Sends whether power saving is on to the status log. */
    public static void reportStatus(Context context) {
        PowerModeChecker checker = new Builder(context).build();
        SaLogger.insertStatusLog(context.getString(R.string.statusID_PowerMode_PowerSaving),
                checker.isPowerSavingOn() ? "1" : "0");
    }
}
