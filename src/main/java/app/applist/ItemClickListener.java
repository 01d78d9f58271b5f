package app.applist;

/**
 * It has a single abstract method, so a lambda can implement it.
 */
public interface ItemClickListener {
    /**
     * Called when the item at the given position is clicked.
     */
    void onItemClick(int position);
}
