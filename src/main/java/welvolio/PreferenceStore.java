/*
 * Reads and writes settings in two stores: a ContentResolver-backed store reached through
 * WelvoLioDb, and a private SharedPreferences file. The get*Pref readers catch any Exception or
 * Error and fall back to the caller's default, so a bad stored value never propagates.
 */
package welvolio;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import silent.reboot.WelvoLioDb;

public class PreferenceStore {

    public final ContentResolver resolver;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        // Only the get*Pref methods and removePref use this SharedPreferences file. The
        // get*Setting methods and putPref go through WelvoLioDb instead.
        prefs = context.getSharedPreferences("pref_sm_security", Context.MODE_PRIVATE);
        // One editor is made per instance and reused by every removePref call on it.
        editor = prefs.edit();
        resolver = context.getContentResolver();
    }

    /**
     * ContentResolver를 통해 value를 boolean형태로 가져온다.
     */
    public boolean getBooleanSetting(String key, boolean defVal) {
        return WelvoLioDb.getBoolean(resolver, key, defVal);
    }

    /**
     * ContentResolver를 통해 value를 int 형태로 가져온다.
     */
    public int getIntSetting(String key, int defVal) {
        return WelvoLioDb.getInt(resolver, key, defVal);
    }

    public int getIntPref(String key, int defVal) {
        try {
            // If the key holds another type, getInt throws ClassCastException, and defVal is
            // returned unchanged.
            defVal = prefs.getInt(key, defVal);
        } catch (Exception | Error e) {
            Log.w("pref_sm_security", "err", e);
        }
        return defVal;
    }

    public long getLongPref(String key, long defVal) {
        try {
            defVal = prefs.getLong(key, defVal);
        } catch (Exception | Error e) {
            Log.w("pref_sm_security", "err", e);
        }
        return defVal;
    }

    public boolean getBooleanPref(String key, boolean defVal) {
        try {
            defVal = prefs.getBoolean(key, defVal);
        } catch (Exception | Error e) {
            Log.w("pref_sm_security", "err", e);
        }
        return defVal;
    }

    public void removePref(String key) {
        editor.remove(key);
        // commit writes synchronously, and its boolean result is ignored here.
        editor.commit();
    }

    public void putPref(String key, Object value) {
        // Takes Object so callers can pass a boxed Integer or Boolean; WelvoLioDb decides how it
        // is stored.
        WelvoLioDb.putValue(resolver, key, value);
    }
}
