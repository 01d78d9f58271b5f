/*
 * Stand-in for the routines SDK's RoutineActionHandler (not served by any registry): the action
 * callbacks app/routine/action/ActionHandler implements. The long argument is passed on as the
 * routines app gives it.
 */
package com.samsung.android.sdk.routines.v3.interfaces;

import android.content.Context;

import com.samsung.android.sdk.routines.v3.data.ErrorContents;
import com.samsung.android.sdk.routines.v3.data.ParameterValues;
import com.samsung.android.sdk.routines.v3.data.SupportStatus;
import com.samsung.android.sdk.routines.v3.template.UiTemplate;

public interface RoutineActionHandler {
    void checkValidity(Context context, String tag, ParameterValues parameterValues, long instanceId,
            ResponseCallback callback);

    void getCurrentParameterValues(Context context, String tag, ParameterValues parameterValues,
            long instanceId, ResponseCallback callback);

    void getParameterLabel(Context context, String tag, ParameterValues parameterValues, long instanceId,
            ResponseCallback callback);

    SupportStatus isSupported(Context context, String tag);

    void onPerformAction(Context context, String tag, ParameterValues parameterValues, long instanceId,
            ActionResultCallback callback);

    void onPerformReverseAction(Context context, String tag, ParameterValues parameterValues, long instanceId);

    ErrorContents onRequestErrorDialogContents(Context context, String tag, int errorCode, long instanceId);

    UiTemplate onRequestTemplateContents(Context context, String tag);
}
