/*
 * Wraps platform and vendor-SDK calls in static helpers. Most of them catch failures and return a
 * fallback, so callers get a value instead of an exception when a class, method or service is
 * missing. The usual shape is to call inside try, log on failure, and return the result or a
 * default: null, -1, 0, false or a value the caller supplies. A few helpers work together.
 * isPowerOffAllowed and isPowerSavingModeAllowed build their URI with getRestrictionPolicyUri and
 * query it through getRestrictionPolicyEnabled, isValidUid relies on toUserId, and scanMediaPath
 * hands the storage root to scanRootDirectories. Several methods are no-ops or return constants,
 * and no state is kept between calls.
 */
package app.util6;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.UserHandle;
import android.os.UserManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.storage.StorageVolume;
import android.util.Log;
import android.view.View;

import com.samsung.android.emergencymode.SemEmergencyManager;
import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.knox.SemEnterpriseDeviceManager;
import com.samsung.android.util.SemLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

abstract public class SepGlobalCompat {

    /**
     * True when the remainder of the uid modulo 100000, taken from toUserId, lies in 0..9999.
     * Example: uid 1010123 gives 10123, which is not below 10000, so the result is false; uid
     * 1001000 gives 1000, so it is true; a negative uid keeps its sign under Java's % and gives
     * false.
     */
    public static boolean isValidUid(int uid) {
        int userId = SepGlobalCompat.toUserId(uid);
        return userId >= 0 && userId < 10000;
    }

    /**
     * Catching Error as well as Exception means a linkage error, such as a missing SDK class or
     * method, falls back to def instead of crashing.
     */
    public static Boolean isUltraPowerSavingSupported(Boolean def) {
        Boolean isUltraPowerSavingModeSupported = null;
        try {
            isUltraPowerSavingModeSupported = SemEmergencyManager.isUltraPowerSavingModeSupported();
        } catch (Exception | Error e) {
            Log.w("SepGlobalCompat", "error", e);
        }
        return isUltraPowerSavingModeSupported != null ? isUltraPowerSavingModeSupported : def;
    }

    public static void wakeUp(Context context, long when, int reason, String why) {
        try {
            // "power" is the value of Context.POWER_SERVICE.
            PowerManager powerManager = (PowerManager)context.getSystemService("power");
            // A missing power service is skipped silently, and a failing wakeUp call is only
            // logged.
            if(powerManager != null) {
                powerManager.wakeUp(when, reason, why);
            }
        } catch (Exception e) {
            Log.w("SepGlobalCompat", "error", e);
        }
    }

