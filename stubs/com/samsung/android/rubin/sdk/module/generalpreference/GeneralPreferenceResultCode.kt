/*
 * Stand-in for the context SDK's GeneralPreferenceResultCode (not served by any registry): the
 * result code the context engine's preference providers answer under "extra_result". The companion
 * object (code 0) is the code of a success; toApiResult turns an answered code into an ApiResult.
 * 9, what the tree uses when the provider gives no answer, is RESULT_NOT_DEFINED_ERROR.
 */
package com.samsung.android.rubin.sdk.module.generalpreference

import com.samsung.android.rubin.sdk.common.result.ApiResult

open class GeneralPreferenceResultCode(val code: Int) {
    override fun toString(): String = "GeneralPreferenceResultCode($code)"

    companion object : GeneralPreferenceResultCode(0) {
        val RESULT_NOT_DEFINED_ERROR = GeneralPreferenceResultCode(9)

        fun toApiResult(code: Int): ApiResult<Unit, GeneralPreferenceResultCode> =
            if (code == 0) ApiResult.SUCCESS(Unit, this)
            else ApiResult.ERROR(if (code == 9) RESULT_NOT_DEFINED_ERROR else GeneralPreferenceResultCode(code))
    }
}
