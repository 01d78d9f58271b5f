package app.embedding;

import android.app.Activity;

import androidx.window.embedding.ActivityEmbeddingController;
import androidx.window.embedding.SplitController;

/**
 * Whether screens are shown side by side (activity embedding) beside the left panel.
 */
public class EmbeddingPolicy {
    private static final EmbeddingPolicy INSTANCE = new EmbeddingPolicy();
    // Same minimum width as the split rule ActivityEmbeddingHelper registers.
    private static final int MIN_SPLIT_WIDTH_DP = 600;

    public static EmbeddingPolicy getInstance() {
        return INSTANCE;
    }

    /** True when the activity runs inside a split next to another one. */
    public boolean isEmbedded(Activity activity) {
        return activity != null && ActivityEmbeddingController.getInstance(activity).isActivityEmbedded(activity);
    }

    /** True when the device supports splits and the window is wide enough for two panes. */
    public boolean isSplitEnabled(Activity activity) {
        if (activity == null) return false;
        return SplitController.getInstance(activity).getSplitSupportStatus() == SplitController.SplitSupportStatus.SPLIT_AVAILABLE
                && activity.getResources().getConfiguration().screenWidthDp >= MIN_SPLIT_WIDTH_DP;
    }

    /** True when screens started from this activity must not be embedded. */
    public boolean isExcluded(Activity activity) {
        return !isSplitEnabled(activity);
    }
}
