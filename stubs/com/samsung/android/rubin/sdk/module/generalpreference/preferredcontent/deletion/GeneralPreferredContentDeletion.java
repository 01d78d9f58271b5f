/*
 * Stand-in for the context SDK's GeneralPreferredContentDeletion module interface (not served by
 * any registry), as V30GeneralPreferredContentDeletion implements it.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.deletion;

import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode;

import kotlin.Unit;

public interface GeneralPreferredContentDeletion extends UsingUri {
    ApiResult<Unit, GeneralPreferenceResultCode> delete();
}
