/*
 * Process-wide singleton that holds the condition and action handlers passed to setHandler,
 * creates the status and info managers on first use, and reports two version codes. The handler
 * getters share a lock with setHandler. A caller that arrives before any handlers are set blocks
 * for up to three seconds, until setHandler calls notifyAll. The version codes come from
 * PackageManager: one is the long version code of an installed package, the other an int in
 * meta-data on this app's own content provider, and each falls back to 0 on failure.
 */
package com.samsung.android.sdk.routines.v3.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.BaseBundle;

import com.samsung.android.sdk.routines.v3.interfaces.ActionStatusManager;
import com.samsung.android.sdk.routines.v3.interfaces.ConditionStatusManager;
import com.samsung.android.sdk.routines.v3.interfaces.RoutineActionHandler;
import com.samsung.android.sdk.routines.v3.interfaces.RoutineConditionHandler;
import com.samsung.android.sdk.routines.v3.interfaces.RoutineInfoManager;
import com.samsung.android.sdk.routines.v3.interfaces.RoutineSdk;

public final class RoutineSdkImpl implements RoutineSdk {

    private static final String TAG = "RoutineSdkImpl";

    /**
     * These fields stay null until setHandler fills them, and the handler getters return whatever
     * is stored here after their wait ends.
     */
    public RoutineConditionHandler conditionHandler = null;

    public RoutineActionHandler actionHandler = null;

    public ConditionStatusManager conditionStatusManager = null;

    public ActionStatusManager actionStatusManager = null;

    public RoutineInfoManager routineInfoManager = null;

    /**
     * setHandler sets this to true even when both handlers are null, so later getter calls skip
     * the wait. Nothing resets it to false.
     */
    public boolean handlersSet = false;
    /**
     * This monitor exists only to pair the getters' wait with setHandler's notifyAll.
     */
    public final Object lock = new Object();

    // Waits up to 3 seconds for setHandler when no handlers have been set yet
    public RoutineConditionHandler getConditionHandler() {
        if (!handlersSet) {
            synchronized (lock) {
                try {
                    // The wait returns after 3000 ms or as soon as setHandler notifies. An
                    // interrupt is only logged, and the field is returned either way, so the
                    // result can still be null.
                    lock.wait(3000);
                } catch (InterruptedException e) {
                    Log.e(TAG, "getConditionHandler - InterruptedException", e);
                }
            }
        }
        return conditionHandler;
    }

    // Waits up to 3 seconds for setHandler when no handlers have been set yet
    public RoutineActionHandler getActionHandler() {
        if (!handlersSet) {
            synchronized (lock) {
                try {
                    lock.wait(3000);
                } catch (InterruptedException e) {
                    Log.e(TAG, "getActionHandler - InterruptedException", e);
                }
            }
        }
        return actionHandler;
    }

    @Override
    public ConditionStatusManager getConditionStatusManager() {
        // The manager is created on the first call and the same object is returned afterwards. The
        // other two manager getters follow the same pattern.
        if (conditionStatusManager == null) {
            conditionStatusManager = new ConditionStatusManagerImpl();
        }

        return conditionStatusManager;
    }

    @Override
    public ActionStatusManager getActionStatusManager() {
        if (actionStatusManager == null) {
            actionStatusManager = new ActionStatusManagerImpl();
        }

        return actionStatusManager;
    }

    @Override
    public RoutineInfoManager getRoutineInfoManager() {
        if (routineInfoManager == null) {
            routineInfoManager = new RoutineInfoManagerImpl();
        }

        return routineInfoManager;
    }

    @Override
    public long getRoutinesVersionCode(Context context) {
        try {
            // Flags of 0 request no extra package details, since only the version code is read.
            PackageInfo info = context.getPackageManager().getPackageInfo("com.samsung.android.app.routines", 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getRoutinesVersionCode - PackageManager.NameNotFoundException", e);
            // A result of 0 means the package is not installed on the device.
            return 0;
        }
    }

    @Override
    public int getSdkVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // This names the calling app's own RoutineSdkContentProvider entry, so the version
            // comes from meta-data declared on that provider in the app's manifest.
            ComponentName cn = new ComponentName(context.getPackageName(),
                    RoutineSdkContentProvider.class.getName());
            ProviderInfo info = pm.getProviderInfo(cn, PackageManager.GET_META_DATA);
            BaseBundle metaData = info.metaData;
            if (metaData != null) {
                // Bundle.getInt returns 0 for a missing key, which matches the fallback returned
                // below.
                return metaData.getInt("com.samsung.android.sdk.routines.v3.version_code");
            } else {
                Log.e(TAG, "getSDKVersionCode - info.metaData is null ");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getSDKVersionCode - PackageManager.NameNotFoundException", e);
        }
        return 0;
    }

    @Override
    public void setHandler(RoutineConditionHandler conditionHandler, RoutineActionHandler actionHandler) {
        // When both arguments are null, the earlier handlers are kept. Otherwise both fields are
        // overwritten, so setHandler(c, null) stores c and clears any earlier action handler.
        if (conditionHandler == null && actionHandler == null) {
            Log.e(TAG, "setHandler - set invalid handlers");
        } else {
            if (conditionHandler != null) {
                Log.i(TAG, "setHandler - conditionHandler initialized");
            }
            if (actionHandler != null) {
                Log.i(TAG, "setHandler - actionHandler initialized");
            }

            this.conditionHandler = conditionHandler;
            this.actionHandler = actionHandler;
        }
        // This runs in both branches, so callers waiting in the getters are released even after
        // the invalid-handlers case.
        handlersSet = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Returns the same object as getSharedInstance, typed as the interface.
     */
    public static RoutineSdk getInstance() {
        return getSharedInstance();
    }

    public static RoutineSdkImpl getSharedInstance() {
        return SingletonHolder.getInstance();
    }

    private RoutineSdkImpl() {
    }

    public static class SingletonHolder {

        /**
         * The JVM creates this once, when SingletonHolder is first loaded. The private constructor
         * prevents any other instance.
         */
        public static final RoutineSdkImpl INSTANCE = new RoutineSdkImpl();

        public static RoutineSdkImpl getInstance() {
            return INSTANCE;
        }
    }
}
