/*
 * Callback that StatusViewController calls when its fix button is clicked.
 */
package dashboard;

public interface FixActionListener {
    void onFixClicked();
}
