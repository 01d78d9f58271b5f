/*
 * Stand-in for the routines SDK's SupportStatus (not served by any registry): whether an action or
 * condition is offered on this device.
 */
package com.samsung.android.sdk.routines.v3.data;

public enum SupportStatus {
    SUPPORTED,
    NOT_SUPPORTED
}
