/*
 * Plugin entry that exposes one method, "Ram_clean_bgapp". That method kills apps through
 * BackgroundRunningAppFactory and reports the resulting figure in the returned Bundle.
 */
package app.background;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.util.SemLog;

import java.util.Collections;
import java.util.List;

import app.provider.PluginProvider;

public class RamDcApiHandler implements PluginProvider {

    public static final List supportedMethods = Collections.singletonList("Ram_clean_bgapp");

    @Override
    public Bundle invokeMethod(Context context, String method, String param, Bundle bundle) {
        Bundle returnBundle = new Bundle();
        SemLog.d("RamDcApi", "API " + method);
        if ("Ram_clean_bgapp".equals(method)) {
            cleanBgApps(context, returnBundle);
        } else {
            // Unknown methods get result false and no other keys.
            returnBundle.putBoolean("result", false);
        }
        return returnBundle;
    }

    @Override
    public List getMethodList() {
        return supportedMethods;
    }

    public final void cleanBgApps(Context context, Bundle bundle) {
        BackgroundRunningAppFactory handler = new BackgroundRunningAppFactory(context, false);
        handler.killRunningApps(1003);
        // getRamTotal is read after the kill and returned under "value", together with type "ram"
        // and result true.
        long freedMem = handler.getRamTotal();
        SemLog.i("RamDcApi", "CleanedMemSize : " + freedMem);
        bundle.putString("type", "ram");
        bundle.putLong("value", freedMem);
        bundle.putBoolean("result", true);
    }
}
