/*
 * Exposes two plugin methods, "FasDataChanged" and "FasDataMigration", through invokeMethod, which
 * dispatches on the method name and returns a Bundle whose "result" boolean reports whether the
 * work was accepted. A data change becomes one restrictSingleApp call built from the extras. A
 * migration request hands off to FasMigration, which queues the work on a background task, so the
 * call returns before migration finishes. Any other method name yields result false.
 */
package app.fas;

import android.content.Context;
import android.os.Bundle;

import app.battery.AppRestrictionManager;

import com.samsung.android.util.SemLog;

import java.util.Arrays;
import java.util.List;

import anomaly.ListChangeReason;

import app.provider.PluginProvider;

public class FasDataDcApi implements PluginProvider {
    private static final String TAG = "FasDataDcApi";

    /**
     * getMethodList hands out this list, so its entries must match the names compared in
     * invokeMethod.
     */
    public static final List supportedActions = Arrays.asList("FasDataChanged", "FasDataMigration");

    @Override
    public Bundle invokeMethod(Context context, String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        SemLog.d(TAG, "API "+ method);

        if ("FasDataChanged".equals(method)) {
            handleDataChanged(extras, result);
        } else if ("FasDataMigration".equals(method)) {
            handleDataMigration(context, result);
        } else {
            result.putBoolean("result", false);
        }
        return result;
    }

    @Override
    public List getMethodList() {
        return supportedActions;
    }

    /**
     * Null extras leave result without a "result" key. Mode 0 with dozeWhiteListed true passes 1,
     * mode 0 without it passes 2, and any other mode passes 3; the reason is reasons[9] for mode 0
     * and reasons[2] otherwise. Bundle.getInt returns 0 for a missing key, so absent "mode" is
     * treated as mode 0.
     */
    public final void handleDataChanged(Bundle extras, Bundle result) {
        if (extras != null) {
            try {
                int uid = extras.getInt("uid");
                String packageName = extras.getString("package_name");
                int mode = extras.getInt("mode");
                boolean isWhitelisted = extras.getBoolean("dozeWhiteListed", false);
                String type = mode == 0? ListChangeReason.reasons[9]: ListChangeReason.reasons[2];
                AppRestrictionManager.getInstance().restrictSingleApp(mode == 0 ? (isWhitelisted?1: 2): 3, packageName, uid, type);
                result.putBoolean("result", true);
            } catch(Exception e){
                SemLog.e(TAG, "Some field has problem", e);
                result.putBoolean("result", false);
            }
        }
    }

    /**
     * True only means the migration was queued, not that it completed; only an
     * IllegalArgumentException is caught here.
     */
    public final void handleDataMigration(Context context, Bundle result) {
        try {
            FasMigration fasMigration = new FasMigration(context);
            fasMigration.scheduleMigration();
            result.putBoolean("result", true);
        } catch (IllegalArgumentException e) {
            SemLog.e(TAG, "METHOD_FAS_DATA_MIGRATION has problem", e);
            result.putBoolean("result", false);
        }
    }
}
