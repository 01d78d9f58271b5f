package app.common.settings;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base for an expandable list shown inside a scroll view: pendingItems are the rows on screen
 * (the expand divider included), items the rows shown only when expanded. The list's height is
 * set to fit the rows (app rows at itemHeight, the divider at basePadding), animated when the
 * user expands or folds it.
 */
public abstract class AnimatedRecyclerAdapter extends RecyclerView.Adapter {
    private static final long HEIGHT_ANIM_DURATION = 400L;

    public final ArrayList pendingItems = new ArrayList();
    public final ArrayList items = new ArrayList();
    public RecyclerView recyclerView;
    public boolean animateEnabled = true;
    public int basePadding = 0;
    public int itemHeight = 0;

    /** Height that fits the rows now in pendingItems. */
    public int getTargetHeight() {
        int rows = pendingItems.size();
        boolean hasDivider = rows > 3;
        return (hasDivider ? rows - 1 : rows) * itemHeight + (hasDivider ? basePadding : 0);
    }

    /**
     * After an expand or fold: moves the list's height to fit the rows, animated unless
     * animateEnabled is off.
     */
    public void animateHeight(boolean expanded) {
        if (recyclerView == null || itemHeight <= 0) {
            return;
        }
        final ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (params == null) {
            return;
        }
        int from = recyclerView.getHeight();
        int to = getTargetHeight();
        if (!animateEnabled || from == to) {
            params.height = to;
            recyclerView.setLayoutParams(params);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(HEIGHT_ANIM_DURATION);
        animator.addUpdateListener(animation -> {
            params.height = (int) animation.getAnimatedValue();
            recyclerView.setLayoutParams(params);
        });
        animator.start();
    }

    /** After the rows were rebuilt from new data: sets the height at once. */
    public void onItemsRebuilt() {
        if (recyclerView == null || itemHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (params != null) {
            params.height = getTargetHeight();
            recyclerView.setLayoutParams(params);
        }
        animateEnabled = true;
    }
}
