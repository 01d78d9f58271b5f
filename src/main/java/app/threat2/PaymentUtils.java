package app.threat2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.sm_cn.R;
import com.samsung.android.tencentwifisecurity.DetectionResult;

import app.context.AppContextHolder;
import app.excepted.PaymentAppManager;
import app.logging4.SaLogger;
import notification.NotificationHelper;

/**
 * Payment safety helpers: the last Wi-Fi security detection result and its evaluation, the Wi-Fi
 * security switch, the fixes offered on a threat (disconnect Wi-Fi, turn off USB debugging) and the
 * Wi-Fi warning notification.
 *
 * Wi-Fi states (evaluateWifiSecurityState): -2 no detection result yet, 0 safe or trusted
 * network, 1 an attack or phishing risk was found, 4 only an unencrypted network.
 */
public final class PaymentUtils {
    private static final String TAG = "Dc.PaymentUtils";
    private static final String PREFS = "payment_safety";
    private static final String KEY_HAS_RESULT = "wifi_result_saved";
    private static final String[] RESULT_KEYS = {"arp", "dns", "phish", "ssl_strip", "encryption", "other", "trusted"};
    private static final String KEY_WIFI_SECURITY = "wifi_security_enabled";
    private static final String KEY_ROOT_TEST_MODE = "root_test_mode";
    private static final String WIFI_SECURITY_PACKAGE = "com.samsung.android.tencentwifisecurity";
    private static final int WIFI_NOTIFICATION_ID = 3010;

    private PaymentUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Fills the protected payment apps table from the payment app list. */
    public static void initPaymentSafetyDb(Context context) {
        new PaymentAppManager(context).registerPaymentAppsAsync();
    }

    // ---- Wi-Fi detection result

    public static void saveDetectionResult(Context context, DetectionResult result) {
        if (result == null) {
            return;
        }
        int[] values = {result.arp, result.dns, result.phish, result.sslStrip, result.encryption, result.other, result.trusted};
        SharedPreferences.Editor editor = prefs(context).edit().putBoolean(KEY_HAS_RESULT, true);
        for (int i = 0; i < RESULT_KEYS.length; i++) {
            editor.putInt(RESULT_KEYS[i], values[i]);
        }
        editor.apply();
    }

    /** The last saved result, or null when none was saved. */
    public static DetectionResult loadDetectionResult(Context context) {
        SharedPreferences p = prefs(context);
        if (!p.getBoolean(KEY_HAS_RESULT, false)) {
            return null;
        }
        int[] v = new int[RESULT_KEYS.length];
        for (int i = 0; i < RESULT_KEYS.length; i++) {
            v[i] = p.getInt(RESULT_KEYS[i], 0);
        }
        return new DetectionResult(v[0], v[1], v[2], v[3], v[4], v[5], v[6]);
    }

    public static int evaluateWifiSecurityState(DetectionResult result) {
        if (result == null) {
            return -2;
        }
        if (result.trusted == 1) {
            return 0;
        }
        if (result.arp == 1 || result.dns == 1 || result.phish == 1 || result.sslStrip == 1 || result.other == 1) {
            return 1;
        }
        return result.encryption == 1 ? 4 : 0;
    }

    // ---- Wi-Fi security switch and app

    public static boolean isWifiSecurityEnabled(Context context) {
        return prefs(context).getBoolean(KEY_WIFI_SECURITY, false);
    }

    public static void setWifiSecurityEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_WIFI_SECURITY, enabled).apply();
    }

    public static String getWifiSecuritySummary(Context context) {
        return context.getString(R.string.wifi_detection_off_summary);
    }

    public static boolean hasWifiSecurityApp(Context context) {
        try {
            context.getPackageManager().getApplicationInfo(WIFI_SECURITY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWifiSecurityAppEnabled(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(WIFI_SECURITY_PACKAGE, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---- fixes

    /** Drops the current Wi-Fi connection; false when that was refused. */
    public static boolean disconnectWifi() {
        WifiManager wifiManager = AppContextHolder.getAppContext().getSystemService(WifiManager.class);
        try {
            return wifiManager != null && wifiManager.disconnect();
        } catch (SecurityException e) {
            Log.w(TAG, "disconnectWifi", e);
            return false;
        }
    }

    /** Turns USB debugging off; false when the setting could not be written. */
    public static boolean turnOffAdb() {
        try {
            return Settings.Global.putInt(AppContextHolder.getAppContext().getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        } catch (SecurityException e) {
            Log.w(TAG, "turnOffAdb", e);
            return false;
        }
    }

    // ---- notification

    public static void showWifiWarningNotification(Context context) {
        Intent intent = new Intent("com.samsung.android.sm.USE_DEVICE_PROTECTION");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String text = context.getString(R.string.pay_safety_wifi_network_threat);
        new NotificationHelper.NotificationBuilder(context, "SECURITY")
                .setContentTitle(context.getString(R.string.pay_safety_title))
                .setSmallIcon(R.drawable.stat_notify_sm)
                .setAutoCancel(true)
                .setContentText(text)
                .setContentIntent(android.app.PendingIntent.getActivity(context, WIFI_NOTIFICATION_ID, intent,
                        android.app.PendingIntent.FLAG_IMMUTABLE | android.app.PendingIntent.FLAG_UPDATE_CURRENT))
                .buildHelper()
                .postNotification(context, WIFI_NOTIFICATION_ID);
    }

    public static void cancelNotification(Context context) {
        NotificationHelper.cancelNotification(context, WIFI_NOTIFICATION_ID);
    }

    // ---- status and test mode

    /** Sends whether Wi-Fi security detection is on to the status log. */
    public static void reportPaymentSafetyStatus(Context context) {
        SaLogger.insertStatusLog(context.getString(R.string.statusID_PaymentSafety_WifiDetection),
                isWifiSecurityEnabled(context) ? "1" : "0");
    }

    /** Test menu override of the root check: 0 real check, 1 not rooted, 2 rooted. */
    public static int getRootTestMode(Context context) {
        return prefs(context).getInt(KEY_ROOT_TEST_MODE, 0);
    }

    public static void setRootTestMode(Context context, int mode) {
        prefs(context).edit().putInt(KEY_ROOT_TEST_MODE, mode).apply();
    }
}
