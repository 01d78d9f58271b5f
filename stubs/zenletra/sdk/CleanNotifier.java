/*
 * Stand-in for the clean SDK's zenletra.sdk.CleanNotifier (not in the tree, not served by any
 * registry): keeps the gallery in step with the messaging-app cleaner. Categories holding pictures
 * and videos saved to the phone (WeChat: saved images 12, saved and taken videos 6/16/26; QQ: saved
 * images 11) are tracked; the selected files of those are remembered, and deleted ones are handed to
 * the media scanner so the gallery drops them.
 */
package zenletra.sdk;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CleanNotifier {
    private static final List<Integer> WX_TRACKED = Arrays.asList(6, 12, 16, 26);
    private static final List<Integer> QQ_TRACKED = Arrays.asList(11);
    private static final Set<String> selected = new HashSet<>();

    private CleanNotifier() {
    }

    /** scanType 0 is WeChat, 1 QQ. */
    public static boolean isTracked(int scanType, int categoryId) {
        return (scanType == 1 ? QQ_TRACKED : WX_TRACKED).contains(categoryId);
    }

    public static synchronized void updateSelection(String path, boolean isSelected) {
        if (isSelected) {
            selected.add(path);
        } else {
            selected.remove(path);
        }
    }

    /** Tells the media scanner about the removed files; null or empty does nothing. */
    public static void notifyRemoved(Context context, List<String> removedPaths) {
        if (context != null && removedPaths != null && !removedPaths.isEmpty()) {
            synchronized (CleanNotifier.class) {
                selected.removeAll(removedPaths);
            }
            MediaScannerConnection.scanFile(context, removedPaths.toArray(new String[0]), null, null);
        }
    }

    public static synchronized void notifyRelease() {
        selected.clear();
    }
}
