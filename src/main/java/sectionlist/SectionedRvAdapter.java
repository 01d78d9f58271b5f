package sectionlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base for a list that shows its first rows, then a divider row, and keeps the rest in
 * hiddenItems until the divider is tapped. shownItems holds what the RecyclerView shows (the
 * divider entry included); dividerPosition is the divider's index in it.
 */
public abstract class SectionedRvAdapter extends RecyclerView.Adapter {
    public static int dividerPosition = 3;

    public final ArrayList shownItems = new ArrayList();
    public final ArrayList hiddenItems = new ArrayList();
    public RecyclerView recyclerView;
    public boolean collapseRequested = false;
    public boolean refreshSuspended = false;
    public int itemHeight = 0;
    public int dividerHeight = 0;

    @Override
    public int getItemCount() {
        return shownItems.size();
    }

    /**
     * The list sits inside a scroll view, so its height is set to fit every shown row: app rows
     * at itemHeight and the divider row at dividerHeight. Nothing changes before the first rows
     * were measured.
     */
    public void updateListHeight() {
        if (recyclerView == null || itemHeight <= 0) {
            return;
        }
        int height = 0;
        for (int i = 0; i < shownItems.size(); i++) {
            height += (i == dividerPosition) ? dividerHeight : itemHeight;
        }
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            recyclerView.setLayoutParams(params);
        }
    }

    /**
     * Called after a tap on the divider changed which rows are shown.
     */
    public void onExpandStateChanged(boolean collapsed) {
        collapseRequested = !collapsed && collapseRequested;
        updateListHeight();
    }
}
