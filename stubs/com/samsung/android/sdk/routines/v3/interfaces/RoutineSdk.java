/*
 * Stand-in for the routines SDK's RoutineSdk interface (not served by any registry): the members
 * internal.RoutineSdkImpl implements.
 */
package com.samsung.android.sdk.routines.v3.interfaces;

import android.content.Context;

public interface RoutineSdk {
    ConditionStatusManager getConditionStatusManager();

    ActionStatusManager getActionStatusManager();

    RoutineInfoManager getRoutineInfoManager();

    long getRoutinesVersionCode(Context context);

    int getSdkVersionCode(Context context);

    void setHandler(RoutineConditionHandler conditionHandler, RoutineActionHandler actionHandler);
}
