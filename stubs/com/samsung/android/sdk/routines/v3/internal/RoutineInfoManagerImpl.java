/*
 * Stand-in for the routines SDK's internal RoutineInfoManagerImpl (not served by any registry): the object
 * RoutineSdkImpl creates for RoutineInfoManager, which has no members the app calls.
 */
package com.samsung.android.sdk.routines.v3.internal;

import com.samsung.android.sdk.routines.v3.interfaces.RoutineInfoManager;

public class RoutineInfoManagerImpl implements RoutineInfoManager {
}
