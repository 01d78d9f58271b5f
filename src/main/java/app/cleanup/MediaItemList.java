/*
 * Builds a display list of RiskFlag entries, each unflagged and named after a MediaItem, from the
 * list left in ItemCache. The cache is drained only while this list is empty, so later calls
 * return the same entries.
 */
package app.cleanup;

import java.util.LinkedList;
import java.util.List;

import app.files2.MediaItem;
import riskmodel.RiskFlag;

public class MediaItemList {
    public List items = new LinkedList();

    public List loadItems() {
        if (items.isEmpty()) {
            List mediaItems = ItemCache.getInstance().release();

            items.clear();

            if (mediaItems != null) {
                for (MediaItem item : (List<MediaItem>) mediaItems) {
                    items.add(new RiskFlag(false, item.getName()));
                }
            }
        }

        return items;
    }

    public List removeItem(int index) {
        items.remove(index);
        return items;
    }
}
