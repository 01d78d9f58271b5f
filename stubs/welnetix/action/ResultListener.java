/*
 * Stand-in for the voice-assistant SDK's result listener (not served by any registry): an action
 * handler answers the assistant with one result string through onResult.
 */
package welnetix.action;

public interface ResultListener {
    void onResult(String result);
}
