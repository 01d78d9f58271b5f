/*
 * Callback interface with a single no-argument onUpdate notification.
 */
package app.ui.callback;

public interface UpdateListener {
    void onUpdate();
}
