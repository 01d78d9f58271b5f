package app.search;

import java.util.List;

/**
 * Receives SearchManager's own list, which is cleared and refilled on later queries.
 */
public interface SearchResultCallback {
    /**
     * The filtered items will be delivered to this callback.
     * Implements this function to get notified of changing of filtered items.
     */
    void deliverResults(List items);
}
