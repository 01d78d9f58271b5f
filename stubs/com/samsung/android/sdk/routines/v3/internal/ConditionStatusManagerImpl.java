/*
 * Stand-in for the routines SDK's internal ConditionStatusManagerImpl (not served by any registry): the object
 * RoutineSdkImpl creates for ConditionStatusManager, which has no members the app calls.
 */
package com.samsung.android.sdk.routines.v3.internal;

import com.samsung.android.sdk.routines.v3.interfaces.ConditionStatusManager;

public class ConditionStatusManagerImpl implements ConditionStatusManager {
}
