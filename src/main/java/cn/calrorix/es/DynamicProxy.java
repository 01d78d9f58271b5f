/*
 * Holds one process-wide ProxyHandler that supplies the request header, body encoding and response
 * decoding used by TedEService, plus optional per-action URL overrides. init loads a handler class
 * by reflection, and that class is expected to install itself through setHandler; ready reports
 * whether that happened. Each forwarding method reads the volatile field once into a local, so a
 * concurrent setHandler cannot swap handlers between the null check and the call. With no handler,
 * they fall back to an empty header or the unchanged body.
 */
package cn.calrorix.es;

import android.content.Context;
import android.util.Base64;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DynamicProxy {
    public static volatile ProxyHandler handler;

    /**
     * Builds the action-to-URL table with the two built-in entries first and the handler's map
     * second, so a handler entry with the same action key replaces the default.
     */
    public static Map<String, String> actionUrls(Context context) {
        Map<String, String> actionUrls = new HashMap<>(2);
        String defUrl0 = new String(Base64.decode("aHR0cHM6Ly90cGJvYXJkLnRlZGR5bW9iaWxlLmNuL3RyYWluVGltZXRhYmxl".getBytes(StandardCharsets.US_ASCII), Base64.URL_SAFE), StandardCharsets.US_ASCII);
        actionUrls.put(TedEServiceStub.REQ_TRAIN_SCHEDULE, defUrl0);
        String defUrl1 = new String(Base64.decode("aHR0cHM6Ly90cGJvYXJkLnRlZGR5bW9iaWxlLmNuL2JpbGwvY29kZQ".getBytes(StandardCharsets.US_ASCII), Base64.URL_SAFE), StandardCharsets.US_ASCII);
        actionUrls.put(TedEServiceStub.REQ_TELECOM_QUERY, defUrl1);
        final ProxyHandler h = handler;
        if (h != null) {
            final Map<String, String> actionToUrl = h.actionToUrl(context);
            if (actionToUrl != null) {
                actionUrls.putAll(actionToUrl);
            }
        }
        return actionUrls;
    }

    /**
     * Returns false when the class or its static initHandler(Context) is absent or the call
     * throws. True only means the call finished, so callers still check ready().
     */
    public static boolean init(Context context) {
        try {
            Class<?> es = Class.forName("com.calrorix.es.EServiceProxy");
            Method method = es.getDeclaredMethod("initHandler", Context.class);
            method.invoke(null, context);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }

    public static String buildHeaderOfBody(Context context) {
        final ProxyHandler h = handler;
        return h != null ? h.buildHeaderOfBody(context) : "";
    }

    public static String decode(String body) {
        final ProxyHandler h = handler;
        return h != null ? h.decode(body) : body;
    }

    public static String encode(String body) {
        final ProxyHandler h = handler;
        return h != null ? h.encode(body) : body;
    }

    public static boolean ready() {
        return handler != null;
    }

    public static void setHandler(ProxyHandler proxyHandler) {
        handler = proxyHandler;
    }

    public interface ProxyHandler {

        default Map<String, String> actionToUrl(Context context) {
            return null;
        }

        String decode(String body);

        String encode(String body);

        String buildHeaderOfBody(Context context);
    }
}
