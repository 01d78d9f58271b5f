/*
 * Reads the current state by calling the provider method "getRubinState" on the state URI. It then
 * fills a new RunestoneState by reflection from the returned Bundle, using the field annotations
 * to find keys and mappers. The operation mode and availability are both derived from that same
 * state read. Each public call reads the state again, because nothing is cached. A state that
 * cannot be built makes getRunestoneState throw, while the mode falls back to getMode(false,
 * false).
 */
package com.samsung.android.rubin.sdk.module.state.provider

import android.content.Context
import app.verify.StateUris
import com.samsung.android.rubin.sdk.RunestoneSDK
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.state.model.RunestoneAdditionalState
import com.samsung.android.rubin.sdk.module.state.model.RunestoneEnableCondition
import com.samsung.android.rubin.sdk.module.state.model.RunestoneOperationMode
import com.samsung.android.rubin.sdk.module.state.model.RunestoneState
import com.samsung.android.rubin.sdk.util.get

@RequireRunestone(version = "1.5")
open class V15RunestoneStateModule internal constructor() : RunestoneStateModule {
    override val uris = listOf(StateUris.stateUri)

    // Lazily resolved from the service locator; fails with NotRegisteredException if missing
    internal val injectContext: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }
    internal val logger: () -> RunestoneLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    /**
     * Wraps a built state in SUCCESS. A null from the internal read is thrown as
     * ApiResultNotAvailableException instead of being returned as an error result.
     */
    override fun getRunestoneState(): ApiResult<RunestoneState, CommonCode> {
        return getRunestoneStateInternal()?.run {
            ApiResult.SUCCESS(this, CommonCode)
        } ?: throw ApiResultNotAvailableException("getRunestoneState")
    }

    private fun getRunestoneStateInternal(): RunestoneState? {
        val clazz = RunestoneState::class.java
        // A null Bundle from the provider call skips the whole block and ends at the final return
        // null.
        injectContext.getContentResolver().call(StateUris.stateUri, "getRubinState", null, null)
            ?.run {
                val bundleParser: () -> RunestoneLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                    {
                        try {
                            RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
                        } catch (e: Exception) {
                            throw NotRegisteredException(e.message ?: "")
                        }
                    }
                }
                // RunestoneState needs a public no-argument constructor. Otherwise getConstructor
                // throws, and that exception is not caught here.
                val stateClazz = clazz.getConstructor().newInstance()
                // Every declared field is made accessible, but only fields that carry ContractKey
                // are assigned. All other fields keep their constructor defaults.
                clazz.declaredFields.forEach { field ->
                    field.isAccessible = true
                    val property = field.getAnnotation(ContractKey::class.java)
                    // When ContractMapper is present, a new mapper instance is built for each
                    // field through its no-argument constructor and passed to get for value
                    // conversion.
                    val mapper = field.getAnnotation(ContractMapper::class.java)?.value?.java
                        ?.getConstructor()?.newInstance() as ContractMapperInterface?
                    property?.let {
                        try {
                            // A ContractKey with a null key leaves the field untouched.
                            property.key?.let { propertyKey ->
                                field.set(
                                    stateClazz,
                                    get(
                                        propertyKey,
                                        field.type,
                                        field,
                                        mapper
                                    )
                                )
                            }
                        } catch (exception: IllegalArgumentException) {
                            // Only IllegalArgumentException is caught. When an optional field
                            // fails, it is logged and keeps its default, and filling continues
                            // with the next field.
                            e(bundleParser, "Bundle parsing error -> ${exception.message} for ${field.name}")
                            // A mandatory field that cannot be parsed invalidates the whole state
                            if (property.isMandatory) {
                                // This return leaves getRunestoneStateInternal itself, not just
                                // the lambda, so one bad mandatory field discards every field
                                // already set.
                                return null
                            }
                        }
                    }
                }
                // Fields that failed or had no annotation keep their constructor defaults in the
                // returned state.
                return stateClazz
            }
        return null
    }

    private fun getRunestoneOperationModeInternal(): RunestoneOperationMode {
        return getRunestoneStateInternal()?.run {
            // Example: currentRubinState OK with isDeviceRunestoneSupported null gives
            // getMode(true, false). Any state other than OK gives a first argument of false.
            RunestoneOperationMode.getMode(currentRubinState == RunestoneEnableCondition.OK, isDeviceRunestoneSupported ?: false)
        } ?: RunestoneOperationMode.getMode(false, false)
    }

    override fun getRunestoneOperationMode(): ApiResult<RunestoneOperationMode, CommonCode> {
        // Always SUCCESS, because a failed state read is already mapped to getMode(false, false).
        return ApiResult.SUCCESS(getRunestoneOperationModeInternal(), CommonCode)
    }

    /**
     * The && short-circuits, so the provider is only called when the package check passes. Even
     * then, the result is false whenever the derived mode is UNAVAILABLE.
     */
    override fun isRunestoneAvailable(): ApiResult<Boolean, CommonCode> {
        return ApiResult.SUCCESS(
            RunestoneSDK.isRunestonePackageAvailable(injectContext()) &&
                (getRunestoneOperationModeInternal() != RunestoneOperationMode.UNAVAILABLE),
            CommonCode
        )
    }
    override fun getAdditionalRunestoneState(): ApiResult<RunestoneAdditionalState, CommonCode> {
        // This version always reports RESULT_NOT_SUPPORTED_RUNESTONE_VERSION and never calls the
        // provider.
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }
}
