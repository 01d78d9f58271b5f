/*
 * Declares how a client reads preferred contacts: one listener registration and six queries. Every
 * method returns an ApiResult that carries either the requested data or a CommonCode error.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.contacts;

import android.content.BroadcastReceiver;

import com.samsung.android.rubin.sdk.common.TpoContext;
import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredContact;

import java.util.List;

import listener.Initializer;

public interface PreferredContactsModule extends UsingUri {
    /**
     * Returns, inside an ApiResult, the BroadcastReceiver tied to the given Initializer; the
     * caller holds that receiver.
     */
    ApiResult<BroadcastReceiver, CommonCode> registerListener(Initializer preferredContactLogInitializer);

    /**
     * Every query here declares NoSuchMethodException. Callers must catch or rethrow it even
     * though failures can also come back as an error code.
     */
    ApiResult<List<PreferredContact>, CommonCode> getPreferredContacts() throws NoSuchMethodException;
    ApiResult<List<PreferredContact>, CommonCode> getPreferredContactsByContactId(long contactId) throws NoSuchMethodException;
    ApiResult<List<PreferredContact>, CommonCode> getPreferredContactsForTimeRange(long timeRange) throws NoSuchMethodException;
    /**
     * Narrows the preferred contacts to the given TpoContext, whereas
     * getPreferredContactsForAllConditions takes no argument.
     */
    ApiResult<List<PreferredContact>, CommonCode> getPreferredContactsForTpoContext(TpoContext tpoContext) throws NoSuchMethodException;
    ApiResult<List<PreferredContact>, CommonCode> getPreferredContactsForAllConditions() throws NoSuchMethodException;
    /**
     * Takes the recommendation query as a String array; the interface itself sets no rule on its
     * length or contents.
     */
    ApiResult<List<PreferredContact>, CommonCode> getPreferredContactsByRecommendation(String[] query) throws NoSuchMethodException;
}
