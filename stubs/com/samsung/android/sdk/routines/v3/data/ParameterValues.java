/*
 * Stand-in for the routines SDK's ParameterValues (not served by any registry): the named values
 * of one routine step (e.g. "toggle_value", "config_value"), kept as a JSON object. It travels as
 * its JSON text under ExtraKey.PARAMETER_VALUES in intents and provider calls.
 */
package com.samsung.android.sdk.routines.v3.data;

import android.content.Intent;

import com.samsung.android.sdk.routines.v3.internal.ExtraKey;

import org.json.JSONException;
import org.json.JSONObject;

public class ParameterValues {
    private final JSONObject values;

    private ParameterValues(JSONObject values) {
        this.values = values;
    }

    public static ParameterValues newInstance() {
        return new ParameterValues(new JSONObject());
    }

    /** An absent or unreadable text gives empty values. */
    public static ParameterValues fromJsonString(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                return new ParameterValues(new JSONObject(json));
            } catch (JSONException e) {
                // falls through to empty values
            }
        }
        return newInstance();
    }

    public static ParameterValues fromIntent(Intent intent) {
        return fromJsonString(intent == null ? null : intent.getStringExtra(ExtraKey.PARAMETER_VALUES.getValue()));
    }

    public ParameterValues put(String key, boolean value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public ParameterValues put(String key, String value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** A value stored as text "true"/"false" is read as that boolean. */
    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if ("true".equals(value) || "false".equals(value)) {
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Object value = values.opt(key);
        return value == null || value == JSONObject.NULL ? defaultValue : String.valueOf(value);
    }

    public boolean isEmpty() {
        return values.length() == 0;
    }

    public String toJsonString() {
        return values.toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
