package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The crash reporter's preferences file (start time, report throttling state).
 */
public class PreferenceStore {
    private static PreferenceStore instance;
    public final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("crash_report_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }
}
