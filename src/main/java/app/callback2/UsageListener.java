/*
 * Callback contract for per-subscription updates plus completion and cancellation signals.
 */
package app.callback2;

public interface UsageListener {

    void onUpdate(int subId);

    void onDone();

    void onCancel();
}
