/*
 * Stand-in for the routines SDK's internal ActionStatusManagerImpl (not served by any registry): the object
 * RoutineSdkImpl creates for ActionStatusManager, which has no members the app calls.
 */
package com.samsung.android.sdk.routines.v3.internal;

import com.samsung.android.sdk.routines.v3.interfaces.ActionStatusManager;

public class ActionStatusManagerImpl implements ActionStatusManager {
}
