package photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide hand-over of the photo list a grid showed, so the full-screen viewer it opens can
 * page through the same items. Holding a new list replaces the previous one.
 */
public final class PhotoListCache {
    private static final PhotoListCache INSTANCE = new PhotoListCache();
    private List<?> items = Collections.emptyList();

    private PhotoListCache() {
    }

    public static PhotoListCache getInstance() {
        return INSTANCE;
    }

    public synchronized void holdItems(List<?> list) {
        items = list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    public synchronized List<?> getItems() {
        return items;
    }

    public synchronized void clear() {
        items = Collections.emptyList();
    }
}
