/*
 * Stand-in for the routines SDK's com.samsung.android.sdk.routines.v3.RoutineSdkProvider (not served
 * by any registry): the entry point the app registers its handlers through
 * (RoutineSdkProvider.getInstance().setHandler(...)). The provider the routines app calls is
 * internal.RoutineSdkContentProvider, which hands each call to the handlers set here.
 */
package com.samsung.android.sdk.routines.v3;

import com.samsung.android.sdk.routines.v3.interfaces.RoutineSdk;
import com.samsung.android.sdk.routines.v3.internal.RoutineSdkImpl;

public final class RoutineSdkProvider {
    private RoutineSdkProvider() {
    }

    public static RoutineSdk getInstance() {
        return RoutineSdkImpl.getInstance();
    }
}
