package app.selection;

/**
 * Implemented by selectable list adapters: select one row, and refresh after the data changed.
 */
public interface SelectionListener {
    void selectItem(int position);

    default void onDataChanged() {
    }

    default void refreshItems() {
    }
}
