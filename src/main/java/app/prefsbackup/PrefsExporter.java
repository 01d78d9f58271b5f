/*
 * Flattens selected SharedPreferences values into delimited strings, starting a new string
 * whenever the next entry would push the current one past 512 characters. A string set stored
 * under "AppPrefs", read through SharedPrefsProvider, names the preference files to export. For
 * each file, a string set stored under that file's name lists the keys to include. Each included
 * entry is written as the key, the key delimiter, then the value. The list of files is read once,
 * in the constructor.
 */
package app.prefsbackup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.prefsutil.MapUtils;
import app.prefsutil.SharedPrefsProvider;

public class PrefsExporter {
    public final Context context;
    /**
     * Names of the preference files to export. It is read once, so later registry changes are not
     * seen by this instance.
     */
    public final Set prefsNames;
    /**
     * Placed between a key and its value.
     */
    public final String keyValueSeparator;
    /**
     * Placed between entries within one chunk.
     */
    public final String entrySeparator;
    /**
     * Placed between the elements of a set value.
     */
    public final String valueSeparator;

    public PrefsExporter(Context context) {
        this.context = context;
        this.prefsNames = SharedPrefsProvider.getPreferences(context).getStringSet("AppPrefs", new HashSet<>());
        this.keyValueSeparator = MapUtils.Depth.TWO_DEPTH.getKeyDelimiter();
        this.entrySeparator = MapUtils.Depth.TWO_DEPTH.getDelimiter();
        this.valueSeparator = MapUtils.Depth.THREE_DEPTH.getDelimiter();
    }

    /**
     * Keys selected for export in preference file str, or an empty set if none are recorded.
     */
    public final Set getStringSet2(String str) {
        return SharedPrefsProvider.getPreferences(context).getStringSet(str, new HashSet<>());
    }

    public final SharedPreferences getPrefs(String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Returns null, not an empty list, when no preference files are registered, so callers must
     * check for it.
     */
    public List collectEntries() {
        return buildEntries();
    }

    public final List buildEntries() {
        if (prefsNames.isEmpty()) {
            return null;
        }
        // Entries are packed into strings of at most 512 characters
        List result = new ArrayList<>();
        String currentString = "";
        for (final Iterator it = prefsNames.iterator(); it.hasNext(); ) {
            Object obj = it.next();
            SharedPreferences prefs = getPrefs((String) obj);
            Set keysStringSet = getStringSet2((String) obj);
            for (final Object obj2 : prefs.getAll().entrySet()) {
                Map.Entry entry = (Map.Entry<String, Object>) obj2;
                // Keys that are not in the file's selected set are skipped.
                if (keysStringSet.contains(entry.getKey())) {
                    Class entryValue = entry.getValue().getClass();
                    String entryData;
                    // Scalar values are written in their toString form. For example, key k with
                    // Integer 3 becomes k, the key delimiter, then "3".
                    if ((entryValue.equals(Integer.class)) || (entryValue.equals(Float.class)) || (entryValue.equals(Long.class)) || (entryValue.equals(String.class)) || (entryValue.equals(Boolean.class))) {
                        entryData = entry.getKey() + keyValueSeparator + entry.getValue();
                    } else {
                        // Any other value is treated as a Set. Its elements are joined in the
                        // set's iteration order with valueSeparator, with no separator before the
                        // first. A set {x, y} gives "x", the separator, then "y"; an empty set
                        // leaves only the key and the delimiter.
                        entryData = ((String) entry.getKey()) + keyValueSeparator;
                        String valueString = "";
                        for (Iterator it2 = ((Set) entry.getValue()).iterator(); it2.hasNext(); ) {
                            Object value = it2.next();
                            if (!TextUtils.isEmpty(valueString)) {
                                valueString = ((String) valueString) + valueSeparator;
                            }
                            valueString = ((String) valueString) + value;
                        }
                        entryData = entryData + valueString;
                    }
                    // If the chunk plus the entry would pass 512 characters, the chunk is stored
                    // and the entry starts a new one; otherwise the entry is appended after the
                    // entry separator, unless the chunk is still empty. For example, a
                    // 500-character chunk and a 20-character entry start a new chunk. The
                    // separator's length is not counted in this check.
                    if (currentString.length() + entryData.length() > 512) {
                        result.add(currentString);
                        currentString = "";
                    } else if (!TextUtils.isEmpty(currentString)) {
                        currentString = currentString + entrySeparator;
                    }
                    currentString = currentString + entryData;
                }
            }
        }
        // Stores the last partly filled chunk. The result is empty only if no key matched.
        if (currentString.length() != 0) {
            result.add(currentString);
        }
        return result;
    }
}
