/*
 * Stand-in for the clean SDK's zenletra.sdk.CollectionUtils (not in the tree, not served by any registry).
 */
package zenletra.sdk;

import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
