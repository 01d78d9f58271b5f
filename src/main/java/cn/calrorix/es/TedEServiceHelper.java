/*
 * Static entry points that build a fresh TedEService for each call and run one action on it.
 * getTedEService first runs DynamicProxy.init and returns null when no handler is installed.
 * Otherwise it takes the URL table from DynamicProxy.actionUrls, wraps the Context for
 * TedEService.buildBody, and registers a TrainScheduleInterceptor for the train schedule action.
 * Callers that receive null answer with nullResponse.
 */
package cn.calrorix.es;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import rf.TrainScheduleInterceptor;

public class TedEServiceHelper {

    static class ContextMethodProvider implements TedEService.MethodProvider {
        final Context context;

        public ContextMethodProvider(Context context) {
            this.context = context;
        }
    }

    /**
     * Packs the two arguments under the "province" and "spType" keys and sends them as a telecom
     * query.
     */
    public static TedEServiceStub.Response getOperatorQueryCode(Context context, String spType, String province) {
        final Map<String, String> map = new HashMap<>(2);
        map.put("province", province);
        map.put("spType", spType);
        return getTelecomCode(context, map);
    }

    public static TedEService getTedEService(Context context) {
        DynamicProxy.init(context);
        if (!DynamicProxy.ready()) {
            return null;
        }
        TedEService.Config config = new TedEService.Config();
        config.actionToUrl = DynamicProxy.actionUrls(context);
        config.methodProvider = new TedEServiceHelper.ContextMethodProvider(context);
        final TedEService.ResponseInterceptor interceptor = new TrainScheduleInterceptor();
        // A new Config always has null interceptors, so this map is created on every call.
        if (config.interceptors == null) {
            config.interceptors = new HashMap<>(1);
        }
        config.interceptors.put(TedEServiceStub.REQ_TRAIN_SCHEDULE, interceptor);
        return new TedEService(config);
    }

    public static TedEServiceStub.Response getTelecomCode(Context context, Map<String, String> map) {
        final TedEService tedEService = getTedEService(context);
        if (tedEService != null) {
            return tedEService.queryData(TedEServiceStub.REQ_TELECOM_QUERY, map);
        }
        return nullResponse();
    }

    public static TedEServiceStub.Response getTrainTimeTable(Context context, Map<String, String> map) {
        final TedEService tedEService = getTedEService(context);
        if (tedEService != null) {
            return tedEService.queryData(TedEServiceStub.REQ_TRAIN_SCHEDULE, map);
        }
        return nullResponse();
    }

    /**
     * Used when no TedEService could be built; it carries code ERROR_OTHER (-2) and no data.
     */
    public static TedEServiceStub.Response nullResponse() {
        return new TedEServiceStub.Response.Builder()
                .setCode(TedEServiceStub.ERROR_OTHER)
                .setErrMsg("Create Eservice Failed")
                .build();
    }
}
