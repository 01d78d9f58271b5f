/*
 * Stand-in for the context SDK's RunestoneEnableCondition (not served by any registry): the
 * engine's enable condition; OK is the one the tree tests for (any other answer reads as not OK).
 */
package com.samsung.android.rubin.sdk.module.state.model;

public enum RunestoneEnableCondition {
    OK
}
