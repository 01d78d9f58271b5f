/*
 * Registers this app's interest in system broadcasts and settings changes with the
 * "semeventdelegator" system service, which later sends a broadcast to DordeRiaReceiver carrying
 * an app-level action. Every register and unregister helper builds its PendingIntent through
 * getEventPendingIntent from the same action, and that shared action is how an unregister call
 * names the registration it undoes. registerEvents installs the default set, part of it gated on
 * settings, and unregisterAllEvents clears everything at the service and then installs that set
 * again. Failures from the service are logged and swallowed.
 */
package dorderia;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.sepunion.SemEventDelegationManager;
import com.samsung.android.sm.dorderia.DordeRiaReceiver;

/**
 * Static helpers that hand system events and settings changes to the SemEventDelegationManager
 * service. The service later fires a broadcast at DordeRiaReceiver with an app-specific
 * action. Every registration goes through getEventPendingIntent, so register and unregister calls
 * that use the same action refer to the same PendingIntent.
 */
public abstract class ExternalEventRegistrar {
    /**
     * The component and request code 0 are fixed, so two calls with the same action resolve to the
     * same PendingIntent identity, and only the action tells registrations apart. A flag of -1
     * asks for the default flags; the package-removed and doze allow-list registrations pass their
     * own value instead.
     */
    public static PendingIntent getEventPendingIntent(Context context, String intentAction, int flag) {
        // -1 is a sentinel rather than a flag combination, so it is replaced before it reaches
        // PendingIntent.getBroadcast.
        if (flag == -1) {
            flag = 201326592;
        }
        Intent intent = new Intent(context, DordeRiaReceiver.class);
        intent.setAction(intentAction);
        return PendingIntent.getBroadcast(context, 0, intent, flag);
    }

    /**
     * Night mode and the data usage reminder are added only when their setting reads exactly 1,
     * and a missing setting counts as 0. The date, enhanced security, package-removed and doze
     * allow-list events are always requested. The screen timeout observer is not in this set and
     * must be registered separately.
     */
    public static void registerEvents(Context context, boolean isScreenOn) {
        if (Settings.Global.getInt(context.getContentResolver(), "dark_mode_turn_on_by_psm_flag", 0) == 1) {
            registerNightModeEvent(context);
        }
        registerDateChangedEvent(context);
        // isScreenOn is read only inside the data usage reminder registration, so it has no effect
        // while this setting is off.
        if (Settings.System.getInt(context.getContentResolver(), "data_usage_reminder", 0) == 1) {
            registerDataUsageReminderEvent(context, isScreenOn);
        }
        registerEnhancedSecurityModeEvent(context);
        registerPackageRemovedEvent(context);
        registerDozeAllowListEvent(context);
    }

    /**
     * The same uri and action must later be passed to unregisterContentObserver to remove this
     * registration.
     */
    public static void registerContentObserver(Context context, Uri uri, String intentAction) {
        try {
            Log.i("Dc.ExternalDordeRiaManager", "registerContentUri");
            ((SemEventDelegationManager) context.getSystemService("semeventdelegator")).registerContentUri(uri, getEventPendingIntent(context, intentAction, -1));
        } catch (NoSuchFieldError | NoClassDefFoundError | Exception e) {
            // Errors are caught alongside Exception so that a framework lacking
            // SemEventDelegationManager or its members logs the failure instead of crashing the
            // caller.
            Log.e("Dc.ExternalDordeRiaManager", "registerDateChangedPendingIntent", e);
        }
    }

    /**
     * The platform DATE_CHANGED action doubles as the app action, so the receiver sees the
     * system's own action string.
     */
    public static void registerDateChangedEvent(Context context) {
        try {
            Log.i("Dc.ExternalDordeRiaManager", "registerDateChangedEvent");
            ((SemEventDelegationManager) context.getSystemService("semeventdelegator")).registerPendingIntent(new IntentFilter("android.intent.action.DATE_CHANGED"), getEventPendingIntent(context, "android.intent.action.DATE_CHANGED", -1), 0, null);
        } catch (NoSuchFieldError | NoClassDefFoundError | Exception e) {
            Log.e("Dc.ExternalDordeRiaManager", "registerDateChangedPendingIntent", e);
        }
    }

    public static void registerEnhancedSecurityModeEvent(Context context) {
        Log.i("Dc.ExternalDordeRiaManager", "registerEnhancedSecurityModeChangeEvent");
        registerContentObserver(context, Settings.Secure.getUriFor("rampart_enabled_device_protection"), "com.samsung.android.sm.ACTION_ENHANCED_SECURITY_MODE_CHANGED");
    }

    /**
     * Both screen events are translated to app-specific actions and use the default flags, which
     * unregisterDataUsageReminderEvent must match.
     */
    public static void registerDataUsageReminderEvent(Context context, boolean isScreenOn) {
        try {
            Log.i("Dc.ExternalDordeRiaManager", "registerEventForDataUsageReminder ");
            SemEventDelegationManager semDordeRiaManager = (SemEventDelegationManager) context.getSystemService("semeventdelegator");
            semDordeRiaManager.registerPendingIntent(new IntentFilter("android.intent.action.SCREEN_OFF"), getEventPendingIntent(context, "com.samsung.android.sm.ACTION_SCREEN_OFF", -1), 0, null);
            semDordeRiaManager.registerPendingIntent(new IntentFilter("android.intent.action.USER_PRESENT"), getEventPendingIntent(context, "com.samsung.android.sm.ACTION_USER_PRESENT", -1), 0, null);
            // The service start sits inside the try, so a failure in either registration above
            // skips it.
            if (isScreenOn) {
                Intent intent = new Intent();
                // setPackage confines this implicit intent to this app's own package.
                intent.setPackage(context.getPackageName());
                intent.setAction("com.samusng.android.sm.ACTION_RESET_LAST_SCREEN_LOCKED_UNLOCKED_TIME");
                context.startService(intent);
            }
        } catch (NoSuchFieldError | NoClassDefFoundError | Exception e) {
            Log.e("Dc.ExternalDordeRiaManager", "registerDateChangedPendingIntent", e);
        }
    }

