package regex;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Expressions that sort the key-value pairs of an operator's data usage reply into remaining,
 * used, total and other amounts. They come from the parser resources as a JSON object with the
 * keys "key", "value", "unit", "remain", "used", "total" and "other" (each a regular
 * expression) and "exclude" (a word); a missing key leaves an expression that matches nothing.
 */
public class DataRegexConfig {
    /** A key holding this word ("exclude" of the latest config) is never counted as used data. */
    public static String EXCLUDE_KEYWORD = "\u0000";
    private static final String NEVER = "(?!)";

    public final Pattern keyRegex;
    public final Pattern valueRegex;
    public final String unitRegex;
    public final String remainRegex;
    public final String usedRegex;
    public final String totalRegex;
    public final String otherRegex;
    /** Trace of the last calculation, written to the log by the caller. */
    public String log = "";

    public DataRegexConfig(String content) {
        JSONObject json;
        try {
            json = content == null ? new JSONObject() : new JSONObject(content);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        keyRegex = Pattern.compile(json.optString("key", NEVER));
        valueRegex = Pattern.compile(json.optString("value", NEVER));
        unitRegex = json.optString("unit", NEVER);
        remainRegex = json.optString("remain", NEVER);
        usedRegex = json.optString("used", NEVER);
        totalRegex = json.optString("total", NEVER);
        otherRegex = json.optString("other", NEVER);
        EXCLUDE_KEYWORD = json.optString("exclude", "\u0000");
    }

    public boolean matches(String regex, String key) {
        boolean found = key != null && Pattern.compile(regex).matcher(key).find();
        if (found) {
            log = log + key + "~" + regex + ";";
        }
        return found;
    }

    /** Amount in MB: "1.5GB" or "1.5G" gives 1536, "300MB" or "300M" gives 300. */
    public double parseAmount(String amount) {
        String text = amount.trim().toUpperCase(Locale.ROOT);
        double factor = text.endsWith("G") || text.endsWith("GB") ? 1024 : 1;
        String number = text.replaceAll("[^0-9.]", "");
        return number.isEmpty() ? 0 : Double.parseDouble(number) * factor;
    }

    public String format(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
