/*
 * Stand-in for the routines SDK's RoutineConditionHandler (not served by any registry): the
 * condition callbacks app/routines/conditions/DcRoutineConditionHandler implements.
 */
package com.samsung.android.sdk.routines.v3.interfaces;

import android.content.Context;

import com.samsung.android.sdk.routines.v3.data.ErrorContents;
import com.samsung.android.sdk.routines.v3.data.ParameterValues;
import com.samsung.android.sdk.routines.v3.data.SupportStatus;
import com.samsung.android.sdk.routines.v3.template.UiTemplate;

public interface RoutineConditionHandler {
    void checkValidity(Context context, String tag, ParameterValues parameterValues, long flags,
            ResponseCallback callback);

    void getParameterLabel(Context context, String tag, ParameterValues parameterValues, long flags,
            ResponseCallback callback);

    void isSatisfied(Context context, String tag, ParameterValues parameterValues, long flags,
            ResponseCallback callback);

    SupportStatus isSupported(Context context, String tag);

    void onDisabled(Context context, String tag, ParameterValues parameterValues, long flags);

    void onEnabled(Context context, String tag, ParameterValues parameterValues, long flags);

    ErrorContents onRequestErrorDialogContents(Context context, String tag, int errorCode, long flags);

    UiTemplate onRequestTemplateContents(Context context, String tag);
}