    public static void registerDozeAllowListEvent(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.os.action.POWER_SAVE_WHITELIST_CHANGED");
            ((SemEventDelegationManager) context.getSystemService("semeventdelegator")).registerPendingIntent(intentFilter, getEventPendingIntent(context, "com.samsung.android.sm.ACTION_DOZE_ALLOW_LIST_CHANGED", 167772160), 0, null);
        } catch (NoSuchFieldError | NoClassDefFoundError | Exception e) {
            Log.e("Dc.ExternalDordeRiaManager", "registerDateChangedPendingIntent", e);
        }
    }

    public static void registerPackageRemovedEvent(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            // PACKAGE_REMOVED broadcasts carry a package: data URI, and an IntentFilter with no
            // scheme matches only intents without data, so the filter needs this scheme to match
            // at all.
            intentFilter.addDataScheme("package");
            ((SemEventDelegationManager) context.getSystemService("semeventdelegator")).registerPendingIntent(intentFilter, getEventPendingIntent(context, "com.samsung.android.sm.ACTION_PKG_REMOVE", 167772160), 0, null);
        } catch (NoSuchFieldError | NoClassDefFoundError | Exception e) {
            Log.e("Dc.ExternalDordeRiaManager", "registerDateChangedPendingIntent", e);
        }
    }

    public static void registerNightModeEvent(Context context) {
        Log.i("Dc.ExternalDordeRiaManager", "registerNightModeChangeEvent");
        registerContentObserver(context, Settings.Secure.getUriFor("ui_night_mode"), "com.samsung.android.sm.ACTION_CHECK_UI_NIGHT_MODE");
    }

    /**
     * registerEvents never calls this; pair it with unRegisterScreenTimeoutEvent.
     */
    public static void registerScreenTimeoutEvent(Context context) {
        Log.i("Dc.ExternalDordeRiaManager", "registerScreenTimeoutSettingChangeEvent");
        registerContentObserver(context, Settings.System.getUriFor("screen_off_timeout"), "com.samsung.android.sm.ACTION_CHECK_SCREEN_TIMEOUT");
    }

    /**
     * The method ends with the default set registered again, even when unregisterAll threw. It
     * passes isScreenOn false, so the data usage reminder never starts its reset service from
     * here. Registrations outside the default set, such as screen timeout, stay removed.
     */
    public static void unregisterAllEvents(Context context) {
        try {
            ((SemEventDelegationManager) context.getSystemService("semeventdelegator")).unregisterAll();
        } catch (NoSuchFieldError | NoClassDefFoundError | Exception e) {
            Log.e("Dc.ExternalDordeRiaManager", "registerDateChangedPendingIntent", e);
        }
        registerEvents(context, false);
    }

    /**
     * It rebuilds the same filters and actions, with default flags, that
     * registerDataUsageReminderEvent used, so that the service finds the matching registrations.
     */
    public static void unregisterDataUsageReminderEvent(Context context) {
        try {
            Log.i("Dc.ExternalDordeRiaManager", "registerEventForDataUsageReminder ");
            SemEventDelegationManager semDordeRiaManager = (SemEventDelegationManager) context.getSystemService("semeventdelegator");
            semDordeRiaManager.unregisterPendingIntent(new IntentFilter("android.intent.action.SCREEN_OFF"), getEventPendingIntent(context, "com.samsung.android.sm.ACTION_SCREEN_OFF", -1));
            semDordeRiaManager.unregisterPendingIntent(new IntentFilter("android.intent.action.USER_PRESENT"), getEventPendingIntent(context, "com.samsung.android.sm.ACTION_USER_PRESENT", -1));
        } catch (NoSuchFieldError | NoClassDefFoundError | Exception e) {
            Log.e("Dc.ExternalDordeRiaManager", "registerDateChangedPendingIntent", e);
        }
    }

    public static void unRegisterScreenTimeoutEvent(Context context) {
        Log.i("Dc.ExternalDordeRiaManager", "unRegisterScreenTimeoutSettingChangeEvent");
        unregisterContentObserver(context, Settings.System.getUriFor("screen_off_timeout"), "com.samsung.android.sm.ACTION_CHECK_SCREEN_TIMEOUT");
    }

    public static void unregisterContentObserver(Context context, Uri uri, String intentAction) {
        try {
            Log.i("Dc.ExternalDordeRiaManager", "registerContentUri");
            ((SemEventDelegationManager) context.getSystemService("semeventdelegator")).unregisterContentUri(uri, getEventPendingIntent(context, intentAction, -1));
        } catch (NoSuchFieldError | NoClassDefFoundError | Exception e) {
            Log.e("Dc.ExternalDordeRiaManager", "registerDateChangedPendingIntent", e);
        }
    }

    public static void unRegisterNightModeEvent(Context context) {
        Log.i("Dc.ExternalDordeRiaManager", "unRegisterNightModeChangeEvent");
        unregisterContentObserver(context, Settings.Secure.getUriFor("ui_night_mode"), "com.samsung.android.sm.ACTION_CHECK_UI_NIGHT_MODE");
    }
}
