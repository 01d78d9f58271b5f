package app.selection;

/**
 * Told which rows a range action covers, from the anchor row to the row acted on.
 */
public interface ItemActionListener {
    void onItemAction(int start, int end);
}
