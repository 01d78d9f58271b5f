/*
 * Exposes one SharedPreferences entry as LiveData. A subclass turns the stored entry into a value
 * in readValue, and configure sets the store, key and default. The value is reloaded, and changes
 * are watched, only while the LiveData has active observers. configure must run before the first
 * observer becomes active, because onActive and the listener use preferences and key without a
 * null check.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

public abstract class PreferenceLiveData extends LiveData {

    public Context context;

    public SharedPreferences preferences;

    public String key;
    public Object defaultValue;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, and the
     * same instance is needed to unregister. Changes to other keys are ignored.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (PreferenceLiveData.this.key.equals(key)) {
                applyValue(PreferenceLiveData.this, readValue(key, defaultValue));
            }
        }
    };

    public PreferenceLiveData(Context context) {
        this.context = context;
    }

    public abstract Object readValue(String key, Object value);

    // Publishes the value to the observers
    public static void applyValue(PreferenceLiveData liveData, Object value) {
        liveData.setValue(value);
    }

    public void configure(SharedPreferences preferences, String key, Object defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    // Loads the current value and starts listening for preference changes
    @Override
    public void onActive() {
        super.onActive();
        // init
        setValue(readValue(key, defaultValue));
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    // Stops listening for preference changes
    @Override
    public void onInactive() {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
        super.onInactive();
    }
}