    /**
     * The primary external storage root is not scanned as one path: when path equals it, ignoring
     * case, each top-level directory is scanned instead through scanRootDirectories. Any other
     * path is scanned on its own, with no MIME types and no completion callback. A null path does
     * nothing.
     */
    public static void scanMediaPath(Context context, String path) {
        String primarySDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (path == null) {
            return;
        }
        if (path.equalsIgnoreCase(primarySDCardPath)) {
            scanRootDirectories(context);
            SemLog.d("SepGlobalCompat", "path : " + path);
        } else {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    /**
     * Collects only the directories directly under the external storage root, so plain files at
     * the root are not scanned. An empty directory list skips the scan call, and a null listing is
     * logged and skipped.
     */
    public static void scanRootDirectories(Context context) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File[] fileList = new File(root).listFiles();
        ArrayList<String> folderList = new ArrayList<>();
        if (fileList != null) {
            for (File file : fileList) {
                if (file.isDirectory()) {
                    folderList.add(file.getAbsolutePath());
                }
            }
            if (folderList.size() > 0) {
                String paths[] = folderList.toArray(new String[folderList.size()]);
                try {
                    MediaScannerConnection.scanFile(context, paths, null, null);
                } catch (Exception | Error e) {
                    SemLog.e("SepGlobalCompat", e.getMessage());
                }
            }
        } else {
            SemLog.w("SepGlobalCompat", "list is null. skip root directory scan");
        }
    }

    public static void setDialogAnchorPosition(Dialog dialog, int x, int y) {
        // AOSP dialogs have no anchor: the dialog keeps its default position, as in the two
        // overloads below.
    }

    public static void setDialogAnchorView(Dialog dialog, View anchor) {

    }

    public static void setDialogAnchorViewOffset(Dialog dialog, View anchor, int xOffset) {

    }

    /**
     * Plays the predefined effect whose id is 10, which passes through getVibrationIndex
     * unchanged. A rejected effect id, a missing method or a failing vibrate call is caught and
     * logged, and a null Vibrator skips the call.
     */
    public static void vibrateNotification(Context context) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            VibrationEffect vibe = VibrationEffect.createPredefined(getVibrationIndex(10));
            if (vibrator != null) {
                vibrator.vibrate(vibe);
            }
        } catch (Exception | Error e) {
            SemLog.e("SepGlobalCompat", e.getMessage());
        }
    }

    public static void setRoundedCornerColor(int roundedCorners, int color, View decorView) {
        // AOSP views draw no rounded window corners: nothing to set, as in setRoundedCorners.
    }

    public static void setRoundedCorners(int roundedCorners, View decorView) {

    }

    /**
     * Only the first argument is used, as a predefined effect id. Returns null when
     * createPredefined is missing (NoSuchMethodError) or rejects the id
     * (IllegalArgumentException); other throwables propagate.
     */
    public static VibrationEffect createWaveform(int ypeAmbience, int intensity, int amplitude) {
        VibrationEffect vibrationEffect = null;

        try {
            vibrationEffect = VibrationEffect.createPredefined(ypeAmbience);
        } catch (NoSuchMethodError e) {
            Log.w("SepGlobalCompat", "error "+e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.w("SepGlobalCompat", "IllegalArgumentException. hapticType was "+ypeAmbience);
        }
        return vibrationEffect;
    }

    /**
     * Example: 1010123 % 100000 = 10123, 25 % 100000 = 25, and a negative uid gives a negative
     * remainder.
     */
    public static int toUserId(int uid) {
        return uid % 100000;
    }

    /**
     * Returns null both for a null context and when the lookup fails, as for an unknown package
     * name; flags plays no part in the lookup.
     */
    public static Drawable getAppIconForTray(Context context, String packageName, int flags) {
        if(context == null) {
            SemLog.e("SepGlobalCompat", "empty context");
            return null;
        }
        Drawable drawable = null;
        try {
            drawable = context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception | Error e) {
            SemLog.e("SepGlobalCompat", "getApplicationIconForIconTray", e);
        }
        return drawable;
    }

    /**
     * Same fallback as getAppIconForTray but resolves from ApplicationInfo; a null packageManager
     * also ends in the catch and returns null.
     */
    public static Drawable getAppIconForTrayInfo(PackageManager packageManager, ApplicationInfo ai, int flags) {
        try {
            return packageManager.getApplicationIcon(ai);
        } catch (Exception | Error e) {
            SemLog.e("SepGlobalCompat", e.getMessage());
            return null;
        }
    }

    public static Bundle getAppRestrictions(Context context, String packageName) {
        Bundle appRestrictions = null;
        try {
            // swallow only exceptions :)
            appRestrictions = SemEnterpriseDeviceManager.getInstance(context).getApplicationRestrictions(packageName);
        } catch (Exception e) {
            Log.w("SepGlobalCompat", "error", e);
        }

        // Null when the call throws an exception.
        return appRestrictions;
    }

    /**
     * def serves twice: as the library's own default for an absent code, and as the result when
     * the call throws.
     */
    public static Boolean getCscBoolean(String code, Boolean def) {
        Boolean value = null;
        try {
            value = SemCscFeature.getInstance().getBoolean(code, def);
        } catch (Exception e) {
            Log.w("SepGlobalCompat", "error", e);
        }
        return value != null ? value : def;
    }

    /**
     * Uses an empty string as the fallback when the lookup throws.
     */
    public static String getCscString(String item) {
        return getCscStringOrDefault(item, "");
    }

    /**
     * def is overwritten by whatever getString returns, so it survives only when the call throws;
     * the empty catch means that failure is not logged.
     */
    public static String getCscStringOrDefault(String item, String def) {
        try {
            def = SemCscFeature.getInstance().getString(item);
        } catch (Exception e) {
        }

        return def;
    }

    public static int getOne() {
    	return 1;
    }

    public static String getEnterDesktopModeAction() {
        // AOSP's UiModeManager names no desktop-mode action: the literal is the action.
        return "com.samsung.android.desktopmode.action.ENTER_DESKTOP_MODE";
    }

    public static String getExitDesktopModeAction() {
        return "com.samsung.android.desktopmode.action.EXIT_DESKTOP_MODE";
    }

    public static int getZero() {
        return 0;
    }

    public static int getUserIdentifier(UserHandle userHandle) {
        int id = 0;
        try {
            // Gives 0 when userHandle is null or the call throws an exception.
            id = userHandle.getIdentifier();
        } catch (Exception e) {
            // do nothing
        }
        return id;
    }

    /**
     * Returns 0 when the power service is absent or the method is missing at runtime;
     * NoSuchMethodError is listed because catching Exception alone would not cover it.
     */
    public static int getMinimumScreenBrightness(Context context) {
        int minBrightness = 0;
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                minBrightness = pm.getMinimumScreenBrightnessSetting();
            }
        } catch (NoSuchMethodError | Exception e) {
            Log.w("SepGlobalCompat", "error", e);
        }
        return minBrightness;
    }

    /**
     * Returns -1 when the call throws an exception or the method is missing at runtime; other
     * Error subclasses still propagate.
     */
    public static int getMyUserId() {
        int id = -1;
        try {
            id = UserHandle.myUserId();
        } catch (Exception | NoSuchMethodError e) {
            // do nothing
        }
        return id;
    }

    /**
     * Null on any throwable, including a null volume or a missing getPath method.
     */
    public static String getVolumePath(StorageVolume volume) {
        try {
            return volume.getPath();
        } catch (Exception | Error e) {
            return null;
        }
    }

    /**
     * Runs a query with funcName as the selection and params as selection arguments, then reads
     * the column named funcName in the first row. The result is true only for the exact string
     * "true", so a row holding "false" or "TRUE" gives false. A null cursor, an empty result or
     * any throwable leaves defVal. Try-with-resources closes the cursor, and the final value is
     * logged.
     */
    public static boolean getRestrictionPolicyEnabled(Context context, Uri knoxUri, String funcName, String[] params, boolean defVal) {
        boolean result = defVal;
        try (Cursor c = context.getContentResolver().query(knoxUri, null, funcName, params, null)) {
            if (c != null && c.moveToFirst()) {
                result = String.valueOf(true).equals(c.getString(c.getColumnIndex(funcName)));
            }
        } catch (Exception | Error e) {
            Log.w("SepGlobalCompat", "getRestrictionPolicyEnabled exception. " + e.getMessage());
        }
        SemLog.i("SepGlobalCompat", funcName + " is " + result);
        return result;
    }

    /**
     * Null only if parsing throws, which sends isPowerOffAllowed and isPowerSavingModeAllowed to
     * their true fallback.
     */
    public static Uri getRestrictionPolicyUri() {
        Uri uri = null;
        try {
            uri = Uri.parse("content://com.sec.knox.provider/RestrictionPolicy");
        } catch (Exception | Error e) {
            SemLog.w("SepGlobalCompat", "failed to get RestrictionPolicy uri");
        }
        return uri;
    }

    /**
     * Null for a null volume.
     */
    public static String getVolumeSubSystem(StorageVolume volume) {
        // AOSP volumes carry no subsystem name: every removable volume counts as an SD card ("").
        return volume == null ? null : "";
    }

    public static UserHandle getUserHandle(int userId) {
        UserHandle userHandle = null;
        try {
            // Null on exception.
            userHandle = UserHandle.of(userId);
        } catch (Exception e) {
            Log.w("SepGlobalCompat", "error", e);
        }
        return userHandle;
    }

    public static int getUserIdOf(int uid) {
        int res = -1;
        try {
            // Gives -1 on exception.
            res = UserHandle.getUserId(uid);
        } catch (Exception e) {}
        return res;
     }

    /**
     * Null when the user service is absent or the call fails; the raw List is passed on as
     * returned.
     */
    public static List getUsers(Context context) {
        List users = null;
        try {
            UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (um != null) {
                users = um.getUsers();
            }
        } catch (NoSuchMethodError | Exception e) {
            Log.w("SepGlobalCompat", "error", e);
        }
        return users;
     }

    /**
     * AOSP has no vibration index table: the haptic constant itself is the index.
     */
    public static Integer getVibrationIndex(int intensity) {
        return intensity;
    }

    /**
     * defVal is sent only as the selection argument, and the fallback handed to
     * getRestrictionPolicyEnabled is true. So no row, a null cursor or a failed query all yield
     * true.
     */
    public static boolean isPowerOffAllowed(Context context, boolean defVal) {
        Uri knoxUri = getRestrictionPolicyUri();
        if (knoxUri != null) {
            return getRestrictionPolicyEnabled(context, knoxUri, "isPowerOffAllowed", new String[]{String.valueOf(defVal)}, true);
        }

        return true;
    }

    /**
     * Same query pattern as isPowerOffAllowed, reading the isPowerSavingModeAllowed column;
     * failures likewise yield true.
     */
    public static boolean isPowerSavingModeAllowed(Context context, boolean defVal) {
        Uri knoxUri = getRestrictionPolicyUri();
        if (knoxUri != null) {
            return getRestrictionPolicyEnabled(context, knoxUri, "isPowerSavingModeAllowed", new String[]{String.valueOf(defVal)}, true);
        }

        return true;
    }

    /**
     * True when at least one recording configuration is active. A null AudioManager throws inside
     * the try, so defaultVoiceCall is returned, as it is for any other throwable.
     */
    public static Boolean isRecordActive(Context context, Boolean defaultVoiceCall) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Boolean result = null;
        try {
            result = !audioManager.getActiveRecordingConfigurations().isEmpty();
        } catch (Exception | Error e) {
            Log.w("SepGlobalCompat", "error", e);
        }
        return result != null ? result : defaultVoiceCall;
    }
}
