/*
 * Declares one method, onDone, that takes no arguments and returns nothing.
 */
package app.category;

public interface ActionListener {
    void onDone();
}
