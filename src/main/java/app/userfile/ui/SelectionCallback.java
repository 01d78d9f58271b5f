/*
 * Callbacks from a list adapter for range selection and the start of a long press.
 */
package app.userfile.ui;

public interface SelectionCallback {
    void onSelectionChanged(int pos1, int pos2);

    boolean onLongPressStarted();
}
