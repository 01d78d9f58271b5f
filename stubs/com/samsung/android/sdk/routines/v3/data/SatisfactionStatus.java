/*
 * Stand-in for the routines SDK's SatisfactionStatus (not served by any registry): a condition's
 * answer to isSatisfied.
 */
package com.samsung.android.sdk.routines.v3.data;

public enum SatisfactionStatus {
    SATISFIED,
    NOT_SATISFIED
}
