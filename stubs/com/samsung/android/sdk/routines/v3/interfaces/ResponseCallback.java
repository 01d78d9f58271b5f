/*
 * Stand-in for the routines SDK's ResponseCallback (not served by any registry): how a handler
 * answers a request, one overload for each kind of answer the app's handlers give.
 */
package com.samsung.android.sdk.routines.v3.interfaces;

import com.samsung.android.sdk.routines.v3.data.ActionValidity;
import com.samsung.android.sdk.routines.v3.data.ConditionValidity;
import com.samsung.android.sdk.routines.v3.data.ParameterValues;
import com.samsung.android.sdk.routines.v3.data.SatisfactionStatus;

public interface ResponseCallback {
    void setResponse(String label);

    void setResponse(ParameterValues parameterValues);

    void setResponse(ActionValidity validity);

    void setResponse(ConditionValidity validity);

    void setResponse(SatisfactionStatus status);
}
