/*
 * Stand-in for the context SDK's top-level service-locator functions (not served by any registry):
 * d/e log through the registered RunestoneLogger (android.util.Log when none is registered), and
 * getContentResolver/getMainLooper read them from the registered Context.
 */
package com.samsung.android.rubin.sdk.common.servicelocator

import android.content.ContentResolver
import android.content.Context
import android.os.Looper
import android.util.Log
import com.samsung.android.rubin.sdk.common.RunestoneLogger

private const val TAG = "RunestoneSdk"

fun d(logger: () -> RunestoneLogger, message: String) {
    try {
        logger().d(message)
    } catch (e: NotRegisteredException) {
        Log.d(TAG, message)
    }
}

fun e(logger: () -> RunestoneLogger, message: String) {
    try {
        logger().e(message)
    } catch (e: NotRegisteredException) {
        Log.e(TAG, message)
    }
}

@JvmName("dOnLogger")
fun (() -> RunestoneLogger).d(message: String) = d(this, message)

fun (() -> Context).getContentResolver(): ContentResolver = this().contentResolver

fun (() -> Context).getMainLooper(): Looper = this().mainLooper
