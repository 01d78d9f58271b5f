/*
 * Callback interface notified at the start and end of the item at a given position.
 */
package app.score.listener;

public interface IndexListener {
    void onItemStart(int position);

    void onItemEnd(int position);
}
