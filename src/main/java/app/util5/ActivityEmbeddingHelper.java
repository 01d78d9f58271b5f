package app.util5;

import android.content.ComponentName;
import android.content.Context;

import androidx.window.embedding.RuleController;
import androidx.window.embedding.SplitPairFilter;
import androidx.window.embedding.SplitPairRule;

import java.util.HashSet;
import java.util.Set;

/**
 * Tablet split view: a screen that the left panel starts opens beside it, on displays wide enough
 * for two panes.
 */
public class ActivityEmbeddingHelper {
    private final Context context;

    public ActivityEmbeddingHelper(Context context) {
        this.context = context;
    }

    public void applyRules() {
        Set<SplitPairFilter> filters = new HashSet<>();
        filters.add(new SplitPairFilter(
                new ComponentName(context.getPackageName(), "com.samsung.android.sm.leftpanel.ui.LeftPanelActivity"),
                new ComponentName(context.getPackageName(), "*"), null));
        RuleController.getInstance(context).addRule(new SplitPairRule.Builder(filters).setMinWidthDp(600).build());
    }
}
