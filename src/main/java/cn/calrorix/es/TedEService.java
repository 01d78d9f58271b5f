/*
 * Sends one JSON request per action to a configured URL and turns the reply into a
 * TedEServiceStub.Response. queryData looks the action up in actionToUrl, and buildBody wraps the
 * parameters as an optional header plus "data", then runs DynamicProxy.encode. After the post, an
 * HTTP 200 reply is read for its "code"; for code 0, "data" is decoded through DynamicProxy and
 * passed through the action's ResponseInterceptor, if any. All settings come from a Config copied
 * once in the constructor.
 */
package cn.calrorix.es;

import android.content.Context;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CommonUtils;

public class TedEService {

    public final boolean debug;

    /**
     * Maps a failure to a response code: for example, a read timeout gives ERROR_TIMEOUT (-3), and
     * any unlisted exception gives ERROR_OTHER (-2).
     */
    public static int convertExceptionToCode(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return TedEServiceStub.ERROR_TIMEOUT;
        }
        if (e instanceof JSONException) {
            return TedEServiceStub.ERROR_DATA;
        }
        if (e instanceof UnknownHostException) {
            return TedEServiceStub.ERROR_NETWORK;
        }
        return TedEServiceStub.ERROR_OTHER;
    }

    public final Map<String, String> actionToUrl;
    public final MethodProvider methodProvider;
    public final Map<String, ResponseInterceptor> interceptors;
    public final int connectTimeout;
    public final int readTimeout;

    /**
     * A null map yields an empty object. putOpt skips null values, so a key mapped to null is left
     * out rather than sent as JSON null.
     */
    private JSONObject fromMap(Map<String, String> ctn) {
        JSONObject object = new JSONObject();
        try {
            if (ctn != null) {
                for (Map.Entry<String, String> entry : ctn.entrySet()) {
                    object.putOpt(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            if (debug) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Produces, for example, {"header":{...},"data":{"trainNo":"G1"}} before encoding. The header
     * string must itself be JSON object text, or the JSONException reaches queryData and becomes
     * ERROR_DATA. Requires methodProvider to be a ContextMethodProvider.
     */
    public String buildBody(JSONObject params) throws JSONException {
        JSONObject json = new JSONObject();
        MethodProvider methodProvider = this.methodProvider;
        Context context = ((TedEServiceHelper.ContextMethodProvider) methodProvider).context;
        String header = DynamicProxy.buildHeaderOfBody(context);
        if (header != null && !header.isEmpty()) {
            json.putOpt("header", new JSONObject(header));
        }
        json.putOpt("data", params);
        String body = json.toString();
        return DynamicProxy.encode(body);
    }

    /**
     * IO and JSON faults never escape. Request-side failures return early with a code from
     * convertExceptionToCode, a non-200 status returns ERROR_HTTP with no message, and a malformed
     * reply sets ERROR_DATA.
     */
    public TedEServiceStub.Response queryData(String action, Map<String, String> paramMap) {
        TedEServiceStub.Response.Builder builder = new TedEServiceStub.Response.Builder();
        if (action == null || action.isEmpty()) {
            return builder.setCode(TedEServiceStub.ERROR_SERVICE_REQ).setErrMsg("Action is null").build();
        }
        CommonUtils.HttpResult httpResult;
        final String url = actionToUrl.get(action);
        if (url == null || url.isEmpty()) {
            return builder.setCode(TedEServiceStub.ERROR_SERVICE_REQ).setErrMsg("Not support action:" + action).build();
        }
        try {
            JSONObject params = fromMap(paramMap);
            String body = buildBody(params);
            if (debug) {
                System.out.println(body);
            }
            httpResult = CommonUtils.postRequest(url, null, body, connectTimeout, readTimeout);
        } catch (IOException | JSONException e) {
            if (debug) {
                e.printStackTrace();
            }
            return builder.setCode(convertExceptionToCode(e)).setErrMsg(e.getMessage()).build();
        }
        int resultCode = httpResult.statusCode;
        // The SERVICE_OK set here is kept only if the reply parses and its "code" is 0; otherwise
        // a later step overwrites it.
        if (resultCode == 200) {
            builder.setCode(TedEServiceStub.SERVICE_OK);
        } else {
            if (debug) {
                System.out.println("http resp code:" + resultCode);
            }
            return builder.setCode(TedEServiceStub.ERROR_HTTP).build();
        }
        try {
            if (debug) {
                System.out.println("resp:" + httpResult.body);
            }
            JSONObject resp = new JSONObject(httpResult.body);
            int code = resp.getInt("code");
            // A non-zero service code becomes ERROR_OTHER carrying the reply's "msg". If "msg" is
            // missing, the JSONException path sets ERROR_DATA instead.
            if (code == 0) {
                String data = resp.getString("data");
                data = DynamicProxy.decode(data);
                if (debug) {
                    System.out.println(data);
                }
                final Map<String, ResponseInterceptor> interceptors = this.interceptors;
                if (interceptors != null) {
                    final ResponseInterceptor responseInterceptor = interceptors.get(action);
                    if (responseInterceptor != null) {
                        // The interceptor sees the original request parameters alongside the
                        // decoded data, so it can reshape the result per query.
                        data = responseInterceptor.intercept(paramMap, data);
                    }
                }
                builder.setData(data);
            } else {
                builder.setCode(TedEServiceStub.ERROR_OTHER);
                builder.setErrMsg(resp.getString("msg"));
            }
        } catch (JSONException e) {
            if (debug) {
                e.printStackTrace();
            }
            builder.setCode(TedEServiceStub.ERROR_DATA);
        }
        return builder.build();
    }

    public static class Config {
        public Map<String, String> actionToUrl;
        public Map<String, ResponseInterceptor> interceptors;
        public MethodProvider methodProvider;
        /**
         * Both timeouts default to 1000 and are passed unchanged to CommonUtils.postRequest.
         */
        public int connectTimeout = 1000;
        public int readTimeout = 1000;
        public boolean debug;
    }

    public interface MethodProvider {
    }

    public interface ResponseInterceptor {
        String intercept(Map<String, String> reqParams, String dataPart);
    }

    public TedEService(Config config) {
        actionToUrl = config.actionToUrl;
        interceptors = config.interceptors;
        methodProvider = config.methodProvider;
        connectTimeout = config.connectTimeout;
        readTimeout = config.readTimeout;
        debug = config.debug;
    }
}
