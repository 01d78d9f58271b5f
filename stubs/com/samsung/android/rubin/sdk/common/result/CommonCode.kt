/*
 * Stand-in for the context SDK's CommonCode (not served by any registry): the result code of the
 * common module calls. The companion object (code 0) is the code of a success, passed as
 * ApiResult.SUCCESS(data, CommonCode).
 */
package com.samsung.android.rubin.sdk.common.result

open class CommonCode(val code: Int) {
    override fun toString(): String = "CommonCode($code)"

    companion object : CommonCode(0) {
        val RESULT_NOT_SUPPORTED_RUNESTONE_VERSION = CommonCode(1)
    }
}
