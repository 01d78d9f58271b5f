/*
 * Collects device checks and helpers for power sharing. They pick help animations and images by
 * fold type and theme, and query the sensor hub, charger adapter and telephony state. They also
 * switch the sensor hub's power share mode through reflection, store the transmit battery limit,
 * time connection usage for analytics, and build launch options for a chosen display. The methods
 * are independent; shared state lives only in the system setting that PreconditionManager reads
 * and in the "power_share" preferences file used with PririDexPrefs.
 */
package priridex;

import android.app.ActivityOptions;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorAdditionalInfo;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.hardware.context.SemContextEvent;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;
import com.samsung.android.view.SemWindowManager;

import app.util5.BuildSDKVersionUtil;
import app.util5.DeviceInfoUtils;
import app.util5.DarkModeUtils;
import app.logging4.SaLogger;
import app.util6.DeviceFeatures;

public class PririDexUtils {
    private static final String KEY_TX_BATTERY_LIMIT = "tx_battery_limit";
    public static final String POWER_SHARE_HEART_RATE_FEATURE = "android.hardware.sensor.heartrate";
    private static final String POWER_SHARE_SENSOR_FEATURE = "com.sec.feature.sensorhub";
    public static final String POWER_SHARE_TIMER_TEST_MODE_ENABLED_KEY = "pref_key_power_share_timer_test_mode";

    public static String getHelpAnimation(Context context) {
        return DarkModeUtils.isDarkMode(context) ? getHelpAnimationDark() : getHelpAnimationLight();
    }

    public static String getHelpAnimationLight() {
        // Fold devices are checked before flip devices, so a device matching both gets a Fold
        // asset. Devices matching isQ6qDevice or isB5OrB6Device get their own variants, and all
        // others get the default.
        return DeviceInfoUtils.isFoldType() ? DeviceInfoUtils.isQ6qDevice() ? "Power_Sharing_Help_Fold_q6_light.json" : "Power_Sharing_Help_Fold_Light.json" : DeviceInfoUtils.isFlipFoldable() ? DeviceInfoUtils.isB5OrB6Device() ? "Power_Sharing_Help_Flip_Light_B5.json" : "Power_Sharing_Help_Flip_Light.json" : "Power_Sharing_Help_Default_Light.json";
    }

    public static String getHelpAnimationDark() {
        return DeviceInfoUtils.isFoldType() ? DeviceInfoUtils.isQ6qDevice() ? "Power_Sharing_Help_Fold_q6_dark.json" : "Power_Sharing_Help_Fold_Dark.json" : DeviceInfoUtils.isFlipFoldable() ? DeviceInfoUtils.isB5OrB6Device() ? "Power_Sharing_Help_Flip_Dark_B5.json" : "Power_Sharing_Help_Flip_Dark.json" : "Power_Sharing_Help_Default_Dark.json";
    }

    /**
     * Uses the same order as the animations: fold first, then flip, falling back to the default
     * drawable.
     */
    public static int getConnectedImageRes() {
        int res = R.drawable.connected_default;
        if (DeviceInfoUtils.isFoldType()) {
            return R.drawable.connected_q2;
        }
        return DeviceInfoUtils.isFlipFoldable() ? R.drawable.connected_b2 : res;
    }

    public boolean hasSensorHub(Context context) {
        return context.getPackageManager().hasSystemFeature(POWER_SHARE_SENSOR_FEATURE);
    }

    public boolean hasHeartRateSensor(Context context) {
        boolean hasFeature = context.getPackageManager().hasSystemFeature(POWER_SHARE_HEART_RATE_FEATURE);
        Log.d("PririDexUtils", "HRM Feature : " + hasFeature);
        return hasFeature;
    }

    public boolean isWirelessTxContext(SemContextEvent event) {
        // Compares the event's context type with the fixed type 22; any other type returns false.
        return event.semContext.getType() == 22;
    }

    // Enables or disables the power share mode of the sensor hub through hidden APIs
    public boolean setSensorPririDex(Context context, boolean isPririDex) {
        // Builds a two-element parameter: a leading 4 and a second code chosen by isPririDex. The
        // values are passed through unchanged.
        int[] ints2 = new int[2];
        ints2[0] = 4;
        ints2[1] = isPririDex ? 16797889 : 20673;
        SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
        // If no sensor of this type exists, the method logs the failure and returns false without
        // any reflection.
        Sensor sensor = sensorManager.getDefaultSensor(65586);
        if (sensor != null) {
            try {
                // Both calls go through reflection, so a missing or changed method shows up as an
                // exception, which is logged and turns into false.
                SensorAdditionalInfo info = (SensorAdditionalInfo) SensorAdditionalInfo.class.getDeclaredMethod("createSContextData", new Class[]{Sensor.class, int[].class}).invoke(null, new Object[]{sensor, ints2});
                // Success needs a non-null info object and a true result from
                // setOperationParameter.
                if (info != null && ((Boolean) SensorManager.class.getMethod("setOperationParameter", new Class[]{SensorAdditionalInfo.class}).invoke(sensorManager, new Object[]{info})).booleanValue()) {
                    Log.d("PririDexUtils", "setSensorInfoPririDex : " + isPririDex);
                    return true;
                }
            } catch (Exception e) {
                Log.e("PririDexUtils", "Exception", e);
            }
        }
        Log.d("PririDexUtils", "setSensorInfoPririDex failed");
        return false;
    }

