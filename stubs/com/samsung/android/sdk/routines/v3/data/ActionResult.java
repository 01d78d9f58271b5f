/*
 * Stand-in for the routines SDK's ActionResult (not served by any registry): the outcome of a
 * performed action, a result code or an error with the action's own reason code.
 */
package com.samsung.android.sdk.routines.v3.data;

public abstract class ActionResult {
    private final String name;
    private final int errorCode;

    ActionResult(String name, int errorCode) {
        this.name = name;
        this.errorCode = errorCode;
    }

    /** The ResultCode's name, or "ERROR" for an Error. */
    public String getName() {
        return name;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public enum ResultCode {
        SUCCESS,
        FAIL_NOT_AVAILABLE
    }

    public static class Default extends ActionResult {
        public Default(ResultCode resultCode) {
            super(resultCode.name(), 0);
        }
    }

    public static class Error extends ActionResult {
        public Error(int errorCode) {
            super("ERROR", errorCode);
        }
    }
}
