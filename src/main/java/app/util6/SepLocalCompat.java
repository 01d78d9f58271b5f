/*
 * Puts device-state queries and small actions behind static helpers that catch failures and return
 * a fallback instead of throwing. They cover the status bar, the SIM slot and state, app lock, the
 * audio mode, activity state, the settings restriction and a named system service. Most look up a
 * system service, call it inside try, log on failure, and return the result or a default.
 * getSimState uses getDataSimSlotIndex to pick a slot when the device reports more than one phone,
 * and isActivityResumed delegates to isActivityResumedOrDefault. No state is kept between calls.
 */
package app.util6;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.SemStatusBarManager;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.service.quicksettings.TileService;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.util.SemLog;

import java.lang.reflect.Method;

abstract public class SepLocalCompat {
    /**
     * Also true when the status bar service is absent, since only a throwable sets false; callers
     * cannot tell a collapse from a skipped one.
     */
    public static boolean collapseStatusBar(Context context) {
        boolean successful = true;
        try {
            SemStatusBarManager sbm = (SemStatusBarManager) context.getSystemService("sem_statusbar");
            if (sbm != null) {
                sbm.collapsePanels();
            }
        } catch (Exception | Error e) {
            SemLog.e("SepLocalCompat", e.getMessage());
            successful = false;
        }
        return successful;
    }

    /**
     * Returns -1 when the default data subscription has no active info or any exception occurs.
     */
    public static int getDataSimSlotIndex(Context context) {
        try {
            int subId = SubscriptionManager.getDefaultDataSubscriptionId();
            SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfo(subId);
            int index = -1;
            if (info != null) {
                index = info.getSimSlotIndex();
            }
            return index;
        } catch (Exception ignored) {
            return -1;
        }
    }

    public static String getVibrationIntensityKey() {
        return "SEM_VIBRATION_NOTIFICATION_INTENSITY";
    }

    /**
     * Devices reporting more than one phone query the slot of the default data subscription;
     * others query slot 0. A null TelephonyManager throws inside the try and yields -1, as does
     * any other throwable.
     */
    public static int getSimState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (tm.getPhoneCount() > 1) {
                return tm.getSimState(getDataSimSlotIndex(context));
            } else {
                return tm.getSimState(0);
            }
        } catch (Exception | Error e) {
            SemLog.e("SepLocalCompat", e.getMessage());
            return -1;
        }
    }

    /**
     * Looks up isApplockEnabled on ActivityManager by reflection, so when the method is absent a
     * NoSuchMethodException is caught and the result is false. The finally turns a null invoke
     * result into false, which keeps the unboxing in the return from throwing.
     */
    public static boolean isAppLockEnabled(Context context) {
        Boolean enabled = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Method method = ActivityManager.class.getDeclaredMethod("isApplockEnabled");
            method.setAccessible(true);
            enabled = (Boolean) method.invoke(activityManager);
        } catch (Exception e) {
            Log.e("SepLocalCompat", "isApplockEnabled: " + e.getMessage());
        } finally {
            if(enabled == null) {
                enabled = false;
            }
        }
        return enabled;
    }

    public static Boolean isFmRadioActive(Context context, Boolean def) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Boolean result = null;
        try {
            // AOSP's AudioManager has no FM radio: false, and def only when the manager is absent.
            result = audioManager != null ? Boolean.FALSE : null;
        } catch (Exception | Error e) {
            Log.w("SepLocalCompat", "error", e);
        }
        return result != null ? result : def;
    }

    /**
     * Uses false as the fallback when isResumed cannot be read.
     */
    public static boolean isActivityResumed(Activity activity) {
        return isActivityResumedOrDefault(activity, false);
    }

    /**
     * A null activity makes isResumed throw inside the try, so defaultValue is returned.
     */
    public static boolean isActivityResumedOrDefault(Activity activity, Boolean defaultValue) {
        Boolean isActivityResumed = null;
        try {
            isActivityResumed = activity.isResumed();
        } catch (Exception | Error e) {
            Log.w("SepLocalCompat", "error", e);
        }
        return isActivityResumed != null ? isActivityResumed : defaultValue;
    }

    /**
     * Reads the isSettingsChangesAllowed column and returns its inverse; defValue is sent only as
     * the selection argument. No row, a null cursor or a failure leaves enabled true, so the
     * method returns false. Example: a row holding "false" sets enabled to false and the result to
     * true.
     */
    public static boolean isSettingsChangesRestricted(Context context, boolean defValue) {
        Uri knoxUri = Uri.parse("content://com.sec.knox.provider/RestrictionPolicy");
        boolean enabled = true;
        if (knoxUri != null) {
            try (Cursor cs = context.getContentResolver().query(knoxUri, null, "isSettingsChangesAllowed", new String[]{String.valueOf(defValue)}, null)) {
                if (cs != null && cs.moveToFirst()) {
                    enabled = String.valueOf(true).equals(cs.getString(cs.getColumnIndex("isSettingsChangesAllowed")));
                }
            } catch (Exception | Error e) {
                Log.w("SepLocalCompat", "getRestrictionPolicyEnabled exception. " + e.getMessage());
            }
        }

        return !enabled;
    }

    /**
     * Only MODE_IN_CALL counts as a call; MODE_IN_COMMUNICATION and every other mode give false.
     */
    public static Boolean isVoiceCallActive(Context context, Boolean defaultVoiceCall) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Boolean result = null;
        try {
            // A null AudioManager throws here and is caught, so the default is returned.
            result = audioManager.getMode() == AudioManager.MODE_IN_CALL;
        } catch (Exception | Error e) {
            Log.w("SepLocalCompat", "error", e);
        }
        return result != null ? result : defaultVoiceCall;
    }

    /**
     * Null when no service is registered under that name or the lookup throws; both cases log a
     * warning.
     */
    public static Object getHcmManagerService(Context context) {
        Object hcmServiceObject = null;
        try {
            SemLog.i("SepLocalCompat", "Get HcmManagerService for LazyService");
            hcmServiceObject = context.getSystemService("HcmManagerService");
        } catch (Exception | Error e) {
            SemLog.w("SepLocalCompat", "Failed to get HcmManagerService", e);
        }

        if (hcmServiceObject == null) {
            SemLog.w("SepLocalCompat", "HcmManagerService is not found");
        }

        return hcmServiceObject;
    }

    /**
     * Abstract and with no members of its own, so a subclass behaves exactly as one of
     * TileService.
     */
    abstract public static class SepTileService extends TileService {
    }
}
