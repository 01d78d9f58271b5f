/*
 * Answers plugin calls by method name. One call reports whether the mode is supported, the other
 * returns an intent for the guide screen, and any other name gets a failure bundle. Every reply
 * carries a boolean under "result". getMethodList exposes the two accepted names.
 */
package app.repair;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.util.SemLog;

import java.util.Arrays;
import java.util.List;

import app.provider.PluginProvider;

public class PritaRenDcProvider implements PluginProvider {
    public static final List<String> supportedActions = Arrays.asList("dc_pritaren_is_support_mode", "dc_pritaren_get_guide_screen_info");

    public PritaRenDcProvider() {
    }

    @Override
    public Bundle invokeMethod(final Context context, final String method, final String arg, final Bundle extras) {
        final Bundle resultBundle = new Bundle();
        SemLog.d("PritaRenDcApi", "API " + method);
        if ("dc_pritaren_is_support_mode".equals(method)) {
            putPritaRenSupport(context, resultBundle);
        } else if ("dc_pritaren_get_guide_screen_info".equals(method)) {
            putGuideScreenInfo(resultBundle);
        } else {
            // An unknown method gives result false with error_id 1001 instead of throwing, so
            // callers must check result before reading other keys.
            resultBundle.putBoolean("result", false);
            resultBundle.putInt("error_id", 1001);
        }
        return resultBundle;
    }

    @Override
    public List<String> getMethodList() {
        return supportedActions;
    }

    public final void putGuideScreenInfo(final Bundle resultBundle) {
        // The intent travels as a Parcelable under intent_from_dc, and result is set to true
        // unconditionally.
        resultBundle.putParcelable("intent_from_dc", PritaRenUtils.maintenanceModeIntent());
        resultBundle.putBoolean("result", true);
    }

    public final void putPritaRenSupport(final Context context, final Bundle resultBundle) {
        // Here result holds the support answer itself, not a success flag.
        resultBundle.putBoolean("result", PritaRenUtils.isPritaRenSupported(context));
    }
}
