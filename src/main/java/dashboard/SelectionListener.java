/*
 * Receives selection changes: whether the selection is empty, and its count.
 */
package dashboard;

public interface SelectionListener {
    void onEmptyStateChanged(boolean isEmpty);

    void onSelectionCountChanged(int count);
}