    public void setBatteryLimit(Context context, int batteryLimit) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Writing Settings.System can throw, for example SecurityException without the
            // write-settings permission. Any exception is logged instead of propagated.
            boolean result = Settings.System.putInt(contentResolver, KEY_TX_BATTERY_LIMIT, batteryLimit);
            Log.i("PririDexUtils", "setBatteryLimit=" + batteryLimit + " result=" + result);
        } catch (Exception e) {
            SemLog.e("PririDexUtils", "Failed to set KEY_TX_BATTERY_LIMIT", e);
        }
    }

    public int getBatteryLimit(Context context) {
        // Returns 30 when the setting is unset; PreconditionManager compares the battery level
        // against this value.
        int limit = Settings.System.getInt(context.getContentResolver(), KEY_TX_BATTERY_LIMIT, 30);
        Log.i("PririDexUtils", "getBatteryLimit limit:" + limit);
        return limit;
    }

    public static boolean isFloatingFeatureDefault() {
        return !BuildSDKVersionUtil.isOverSOs();
    }

    public static boolean is5vTaSupported() {
        // The listed devices always report true. Otherwise the result is the floating feature,
        // whose default is !isOverSOs(), so an absent feature yields !isOverSOs().
        return DeviceInfoUtils.isBloomDevice() || DeviceInfoUtils.isF2qDevice() || DeviceInfoUtils.isR8Device() || DeviceInfoUtils.isVictoryDevice() || SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_WIRELESS_TX_5V_TA", isFloatingFeatureDefault());
    }

    public static boolean isInCall(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService("phone");
        Log.d("PririDexUtils", "CallState:" + telManager.getCallState());
        // Any state other than 0 (idle), that is ringing or off-hook, counts as being in a call.
        if (telManager.getCallState() != 0) {
            return true;
        }
        return false;
    }

    public static long getTimeoutMillis() {
        // 240000 ms is four minutes.
        return 240000;
    }

    public static boolean isDebuggable() {
        return SemSystemProperties.getInt("ro.debuggable", 0) == 1;
    }

    public static boolean isTimerTestMode(Context context) {
        if (!isDebuggable()) {
            return false;
        }
        // Only debuggable builds can enter test mode. The flag lives in a preferences file that
        // has the same name as its key.
        return context.getSharedPreferences(POWER_SHARE_TIMER_TEST_MODE_ENABLED_KEY, Context.MODE_PRIVATE).getBoolean(POWER_SHARE_TIMER_TEST_MODE_ENABLED_KEY, false);
    }

    public void recordConnectionUsage(Context mContext, boolean started) {
        long currentTime = System.currentTimeMillis();
        SemLog.i("PririDexUtils", "sendConnectionSuccessfulTimeSALog currentTime:" + currentTime);
        SharedPreferences mPref = mContext.getSharedPreferences("power_share", Context.MODE_PRIVATE);
        // On start only the timestamp is stored; nothing is logged until the matching stop call.
        if (started) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putLong("usage_time", currentTime);
            editor.apply();
            return;
        }
        // Without a stored start the default is the current time, which gives 0. For example, a
        // start stored at 1,000,000 and a stop at 1,060,000 send 60,000 ms to the event log.
        long usageTime = currentTime - mPref.getLong("usage_time", currentTime);
        SemLog.i("PririDexUtils", "sendConnectionSuccessfulTimeSALog usageTime:" + usageTime);
        SaLogger.insertEventLog(mContext.getString(R.string.screenID_PririDex), mContext.getString(R.string.eventID_PririDex_UsageTime), usageTime);
    }

    public static Display getSecondaryDisplay(Context context) {
        // Picks the second built-in display. With fewer than two displays in that category the
        // index throws ArrayIndexOutOfBoundsException, so callers need a device with two built-in
        // displays.
        return ((DisplayManager) context.getSystemService("display")).getDisplays("com.samsung.android.hardware.display.category.BUILTIN")[1];
    }

    public Bundle makeSecondaryDisplayOptions(Context context) {
        Display secondarydisplay = getSecondaryDisplay(context);
        ActivityOptions tempOptions = ActivityOptions.makeBasic();
        // The options carry only the launch display id of the secondary display.
        tempOptions.setLaunchDisplayId(secondarydisplay.getDisplayId());
        return tempOptions.toBundle();
    }

    public static Bundle makeDefaultDisplayOptions(Context context) {
        // Display id 0 is the default display.
        Display mainDisplay = ((DisplayManager) context.getSystemService("display")).getDisplay(0);
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(mainDisplay.getDisplayId());
        return options.toBundle();
    }

    public static boolean isFolded2() {
        if (SemWindowManager.getInstance().isFolded()) {
            return true;
        }
        return false;
    }

    public static boolean isWirelessPowerFeatureEnabled() {
        return DeviceFeatures.isSystemPropertySet("power.share.wirless");
    }

    public static void registerFoldListener(SemWindowManager.FoldStateListener listener, Handler handler) {
        SemWindowManager.getInstance().registerFoldStateListener(listener, handler);
    }

    public static void unregisterFoldListener(SemWindowManager.FoldStateListener listener) {
        SemWindowManager.getInstance().unregisterFoldStateListener(listener);
    }
}
