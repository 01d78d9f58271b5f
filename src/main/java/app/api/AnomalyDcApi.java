/*
 * Serves two plugin calls through Bundles: a support probe that always reports true, and a query
 * that reports whether any stored detected anomaly falls in category 0. invokeMethod picks the
 * handler by exact method string, and each handler writes its keys plus "result" into one fresh
 * Bundle that is returned.
 */
package app.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.util.SemLog;

import java.util.Arrays;
import java.util.List;

import anomaly.AnomalyType;
import anomaly.store.AnomalyIssueDaoImpl;
import app.provider.PluginProvider;

public class AnomalyDcApi implements PluginProvider {
    private static final String TAG = "AnomalyDcApi";

    public static final List supportedMethods = Arrays.asList(
            "dc_diagnostics_is_support",
            "dc_diagnostics_anomaly_app_found"
    );

    /**
     * True only when AnomalyType.categoryOf maps the entry's anomaly type to 0; entries in every
     * other category are left out of the count.
     */
    public static boolean isAnomalyApp(AnomalyAppData info) {
        int category = AnomalyType.categoryOf(info.getAnomalyType());
        if (category == 0) {
            return true;
        }
        return false;
    }

    @Override
    public Bundle invokeMethod(Context context, String method, String arg, Bundle extras) {
        SemLog.d(TAG, "API " + method);
        Bundle resultBundle = new Bundle();
        if ("dc_diagnostics_is_support".equals(method)) {
            handleSupportCheck(resultBundle);
        } else if ("dc_diagnostics_anomaly_app_found".equals(method)) {
            handleAnomalyAppFound(context, resultBundle);
        } else {
            // An unknown or null method name gets result false with error_id 1001 instead of an
            // exception.
            resultBundle.putBoolean("result", false);
            resultBundle.putInt("error_id", 1001);
        }

        return resultBundle;
    }

    @Override
    public List getMethodList() {
        return supportedMethods;
    }

    public final void handleAnomalyAppFound(Context context, Bundle resultBundle) {
        // Counts matches without collecting them; e.g. five detected entries with two in category
        // 0 give a count of 2, so key_app_found is true.
        long count = new AnomalyIssueDaoImpl()
                .getDetectedAnomalies(context).stream()
                .filter(info -> isAnomalyApp((AnomalyAppData) info))
                .count();

        Log.i(TAG, "handleAnomalyAppFound appCount:" + count);
        resultBundle.putBoolean("key_app_found", count > 0);
        resultBundle.putBoolean("result", true);
    }

    public final void handleSupportCheck(Bundle resultBundle) {
        resultBundle.putBoolean("key_support", true);
        resultBundle.putBoolean("result", true);
    }
}
