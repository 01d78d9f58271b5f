/*
 * Stand-in for the routines SDK's ActionResultCallback (not served by any registry): receives the
 * result of a performed action.
 */
package com.samsung.android.sdk.routines.v3.interfaces;

import com.samsung.android.sdk.routines.v3.data.ActionResult;

public interface ActionResultCallback {
    void actionFinished(ActionResult result);
}
