/*
 * Exposes the boolean "key_auto_reset_time_updated" entry of the private "pref_sm_security"
 * preferences as observable data, false by default. readValue overrides the base-class reader and
 * forwards to readPref, which logs the key and reads the stored boolean.
 */
package app.care.report;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.PreferenceLiveData;

import com.samsung.android.util.SemLog;

public class AutoResetLiveData extends PreferenceLiveData {
    public AutoResetLiveData(Context context) {
        super(context);
        SharedPreferences preference = context.getSharedPreferences("pref_sm_security",
                Context.MODE_PRIVATE);
        configure(preference, "key_auto_reset_time_updated", Boolean.FALSE);
    }

    @Override
    public Object readValue(final String key, final Object defaultValue) {
        // The cast needs a Boolean default, which is what configure received in the constructor.
        return  readPref(key, (Boolean) defaultValue);
    }

    public Boolean readPref(final String key, final Boolean defaultValue) {
        SemLog.i("AutoResetLiveData", "AutoResetLiveData : " + key);
        return preferences.getBoolean(key, defaultValue);
    }
}
