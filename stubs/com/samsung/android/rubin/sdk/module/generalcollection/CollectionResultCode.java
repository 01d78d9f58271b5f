/*
 * Stand-in for the context SDK's CollectionResultCode (not served by any registry): the result
 * code of a collection call.
 */
package com.samsung.android.rubin.sdk.module.generalcollection;

public enum CollectionResultCode {
    SUCCESS
}
