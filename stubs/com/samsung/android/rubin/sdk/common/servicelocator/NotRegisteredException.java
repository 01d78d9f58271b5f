/*
 * Stand-in for the context SDK's NotRegisteredException (not served by any registry): a module
 * needed an object that was not registered in RunestoneSdkSL.moduleMap.
 */
package com.samsung.android.rubin.sdk.common.servicelocator;

public class NotRegisteredException extends RuntimeException {
    public NotRegisteredException(String message) {
        super(message);
    }
}
