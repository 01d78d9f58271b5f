/*
 * Builds the JSON bodies sent to the server: a header of SDK and device fields taken from the
 * shared SdkConfig singleton, and a data object holding a pending-job index, the SDK version and
 * custom parameters. buildHeader creates the singleton on first use and otherwise refreshes its
 * device id, cid, MAC address and network info before serialising. buildData takes parameters from
 * the caller's map or else from a string kept in PendingJobPrefs, and updates those prefs as a
 * side effect. JSON errors are swallowed, so callers can receive partly filled objects.
 */
package network;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.SysInfoUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.UpdateConfig;
import logging.Logger2;
import pending.PendingJobPrefs;
import sdk.SdkConfig;
import app.util.CommonUtils;

public abstract class PayloadBuilder {
    public static JSONObject buildPayload(Context context, Map<?, ?> map) {
        if (context == null) {
            // A null context returns null here, while buildHeader and buildData return an object.
            return null;
        }
        JSONObject json = null;
        try {
            json = new JSONObject();
            // If a put throws, json keeps only what was added before it.
            json.put("data", buildData(context, map));
            json.put("header", buildHeader(context));
        } catch (JSONException e) {
        }
        return json;
    }

    public static JSONObject buildHeader(Context context) {
        SdkConfig sdkConfig = SdkConfig.instance;
        if (sdkConfig == null) {
            // Double-checked locking creates the singleton once; a newly created config skips the
            // refresh branch below and keeps the fields its constructor set.
            synchronized (SdkConfig.class) {
                sdkConfig = SdkConfig.instance;
                if (sdkConfig == null) {
                    sdkConfig = new SdkConfig(context, true);
                    SdkConfig.instance = sdkConfig;
                }
            }
        } else {
            // An existing config gets its device identifiers refreshed
            if (TextUtils.isEmpty(sdkConfig.deviceId) || SysInfoUtil.isGenerated(SdkConfig.instance.deviceId) || !SysInfoUtil.isOpenID(SdkConfig.instance.deviceId)) {
                // A device id that is empty, generated or not an OpenID is replaced by the one
                // cached in DataBus.
                sdkConfig.deviceId = DataBus.DID;
            }
            // -1 marks an unset cid.
            if (sdkConfig.cid == -1) {
                sdkConfig.cid = DataBus.CID;
            }
            if (TextUtils.isEmpty(SdkConfig.instance.macAddress)) {
                // The MAC is read from the system once and cached in DataBus for later calls.
                if (TextUtils.isEmpty(DataBus.MAC)) {
                    DataBus.MAC = SysInfoUtil.getMacAddress(context);
                }
                sdkConfig.macAddress = DataBus.MAC;
            }
            if (!SdkConfig.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                sdkConfig.networkInfo = CommonUtils.getNetworkType2(context);
            }
        }
        // The version is reset from UpdateConfig on every call; if that is empty, the default
        // channel is used below.
        sdkConfig.sdkVersion = UpdateConfig.sdkVersion;
        JSONObject headerJson = new JSONObject();
        try {
            headerJson.put("p1", sdkConfig.p1);
            headerJson.put("p2", sdkConfig.deviceId);
            headerJson.put("p3", sdkConfig.p3);
            headerJson.put("p4", sdkConfig.p4);
            headerJson.put("p5", sdkConfig.p5);
            headerJson.put("p6", sdkConfig.p6);
            headerJson.put("p7", sdkConfig.p7);
            headerJson.put("p8", sdkConfig.cid);
            JSONArray jSONArray = new JSONArray();
            // p9 is sent as a two-element array of float strings, e.g. 1.5f and 0.0f give
            // ["1.5","0.0"].
            jSONArray.put(Float.toString(sdkConfig.p9First));
            jSONArray.put(Float.toString(sdkConfig.p9Second));
            headerJson.put("p9", jSONArray);
            // p10 is always sent as 0.
            headerJson.put("p10", 0);
            headerJson.put("p11", sdkConfig.p11);
            headerJson.put("p12", sdkConfig.p12);
            headerJson.put("p13", sdkConfig.p13);
            headerJson.put("p14", sdkConfig.p14);
            headerJson.put("p15", sdkConfig.p15);
            headerJson.put("p16", DataBus.USER_CITY_CODE);
            if (TextUtils.isEmpty(sdkConfig.sdkVersion)) {
                sdkConfig.sdkVersion = SdkConfig.getDefaultChannel();
            }
            headerJson.put("p17", sdkConfig.sdkVersion);
            headerJson.put("p18", sdkConfig.getAbi());
            headerJson.put("p19", sdkConfig.p19);
            headerJson.put("p20", sdkConfig.p20);
            headerJson.put("p21", sdkConfig.p21);
            headerJson.put("p22", sdkConfig.macAddress);
            headerJson.put("p23", sdkConfig.p23);
            headerJson.put("p24", sdkConfig.p24);
            headerJson.put("pa0", String.valueOf(sdkConfig.networkInfo));
        } catch (JSONException e) {
        }
        if (UpdateConfig.debug) {
            String headerString = headerJson.toString();
            Logger2.debug();
        }
        return headerJson;
    }

    public static JSONObject buildData(Context context, Map<?, ?> map) {
        // Read once; both branches derive the index they send from this value.
        int index = PendingJobPrefs.getInstance(context).getCurrentIndex();
        JSONObject json = new JSONObject();
        try {
            json.put("index", index);
            json.put("sdk", UpdateConfig.sdkVersion);

            if (map != null && map.size() > 0) {
                // Map entries are written after index and sdk, so a map key of "index" or "sdk"
                // overrides them. A non-String key throws ClassCastException, which the
                // JSONException catch does not handle.
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    json.put((String) entry.getKey(), entry.getValue());
                }
                if (UpdateConfig.debug) {
                    Logger2.debug();
                }

                // Passing a map clears any stored custom parameters.
                PendingJobPrefs.getInstance(context).setCustomRequestParams(null);
            } else {

                String requestParams = PendingJobPrefs.getInstance(context).getCustomRequestParams();

                if (!TextUtils.isEmpty(requestParams)) {
                    // The stored string holds key:value pairs separated by commas, e.g.
                    // "a:1,b:2:3,c" puts a="1" and b="2" and skips c, which has no colon; values
                    // are always strings.
                    String[] allParams = requestParams.split(",");
                    if (allParams != null && allParams.length > 0) {
                        for (String str : allParams) {
                            String[] param = str.split(":");
                            if (param != null && param.length > 1) {
                                json.put(param[0], param[1]);

                                // Each valid pair writes index - 1 from the original index, so the
                                // decrement does not accumulate: index 5 with two pairs sends and
                                // stores 4. A pair keyed "index" is overwritten here.
                                int newIndex = index - 1;
                                json.put("index", newIndex);
                                PendingJobPrefs.getInstance(context).setCurrentIndex(newIndex);
                            }
                        }
                        if (UpdateConfig.debug) {
                            Logger2.debug();
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
        if (UpdateConfig.debug) {
            String dataString = json.toString();
            Logger2.debug();
        }
        return json;
    }
}
