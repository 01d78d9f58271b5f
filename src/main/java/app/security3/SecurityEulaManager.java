/*
 * Front end for reading and changing the security EULA state and for fetching the agreement texts.
 * State goes through a PreferenceEulaStorage created in the constructor. Texts are read directly
 * from DeviceSecurityDbUtils. Changing usage also sends a broadcast to refresh the app's security
 * widget.
 */
package app.security3;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.threat2.DeviceSecurityDbUtils;

public class SecurityEulaManager {
    public Context context;
    public EulaStorage storage;

    public SecurityEulaManager(Context context) {
        this.context = context;
        storage = new PreferenceEulaStorage(context);
    }

    public void updateAgreement(boolean z, boolean z2) {
        storage.setAgreedAndUsage(z, z2);
    }

    public void setFunctionUsage(boolean z) {
        storage.setFunctionUsage(z);
        // The widget broadcast is restricted to this app's own package and is sent after storage
        // has been updated.
        Intent intent = new Intent("com.samsung.android.sm.security.ACTION_WIDGET_UPDATE");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void setAgreed(boolean z) {
        storage.setAgreed(z);
    }

    public CharSequence getEulaTextForType(int type) {
        // Only type 1 selects the SCloud text; every other value falls back to the McAfee text.
        final String type2 = type == 1 ? "SCloud" : "McAfee";
        return getEulaText(type2);
    }

    public CharSequence getEulaText(String str) {
        // A null or empty type returns an empty string, as does an unrecognised type in the switch
        // below.
        if (TextUtils.isEmpty(str)) {
            Log.w("SecurityEulaManager", "no type");
            return "";
        }
        DeviceSecurityDbUtils deviceSecurityDbUtils = new DeviceSecurityDbUtils(context);
        switch (str) {
            case "SCloud":
                return deviceSecurityDbUtils.getValue("scloud_term_and_condition");
            case "McAfee":
                return deviceSecurityDbUtils.getValue("security_engine_term_and_condition");
            default:
                Log.w("SecurityEulaManager", "undefined type");
                return "";
        }
    }

    public boolean isUsageEnabled() {
        return storage.isUsageEnabled();
    }

    public boolean isScloudUsageEnabled() {
        // The cast holds because the constructor always assigns a PreferenceEulaStorage.
        return ((PreferenceEulaStorage) storage).isScloudFunctionUsage();
    }

    public boolean isDecided() {
        return storage.isAgreed();
    }

    public String toString() {
        // The version part is always the constant true; the other two values are read from storage
        // on each call.
        return "version : " + true + ", accepted : " + isUsageEnabled() + ", decided : " + isDecided();
    }
}
