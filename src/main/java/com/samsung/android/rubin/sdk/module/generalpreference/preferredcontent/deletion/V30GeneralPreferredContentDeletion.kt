/*
 * Deletes the preferred-content labels stored for one model by calling the provider method
 * "delete" on the preferred-label URI, with the model name in the extras. The lazily held lambdas
 * look up the Context and logger in the service locator's module map. delete turns the integer the
 * provider returns into an ApiResult.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.deletion

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import contract.GeneralPreferenceContract

@RequireRunestone(version = "3.0")
class V30GeneralPreferredContentDeletion(private val model: String) : GeneralPreferredContentDeletion {
    /**
     * The lazy value is the lambda itself, so the module-map lookup runs again on every invocation
     * rather than once. A missing or wrongly typed entry fails the cast and surfaces as
     * NotRegisteredException.
     */
    private val ctx: () -> Context by lazy<() -> Context>(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }
    private val logger: () -> RunestoneLogger by lazy<() -> RunestoneLogger>(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    override val uris: List<Uri> = listOf(GeneralPreferenceContract.CONTENT_PREFERRED_LABEL_URI)

    override fun delete(): ApiResult<Unit, GeneralPreferenceResultCode> {
        val extras = Bundle()
        extras.putString("extra_model", model)
        val result = ctx.getContentResolver().call(GeneralPreferenceContract.CONTENT_PREFERRED_LABEL_URI, "delete", null, extras)
        // A null reply bundle falls back to code 9, while a bundle lacking the key yields getInt's
        // default of 0.
        val resultInt = result?.getInt("extra_result") ?: 9
        return GeneralPreferenceResultCode.toApiResult(resultInt)
    }
}
