/*
 * Stand-in for the context SDK's ApiResult (not served by any registry): the result of a module
 * call, SUCCESS with its data and code, or ERROR with its code.
 */
package com.samsung.android.rubin.sdk.common.result

sealed class ApiResult<out T, out C> {
    class SUCCESS<out T, out C>(val data: T, val code: C) : ApiResult<T, C>()

    class ERROR<out T, out C>(val code: C) : ApiResult<T, C>()
}
