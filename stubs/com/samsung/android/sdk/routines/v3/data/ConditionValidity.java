/*
 * Stand-in for the routines SDK's ConditionValidity (not served by any registry): a condition's
 * answer to checkValidity, valid, not supported, or an error with its code.
 */
package com.samsung.android.sdk.routines.v3.data;

public abstract class ConditionValidity {
    private final String name;
    private final int errorCode;

    ConditionValidity(String name, int errorCode) {
        this.name = name;
        this.errorCode = errorCode;
    }

    /** "VALID", "NOT_SUPPORT" or "ERROR". */
    public String getName() {
        return name;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static class Valid extends ConditionValidity {
        public Valid() {
            super("VALID", 0);
        }
    }

    public static class NotSupport extends ConditionValidity {
        public NotSupport() {
            super("NOT_SUPPORT", 0);
        }
    }

    public static class Error extends ConditionValidity {
        public Error(int errorCode) {
            super("ERROR", errorCode);
        }
    }
}
