/*
 * Stand-in for the context SDK's ApiResultNotAvailableException (not served by any registry):
 * thrown when the context engine gives no answer for a request.
 */
package com.samsung.android.rubin.sdk.common.result;

public class ApiResultNotAvailableException extends RuntimeException {
    public ApiResultNotAvailableException(String message) {
        super(message);
    }
}
