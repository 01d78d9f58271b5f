package app.applist;

/**
 * It has a single abstract method, so a lambda can implement it.
 */
public interface ItemRemovedListener {
    /**
     * Called when the item at the given index is removed.
     */
    void onItemRemoved(int index);
}
