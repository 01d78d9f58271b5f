/*
 * Stand-in for the routines SDK's internal ExtraKey (not served by any registry): the names of the
 * extras that pass between the routines app and this app, in editor intents (TAG,
 * PARAMETER_VALUES) and in RoutineSdkContentProvider calls and their answers (the rest).
 */
package com.samsung.android.sdk.routines.v3.internal;

public enum ExtraKey {
    TAG("tag"),
    PARAMETER_VALUES("parameter_values"),
    INSTANCE_ID("instance_id"),
    ERROR_CODE("error_code"),
    RESULT("result"),
    LABEL("label"),
    ERROR_MESSAGE("error_message"),
    TEMPLATE("template");

    private final String value;

    ExtraKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
