/*
 * Holds process-wide SDK settings in public static fields and gates module creation on them.
 * Callers run init to set the language, auth code and Log2 level, and setUniqueId to set the id,
 * before createModule or createNamedModule. Those methods check the native library through
 * MMCleanNativeImpl.y, the auth code and the unique id, throwing SecurityException on the first
 * failure, and then fetch the module from ClearModuleRegistry. Errors flow through reportException
 * and handleException to StatsUploader under an event key prefixed wx_ or qq_.
 */
package app.clean.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.clean.category.CleanScanner;
import zenletra.sdk.AuthCodeChecker;
import zenletra.sdk.ClearModuleRegistry;
import zenletra.sdk.Log2;
import zenletra.sdk.QqSandboxConfig;
import zenletra.sdk.SdkState;
import zenletra.sdk.SdkState2;
import zenletra.sdk.StatsStorage;
import zenletra.sdk.StatsUploader;

import com.qihoo.cleandroid.cleanwx.sdk.i.IClearModule;
import com.qihoo360.mobilesafe.opti.mmclean.MMCleanNativeImpl;

public abstract class ZenleTraSdk {
    public static String version = "1.6.5";
    public static String channelId = "2002";
    public static String language = "zh_CN";
    public static String defaultLanguage = "zh_CN";
    public static String authCode = null;
    public static boolean pellaNiaEnabled = true;
    public static boolean scanEnabled = true;
    public static boolean autoCollect = true;
    public static int resultCode = 0;
    public static String uniqueId = "";
    public static String productId = "1004";
    public static boolean nativeDebug = false;
    public static boolean nativeLogEnabled = false;
    public static String sdkName = "clear_sdk_wx";
    public static boolean testMode = false;

    /**
     * A null or empty languageCode takes the language from SdkState2. verbose maps to Log2 level
     * 2, otherwise 0.
     */
    public static void init(String languageCode, String code, boolean verbose) {
        if (TextUtils.isEmpty(languageCode)) {
            language = SdkState2.getLanguage();
        } else {
            language = languageCode;
        }
        authCode = code;
        Log2.level = verbose ? 2 : 0;
    }

    public static IClearModule createModule(Context context, int typeID) {
        return createNamedModule(context, typeID, "default");
    }

    public static IClearModule createNamedModule(Context context, int typeID, String moduleName) {
        // The checks run in a fixed order: native library, auth code, then unique id. The first
        // failure throws, so ClearModuleRegistry is reached only after all three pass.
        if (!MMCleanNativeImpl.y(context)) {
            throw new SecurityException("zenletra_sdk authorization code error, so load failed!");
        }
        // 0: invalid code, 2: expired code
        int isValid = AuthCodeChecker.check(context, authCode);
        // Any check result other than 0 or 2 counts as valid and lets creation continue.
        if (isValid == 0) {
            throw new SecurityException("zenletra_sdk authorization code error, please set right authorization code");
        }
        if (2 == isValid) {
            throw new SecurityException("zenletra_sdk authorization code out of date ");
        }
        // TextUtils.isEmpty rejects both null and "". The default "" therefore fails here until
        // setUniqueId stores a non-empty value.
        if (TextUtils.isEmpty(uniqueId)) {
            throw new SecurityException("zenletra_sdk Unique ID is not set. Please set it. Note: Please ensure the uniqueness of the device.");
        }
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = "default";
        }
        // The registry key joins the name and type id, so "default" with typeID 3 gives
        // "default3". A null or empty name has already been replaced by "default".
        return ClearModuleRegistry.getModule(context, typeID, moduleName + typeID);
    }

    public static void setAutoCollect(boolean enabled) {
        autoCollect = enabled;
    }

    public static void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
    }

    public static boolean isPellaNiaEnabled() {
        return pellaNiaEnabled;
    }

    public static void setNativeDebug(Context context, boolean debug) {
        // The field and SdkState are updated even when the native check fails; only the native
        // call is skipped.
        nativeDebug = debug;
        SdkState.setDebugMode(debug);
        if (MMCleanNativeImpl.y(context)) {
            MMCleanNativeImpl.f28(nativeDebug);
        }
    }

    public static void setNativeLogEnabled(boolean enabled) {
        // Only SdkState receives the flag; the nativeLogEnabled field keeps its value.
        SdkState.setCloudEnabled(enabled);
    }

    public static void setLogLevel(int level) {
        Log2.level = level;
    }

    public static String getVersion() {
        return version;
    }

    public static void setResultCode(int code) {
        resultCode = code;
    }

    public static String getLanguage() {
        return language;
    }

    public static String getDefaultLanguage() {
        return defaultLanguage;
    }

    public static void setUniqueId(String unique_id) {
        uniqueId = unique_id;
    }

    /**
     * A null scanner reports nothing. A QqSandboxConfig instance reports under the qq_ prefix, and
     * any other scanner under wx_.
     */
    public static void reportException(CleanScanner scanner, int typeId, int errId, Throwable e) {
        if (scanner == null) {
            return;
        }
        handleException(!(scanner instanceof QqSandboxConfig), typeId, errId, e);
    }

    public static void handleException(boolean isWx, int typeId, int errId, Throwable e) {
        // e may be null: then no stack trace is logged, but the event is still uploaded. Any
        // Throwable from logging or upload is caught and printed, so reporting never throws into
        // the caller.
        try {
            if (e != null) {
                Log2.log(1, "handleException: " + Log.getStackTraceString(e));
            }
            String eventId = isWx ? StatsStorage.buildKey("wx_", typeId, errId) : StatsStorage.buildKey("qq_", typeId, errId);
            StatsUploader.reportError(SdkState.getContext(), eventId, e);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
