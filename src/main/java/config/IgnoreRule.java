/*
 * Holds one ignore rule: a key, an expression string tested for marker substrings, and four timing
 * values where -1 means unset. parse reads the rule from JSON using the keys key, exp,
 * timeWifiIgnore, timeWifiIgnoreStart, timePeriodIgnore and timePeriodIgnoreStart. Fields that are
 * absent, null or unreadable keep their defaults. toJson writes the same keys back and omits -1
 * values. clone and copy give field-by-field copies.
 */
package config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IgnoreRule implements Cloneable{

    public String key;

    public String expression;

    /**
     * -1 marks unset: parse keeps it when the field is missing, and toJson skips it.
     */
    public long timeWifiIgnore = -1;

    public long timePeriodIgnore = -1;

    public long timeWifiIgnoreStart = -1;

    public long timePeriodIgnoreStart = -1;

    public IgnoreRule(){}

    public IgnoreRule(String key,String expression){
        this.key = key;
        this.expression = expression;
    }

    /**
     * True for "$WIFI" or "$PERIOD" only. "$TIMEPERIOD" does not count, because its "$" is not
     * directly before "PERIOD".
     */
    public boolean shouldIgnore(){
        return hasWifiExpression() || (!TextUtils.isEmpty(expression) && expression.contains("$PERIOD"));
    }

    public boolean hasWifiExpression(){
        return !TextUtils.isEmpty(expression) && expression.contains("$WIFI");
    }

    public boolean hasTimePeriodExpression(){
        return !TextUtils.isEmpty(expression) && expression.contains("$TIMEPERIOD");
    }
    /**
     * For example, "$TIMEWIFI" makes this true but leaves hasWifiExpression false, since "$WIFI"
     * is not a substring of it.
     */
    public boolean hasTimeWifiExpression(){
        return !TextUtils.isEmpty(expression) && expression.contains("$TIMEWIFI");
    }

    public boolean hasTimeExpression(){
        return hasTimeWifiExpression() || hasTimePeriodExpression();
    }


    /**
     * rule must be non-null. isNull is true both for a missing key and for an explicit JSON null.
     * A value that cannot be read as the requested type is dropped, and the default stays.
     */
    public static IgnoreRule parse(JSONObject rule){
        IgnoreRule ignoreRule = new IgnoreRule();
        if (!rule.isNull("key")) {
            try {
                ignoreRule.key = rule.getString("key");
            } catch (JSONException ignored) {

            }
        }
        // 条件约束
        if (!rule.isNull("exp")) {
            try {
                ignoreRule.expression = rule.getString("exp");
            } catch (JSONException ignored) {

            }
        }
        if (!rule.isNull("timeWifiIgnore")) {
            try {
                ignoreRule.timeWifiIgnore = rule.getLong("timeWifiIgnore");
            } catch (JSONException ignored) {
            }
        }

        if (!rule.isNull("timeWifiIgnoreStart")) {
            try {
                ignoreRule.timeWifiIgnoreStart = rule.getLong("timeWifiIgnoreStart");
            } catch (JSONException ignored) {
            }
        }

        if (!rule.isNull("timePeriodIgnore")) {
            try {
                ignoreRule.timePeriodIgnore = rule.getLong("timePeriodIgnore");
            } catch (JSONException ignored) {
            }
        }
        if (!rule.isNull("timePeriodIgnoreStart")) {
            try {
                ignoreRule.timePeriodIgnoreStart = rule.getLong("timePeriodIgnoreStart");
            } catch (JSONException ignored) {
            }
        }
        return ignoreRule;
    }

    public JSONObject toJson(){
        JSONObject exp = new JSONObject();
        // Without a key nothing is written and an empty object is returned, even if timings are
        // set.
        if (!TextUtils.isEmpty(key)) {
            try {
                exp.put("key", key);
            } catch (JSONException e) {
            }
            try {
                // A null expression leaves "exp" out, because org.json put removes the mapping for
                // a null value.
                exp.put("exp", expression);
            } catch (JSONException e) {
            }
            if (timeWifiIgnore != -1) {
                try {
                    exp.put("timeWifiIgnore", timeWifiIgnore);
                } catch (JSONException e) {
                }
            }

            if (timePeriodIgnore != -1) {
                try {
                    exp.put("timePeriodIgnore", timePeriodIgnore);
                } catch (JSONException e) {
                }
            }

            if (timeWifiIgnoreStart != -1) {
                try {
                    exp.put("timeWifiIgnoreStart", timeWifiIgnoreStart);
                } catch (JSONException e) {
                }
            }

            if (timePeriodIgnoreStart != -1) {
                try {
                    exp.put("timePeriodIgnoreStart", timePeriodIgnoreStart);
                } catch (JSONException e) {
                }
            }
        }

        return exp;

    }


    /**
     * Makes the same shallow copy as clone, typed as IgnoreRule so callers need no cast.
     */
    public IgnoreRule copy() throws CloneNotSupportedException {
        return (IgnoreRule) super.clone();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (IgnoreRule) super.clone();
    }
}
