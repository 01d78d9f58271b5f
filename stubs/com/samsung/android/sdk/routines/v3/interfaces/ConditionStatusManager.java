/*
 * Stand-in for the routines SDK's ConditionStatusManager (not served by any registry). RoutineSdk hands one out; no
 * caller in the app uses any member of it, so it declares none.
 */
package com.samsung.android.sdk.routines.v3.interfaces;

public interface ConditionStatusManager {
}
