/*
 * Callback contract that reports a boolean result for one subscription ID.
 */
package app.callback2;

public interface SubscriptionListener {

    void onResult(int subId, boolean result);
}
