/*
 * Receives the outcome of a risk lookup: either a name and a level label, or notice that no result
 * was found.
 */
package app.riskcontrol;

public interface RiskCallback {
    /**
     * RiskAppRepo passes the virus-name field as msg and a localized label as level.
     */
    void onResult(String msg, String level);
    void onNoResult();
}
