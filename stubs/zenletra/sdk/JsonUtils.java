/*
 * Stand-in for the clean SDK's zenletra.sdk.JsonUtils (not in the tree, not served by any registry).
 */
package zenletra.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** Puts the value; a null value is left out. */
    public static void putString(JSONObject json, String key, String value) throws JSONException {
        if (value != null) {
            json.put(key, value);
        }
    }
}
