/*
 * Turns charging and battery requests into changes to battery settings and into a JSON reply
 * string built by WelnetixActionUtils.buildResultJson. The enable and disable methods read the
 * current state, write only when it differs from the request, and encode the outcome. Result 1
 * means a write happened, 2 means the state already matched, 3 means the feature is unsupported,
 * and 0 with a failReason means the request cannot apply now. Request values are pulled from a map
 * of string lists. Activities are started through launchActivity. The class keeps no state between
 * calls.
 */
package app.welnetix;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import app.battery.BatteryProtectUtils;
import app.battery.BatterySettings;
import app.battery.ChargingTimeUtils;
import app.battery.RemainingTimeUtils;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util5.TimeUtils;
import app.util5.DeviceInfoUtils;
import priridex.PririDexUtils;
import priridex.TxConnectionManager;
import app.util6.DeviceFeatures;

public abstract class WelnetixActionResponseHelper {
    private static final String LOG_TAG = "WelnetixActionResponseHelper";

    /**
     * Scans every entry rather than calling get, comparing with key.equals. The matching value
     * must be a List whose first element is a String. Returns "" when key or map is null or no
     * entry matches. It also returns "" when the matching value is null, because the
     * NullPointerException is caught and logged.
     */
    public static String findResponseValue(Map map, String key) {
        String responseValue = "";

        if (key != null && map != null) {
            // Raw entry set cast; a null key stored in the map never matches, since the comparison
            // runs as key.equals on the non-null argument.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                try {
                    if (key.equals(entry.getKey())) {
                        // Only the first list element is used; any further values for the same key
                        // are ignored.
                        responseValue = (String) ((List) entry.getValue()).get(0);
                        SemLog.d(LOG_TAG, "key " + key + ": " + responseValue);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.w(LOG_TAG, "error", e);
                }
            }
        }
        return responseValue;
    }

    /**
     * Reply for a battery status query. data1 carries level, and data2 to data4 carry the
     * remaining usage time split by the TimeUtils helpers.
     */
    public static String buildBatteryResult(Context context, int level, int status) {
        String buildResultJson;
        // A level of -1 fails with reason 1 before status or remaining time are read, and -1 is
        // echoed back in data1.
        if (level == -1) {
            buildResultJson = WelnetixActionUtils.buildResultJson(0, 1, level, 0, 0, 0);
        } else if (8 == status) {
            buildResultJson = WelnetixActionUtils.buildResultJson(0, 2, level, 0, 0, 0);
        } else {
            long remainingUsageTime = RemainingTimeUtils.getRemainingUsageTime(context);
            // The global low_power setting defaults to 0. It picks result 1 when 0 and result 2
            // for any other value, in both the zero-time and timed branches.
            int lowPowerMode = Settings.Global.getInt(context.getContentResolver(), "low_power", 0);
            // A remaining time below 1, including negatives, sends zeros in data2 to data4 instead
            // of splitting it. For example, level 40 with time 0 and low_power off gives result 1,
            // data1 40, and all other data 0.
            if (remainingUsageTime < 1) {
                if (lowPowerMode == 0) {
                    buildResultJson = WelnetixActionUtils.buildResultJson(1, 0, level, 0, 0, 0);
                } else {
                    buildResultJson = WelnetixActionUtils.buildResultJson(2, 0, level, 0, 0, 0);
                }
            } else if (lowPowerMode == 0) {
                buildResultJson = WelnetixActionUtils.buildResultJson(1, 0, level, TimeUtils.minutesToDays(remainingUsageTime), TimeUtils.getHoursPart(remainingUsageTime), TimeUtils.getMinutePart(remainingUsageTime));
            } else {
                buildResultJson = WelnetixActionUtils.buildResultJson(2, 0, level, TimeUtils.minutesToDays(remainingUsageTime), TimeUtils.getHoursPart(remainingUsageTime), TimeUtils.getMinutePart(remainingUsageTime));
            }
        }
        return buildResultJson;
    }

    /**
     * Shaped like buildBatteryResult but without the low power distinction, so any success is
     * result 1.
     */
    public static String buildChargeLimitResult(int level, int status) {
        String buildResultJson;
        if (level == -1) {
            buildResultJson = WelnetixActionUtils.buildResultJson(0, 1, level, 0, 0, 0);
        } else if (2 != status) {
            buildResultJson = WelnetixActionUtils.buildResultJson(0, 2, level, 0, 0, 0);
        } else {
            int chargingTime = ChargingTimeUtils.getChargingTime();
            if (chargingTime < 1) {
                buildResultJson = WelnetixActionUtils.buildResultJson(1, 0, level, 0, 0, 0);
            } else {
                // Widened to long so the same TimeUtils splitting used for remaining usage time
                // applies here.
                long chargingMinutes = chargingTime;
                buildResultJson = WelnetixActionUtils.buildResultJson(1, 0, level, TimeUtils.minutesToDays(chargingMinutes), TimeUtils.getHoursPart(chargingMinutes), TimeUtils.getMinutePart(chargingMinutes));
            }
        }
        return buildResultJson;
    }

    /**
     * Turns the show-battery-percent setting off. Replies 2 without writing when it is already
     * off, and 1 after switching it.
     */
    public static String disableChargeProtection(Context context) {
        String buildResultJson;
        if (!BatterySettings.isShowBatteryPercentEnabled(context)) {
            buildResultJson = WelnetixActionUtils.buildResultJson(2, 0, 0, 0, 0, 0);
        } else {
            BatterySettings.setShowBatteryPercent(context, false);
            buildResultJson = WelnetixActionUtils.buildResultJson(1, 0, 0, 0, 0, 0);
        }
        return buildResultJson;
    }

    /**
     * Protection is switched off by passing 0 to setEnabledGarraTix. Result 3 means no
     * protection mode is supported, and 2 means none is active.
     */
    public static String disableBatteryProtection(Context context) {
        // Support is checked first, so an unsupported device replies 3 without its protection
        // state being queried.
        if (!BatteryProtectUtils.isAnyGarraTixSupported()) {
            return WelnetixActionUtils.buildResultJson(3, 0, 0, 0, 0, 0);
        }
        if (!BatteryProtectUtils.isGarraTixActive(context)) {
            return WelnetixActionUtils.buildResultJson(2, 0, 0, 0, 0, 0);
        }
        BatteryProtectUtils.setEnabledGarraTix(context, 0, context
                .getString(R.string.screenID_BatteryProtection));
        return WelnetixActionUtils.buildResultJson(1, 0, 0, 0, 0, 0);
    }

    public static String disablePririDexMode(Context context, boolean isActiveUser, String chargingMode,
                                               boolean fastChargingAvailable, boolean superFastChargingAvailable,
                                               boolean wirelessFastChargingAvailable) {
        // For an active user nothing is changed. The reply carries supported features in data1 and
        // enabled features in data2, both as WelnetixActionUtils flags.
        if (isActiveUser) {
            return WelnetixActionUtils.buildResultJson(0, 1, WelnetixActionUtils.getDefaultPririDexFlags(),
                    WelnetixActionUtils.getPririDexFlags(context), 0,
                    0);
        }
        // chargingMode must be non-null here. "1" selects adaptive fast cable charging and "2"
        // super fast cable charging; any other value, including "", falls through to fast wireless
        // charging.
        if (chargingMode.equals("1")) {
            // Each branch checks in a fixed order: device support (3), then the caller's
            // availability flag (result 0, failReason 2), then the current setting (2), and only
            // then writes (1).
            if (!BatterySettings.isFastCableChargingSupported()) {
                return WelnetixActionUtils.buildResultJson(3, 0, 0, 0, 0, 0);
            }
            if (!fastChargingAvailable) {
                return WelnetixActionUtils.buildResultJson(0, 2, 0, 0, 0, 0);
            }
            if (!BatterySettings.isAdaptiveFastChargingEnabled(context)) {
                return WelnetixActionUtils.buildResultJson(2, 0, 0, 0, 0, 0);
            }
            BatterySettings.setAdaptiveFastCharging(context, false);
            return WelnetixActionUtils.buildResultJson(1, 0, 0, 0, 0, 0);
        } else if (chargingMode.equals("2")) {
            if (!BatterySettings.isSuperFastCableChargingSupported()) {
                return WelnetixActionUtils.buildResultJson(3, 0, 0, 0, 0, 0);
            }
            if (!superFastChargingAvailable) {
                return WelnetixActionUtils.buildResultJson(0, 2, 0, 0, 0, 0);
            }
            if (!BatterySettings.isSuperFastChargingEnabled(context)) {
                return WelnetixActionUtils.buildResultJson(2, 0, 0, 0, 0, 0);
            }
            BatterySettings.setSuperFastCharging(context, false);
            return WelnetixActionUtils.buildResultJson(1, 0, 0, 0, 0, 0);
        } else if (!BatterySettings.isFastWirelessChargingSupported()) {
            return WelnetixActionUtils.buildResultJson(3, 0, 0, 0, 0, 0);
        } else {
            if (!wirelessFastChargingAvailable) {
                return WelnetixActionUtils.buildResultJson(0, 2, 0, 0, 0, 0);
            }
            if (!BatterySettings.isWirelessFastChargingEnabled(context)) {
                return WelnetixActionUtils.buildResultJson(2, 0, 0, 0, 0, 0);
            }
            BatterySettings.setWirelessFastCharging(context, false);
            return WelnetixActionUtils.buildResultJson(1, 0, 0, 0, 0, 0);
        }
    }

    public static String disableChargeLimit(Context context) {
        String buildResultJson;
        // Without the wireless power feature the reply is 3 and no TxConnectionManager is created.
        if (PririDexUtils.isWirelessPowerFeatureEnabled()) {
            // TX mode already off means nothing to disable, so the reply is 2 and no broadcast is
            // sent.
            if (!new TxConnectionManager(context).queryTxMode()) {
                buildResultJson = WelnetixActionUtils.buildResultJson(2, 0, 0, 0, 0, 0);
            } else {
                buildResultJson = WelnetixActionUtils.buildResultJson(1, 0, 0, 0, 0, 0);
                // A second TxConnectionManager instance sends the off broadcast. The reply was
                // built before the broadcast, so it reports 1 whatever the broadcast does.
                new TxConnectionManager(context).sendTxModeBroadcast(false);
            }
        } else {
            buildResultJson = WelnetixActionUtils.buildResultJson(3, 0, 0, 0, 0, 0);
        }
        return buildResultJson;
    }

    /**
     * Mirror of disableChargeProtection: replies 2 when show-battery-percent is already on,
     * otherwise sets it and replies 1.
     */
    public static String enableChargeProtection(Context context) {
        String buildResultJson;
        if (BatterySettings.isShowBatteryPercentEnabled(context)) {
            buildResultJson = WelnetixActionUtils.buildResultJson(2, 0, 0, 0, 0, 0);
        } else {
            BatterySettings.setShowBatteryPercent(context, true);
            buildResultJson = WelnetixActionUtils.buildResultJson(1, 0, 0, 0, 0, 0);
        }
        return buildResultJson;
    }

    /**
     * Mirror of disableBatteryProtection, writing 1 instead of 0; result 2 here means protection
     * is already active.
     */
    public static String enableBatteryProtection(Context context) {
        if (!BatteryProtectUtils.isAnyGarraTixSupported()) {
            return WelnetixActionUtils.buildResultJson(3, 0, 0, 0, 0, 0);
        }
        if (BatteryProtectUtils.isGarraTixActive(context)) {
            return WelnetixActionUtils.buildResultJson(2, 0, 0, 0, 0, 0);
        }
        BatteryProtectUtils.setEnabledGarraTix(context, 1, context
                .getString(R.string.screenID_BatteryProtection));
        return WelnetixActionUtils.buildResultJson(1, 0, 0, 0, 0, 0);
    }

    /**
     * Same checks in the same order as disablePririDexMode, with 2 meaning the setting was
     * already on.
     */
    public static String enablePririDexMode(Context context, boolean isActiveUser, String chargingMode,
                                              boolean fastChargingAvailable, boolean superFastChargingAvailable,
                                              boolean wirelessFastChargingAvailable) {
        // Active users get the same supported and enabled flag report as in disablePririDexMode,
        // and no setting is written.
        if (isActiveUser) {
            return WelnetixActionUtils.buildResultJson(0, 1, WelnetixActionUtils.getDefaultPririDexFlags(),
                    WelnetixActionUtils.getPririDexFlags(context), 0,
                    0);
        }
        if (chargingMode.equals("1")) {
            if (!BatterySettings.isFastCableChargingSupported()) {
                return WelnetixActionUtils.buildResultJson(3, 0, 0, 0, 0, 0);
            }
            if (!fastChargingAvailable) {
                return WelnetixActionUtils.buildResultJson(0, 2, 0, 0, 0, 0);
            }
            // Inverted from the disable path: a setting that is already enabled stops here with 2.
            if (BatterySettings.isAdaptiveFastChargingEnabled(context)) {
                return WelnetixActionUtils.buildResultJson(2, 0, 0, 0, 0, 0);
            }
            BatterySettings.setAdaptiveFastCharging(context, true);
            return WelnetixActionUtils.buildResultJson(1, 0, 0, 0, 0, 0);
        } else if (chargingMode.equals("2")) {
            if (!BatterySettings.isSuperFastCableChargingSupported()) {
                return WelnetixActionUtils.buildResultJson(3, 0, 0, 0, 0, 0);
            }
            if (!superFastChargingAvailable) {
                return WelnetixActionUtils.buildResultJson(0, 2, 0, 0, 0, 0);
            }
            if (BatterySettings.isSuperFastChargingEnabled(context)) {
                return WelnetixActionUtils.buildResultJson(2, 0, 0, 0, 0, 0);
            }
            BatterySettings.setSuperFastCharging(context, true);
            return WelnetixActionUtils.buildResultJson(1, 0, 0, 0, 0, 0);
        } else if (!BatterySettings.isFastWirelessChargingSupported()) {
            return WelnetixActionUtils.buildResultJson(3, 0, 0, 0, 0, 0);
        } else {
            if (!wirelessFastChargingAvailable) {
                return WelnetixActionUtils.buildResultJson(0, 2, 0, 0, 0, 0);
            }
            if (BatterySettings.isWirelessFastChargingEnabled(context)) {
                return WelnetixActionUtils.buildResultJson(2, 0, 0, 0, 0, 0);
            }
            BatterySettings.setWirelessFastCharging(context, true);
            return WelnetixActionUtils.buildResultJson(1, 0, 0, 0, 0, 0);
        }
    }


    /**
     * With a null blockMessage it turns TX mode on; otherwise it reports why the request is
     * blocked. level is only used in that report and is never written as a limit.
     */
    public static String setBatteryLimit(Context context, int level, String blockMessage) {
        String buildResultJson;
        if (PririDexUtils.isWirelessPowerFeatureEnabled()) {
            if (blockMessage == null) {
                // Already in TX mode replies 2 without broadcasting. Otherwise reply 1 is built
                // and a fresh TxConnectionManager broadcasts true.
                if (new TxConnectionManager(context).queryTxMode()) {
                    buildResultJson = WelnetixActionUtils.buildResultJson(2, 0, 0, 0, 0, 0);
                } else {
                    buildResultJson = WelnetixActionUtils.buildResultJson(1, 0, 0, 0, 0, 0);
                    new TxConnectionManager(context).sendTxModeBroadcast(true);
                }
            } else {
                // tx_battery_limit defaults to 30. With limit 30 and level 25, the reply is result
                // 0, failReason from getBlockReason, data1 30 and data2 25.
                int batteryLimit = Settings.System.getInt(context.getContentResolver(), "tx_battery_limit", 30);
                buildResultJson = WelnetixActionUtils.buildResultJson(0, WelnetixActionUtils.getBlockReason(context, blockMessage, batteryLimit, level), batteryLimit, level, 0, 0);
            }
        } else {
            buildResultJson = WelnetixActionUtils.buildResultJson(3, 0, 0, 0, 0, 0);
        }
        return buildResultJson;
    }

    /**
     * Returns whether the start is deferred until unlock; false makes launchActivity start the
     * activity directly. Every path here returns false.
     */
    public static boolean scheduleActivityAfterUnlock(Context context, Intent intent) {
        // Only flip foldables other than the B2q and B4q models get past this check.
        if (!DeviceInfoUtils.isFlipFoldable()
                || DeviceInfoUtils.isB2qDevice()
                || DeviceInfoUtils.isB4qDevice()) {
            return false;
        }

        KeyguardManager keyguardManager =
                (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // getSystemService can return null; this is logged and handled like an unsupported device.
        if (keyguardManager == null) {
            SemLog.d(LOG_TAG, "keyguardManager null");
            return false;
        }

        SemLog.d(LOG_TAG, "setPendingIntentAfterUnlock");
        // FLAG_IMMUTABLE is required for PendingIntents in apps targeting Android 12 or later.
        // FLAG_UPDATE_CURRENT with request code 0 reuses a matching existing PendingIntent and
        // replaces its extras.
        android.app.PendingIntent pendingIntent =
                android.app.PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT|
                                PendingIntent.FLAG_IMMUTABLE);

        // These extras go into a separate fill-in Intent and are not added to intent itself.
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("showCoverToast", true);
        fillInIntent.putExtra("ignoreKeyguardState", true);
        fillInIntent.putExtra("afterKeyguardGone", true);
        fillInIntent.putExtra("dismissIfInsecure", false);

        // AOSP keyguard has no launch-after-unlock hook for a PendingIntent: the caller starts the
        // activity directly.
        return false;
    }

    /**
     * The after-unlock path is tried only on platform 14. Because scheduleActivityAfterUnlock
     * returns false, startActivity runs in every case.
     */
    public static void launchActivity(Context context, Intent intent) {
        if (!DeviceFeatures.isPlatform14() || !scheduleActivityAfterUnlock(context, intent)) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Log.w(LOG_TAG, "err", e);
            }
        }
    }
}
