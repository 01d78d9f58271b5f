/*
 * Stand-in for the routines SDK's ConfigurationResult (not served by any registry): what a
 * routine-step editor activity returns to the routines app, the chosen ParameterValues set as the
 * activity's RESULT_OK data.
 */
package com.samsung.android.sdk.routines.v3.data;

import android.app.Activity;
import android.content.Intent;

import com.samsung.android.sdk.routines.v3.internal.ExtraKey;

public class ConfigurationResult {
    private final ParameterValues parameterValues;

    ConfigurationResult(ParameterValues parameterValues) {
        this.parameterValues = parameterValues;
    }

    public void sendActivityResult(Activity activity) {
        Intent data = new Intent();
        data.putExtra(ExtraKey.PARAMETER_VALUES.getValue(), parameterValues.toJsonString());
        activity.setResult(Activity.RESULT_OK, data);
    }

    public static class Builder {
        private ParameterValues parameterValues = ParameterValues.newInstance();

        public Builder setParameterValues(ParameterValues parameterValues) {
            this.parameterValues = parameterValues;
            return this;
        }

        public ConfigurationResult build() {
            return new ConfigurationResult(parameterValues);
        }
    }
}
