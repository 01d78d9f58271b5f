/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.ClearSDKException (not served by any
 * registry): thrown when the SDK module is not available.
 */
package com.qihoo.cleandroid.sdk;

public class ClearSDKException extends RuntimeException {
    public final int errorCode;

    public ClearSDKException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
