package com.samsung.android.rubin.sdk.module.inferenceengine.place.pattern;

import android.content.BroadcastReceiver;

import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.AnalyzedPlace;
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.AnalyzedWifi;
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.Car;
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.CountryMappingInfo;
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.DailyLivingArea;
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.PlaceCategory;
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.ReferencePlace;

import java.util.List;

import listener.Initializer;

/**
 * repository and caller for Place Pattern Module
 *
 */
public interface PlacePatternModule extends UsingUri {
    /**
     * register listener
     *
     * @param subscriber register listener
     *
     * @return if execution is success, return ApiResult instance with BroadcastReceiver Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<BroadcastReceiver, CommonCode> registerCountryMappingListener(final Initializer subscriber);

    /**
     * get CountryMappingInfo
     *
     * @param id id of CountryMappingInfo
     *
     * @return if execution is success, return ApiResult instance with analyzed CountryMappingInfo Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<CountryMappingInfo, CommonCode> getCountryMappingInfo(final long id) throws NoSuchMethodException;

    /**
     * Looks up country mapping by PlaceCategory instead of by id, and still returns a single
     * CountryMappingInfo rather than a list. Like every getter in this interface, it declares the
     * checked NoSuchMethodException. Callers must catch or rethrow it as well as check the error
     * code inside ApiResult. Only the register methods leave it out.
     */
    public abstract ApiResult<CountryMappingInfo, CommonCode> getCountryMappingInfo(final PlaceCategory category) throws NoSuchMethodException;

    /**
     * get all CountryMappingInfo
     *
     * @return if execution is success, return ApiResult instance with list of analyzed CountryMappingInfo Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<List<CountryMappingInfo>, CommonCode> getAllCountryMappingInfo() throws NoSuchMethodException;

    /**
     * register listener
     *
     * @param subscriber register listener
     *
     * @return if execution is success, return ApiResult instance with BroadcastReceiver Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<BroadcastReceiver, CommonCode> registerDailyLivingAreaListener(final Initializer subscriber);

    /**
     * get daily living areas
     *
     * @return if execution is success, return ApiResult instance with list of DailyLivingArea Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<List<DailyLivingArea>, CommonCode> getDailyLivingAreas() throws NoSuchMethodException;

    /**
     * register listener
     *
     * @param subscriber register listener
     *
     * @return if execution is success, return ApiResult instance with BroadcastReceiver Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<BroadcastReceiver, CommonCode> registerAnalyzedPlaceListener(final Initializer subscriber);

    /**
     * get list of AnalyzedPlace object
     *
     * @return if execution is success, return ApiResult instance with list of AnalyzedPlace Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<List<AnalyzedPlace>, CommonCode> getAnalyzedPlaces() throws NoSuchMethodException;

    /**
     * get list of AnalyzedPlace object
     *
     * @param category  PlaceCategory
     *
     * @return if execution is success, return ApiResult instance with list of AnalyzedPlace Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<List<AnalyzedPlace>, CommonCode> getAnalyzedPlaces(final PlaceCategory category) throws NoSuchMethodException;

    /**
     * register listener
     *
     * @param subscriber register listener
     *
     * @return if execution is success, return ApiResult instance with BroadcastReceiver Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<BroadcastReceiver, CommonCode> registerAnalyzedWifiListener(final Initializer subscriber);

    /**
     * get all analyzed wifi
     *
     * @return if execution is success, return ApiResult instance with list of AnalyzedWifi Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<List<AnalyzedWifi>, CommonCode> getAllAnalyzedWifi() throws NoSuchMethodException;

    /**
     * get analyzed wifi for analyzed place
     *
     * @param placeId  target place id
     *
     * @return if execution is success, return ApiResult instance with list of AnalyzedWifi Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<List<AnalyzedWifi>, CommonCode> getAllAnalyzedWifiForPlace(final long placeId) throws NoSuchMethodException;

    /**
     * register listener
     *
     * @param subscriber register listener
     *
     * @return if execution is success, return ApiResult instance with BroadcastReceiver Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<BroadcastReceiver, CommonCode> registerAnalyzedCarListener(final Initializer subscriber);

    /**
     * get all analyzed car
     *
     * @return if execution is success, return ApiResult instance with list of Car Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<List<Car>, CommonCode> getAnalyzedCars() throws NoSuchMethodException;

    /**
     * register listener
     *
     * @param subscriber register listener
     *
     * @return if execution is success, return ApiResult instance with BroadcastReceiver Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<BroadcastReceiver, CommonCode> registerReferencePlaceListener(final Initializer subscriber);

    /**
     * get all reference places
     *
     * @return if execution is success, return ApiResult instance with list of ReferencePlace Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<List<ReferencePlace>, CommonCode> getReferencePlaces() throws NoSuchMethodException;

    /**
     * get reference places of a category
     *
     * @param category  PlaceCategory
     *
     * @return if execution is success, return ApiResult instance with list of ReferencePlace Object. Otherwise, return
     *     the ApiResult instance with error code.
     */
    public abstract ApiResult<List<ReferencePlace>, CommonCode> getReferencePlace(final PlaceCategory category) throws NoSuchMethodException;

}
