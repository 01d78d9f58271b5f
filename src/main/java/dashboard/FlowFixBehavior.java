/*
 * Adapts a ScoreDetailAdapter to the ListPageCallbacks page lifecycle and lays its items out in a
 * vertical staggered grid. The span count always comes from getColumnCount, so it depends on the
 * adapter's state at the moment it is read. It is applied when the list is attached, and updated
 * on configuration changes, on layout passes in multi-window mode, when selection starts and when
 * selection is cleared. attachRecyclerView must run first, because until then there is no layout
 * manager and span updates do nothing.
 */
package dashboard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.samsung.android.util.SemLog;

import app.score.detail.ColumnCountUtils;

import java.util.Optional;

import app.util5.WindowUtils;

public class FlowFixBehavior implements ListPageCallbacks {
    public Fragment fragment;
    public ScoreDetailAdapter adapter;
    public Context context;
    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager layoutManager;

    public FlowFixBehavior(Fragment fragment, ActivityLauncher launcher) {
        this.context = fragment.getContext();
        this.fragment = fragment;
        this.adapter = new ScoreDetailAdapter(this.fragment, launcher);
        // The adapter has no list/flow flag: getColumnCount() gives one column while it is busy.
    }

    /**
     * Runs on every layout pass of the list, so it only updates the span count while in
     * multi-window mode, to avoid doing it on each ordinary layout.
     */
    private void onGlobalLayout() {
        SemLog.d("FlowFixBehavior", "onGlobalLayout");
        if (WindowUtils.isMultiWindowMode()) {
            this.updateColumnCount();
        }
    }

    public final void updateColumnCount() {
        int columnCount = this.getColumnCount();
        SemLog.d("FlowFixBehavior", "update flow layout column count = " + columnCount);
        // Before attachRecyclerView the layout manager is null, so this is a no-op; with a busy
        // adapter the span count becomes 1.
        Optional.ofNullable(this.layoutManager).ifPresent((manager) -> manager.setSpanCount(columnCount));
    }

    private void attachLifecycleOwner(ScoreDetailAdapter scoreAdapter) {
        scoreAdapter.observeItems(this.fragment.getViewLifecycleOwner());
    }

    @Override
    public void onShow() {
        // getViewLifecycleOwner throws if the fragment's view does not exist, so this needs onShow
        // to be called only while the view is alive.
        Optional.ofNullable(this.adapter).ifPresent(this::attachLifecycleOwner);
    }

    @Override
    public void onHide() {
        Optional.ofNullable(this.adapter).ifPresent(ScoreDetailAdapter::finishAnimation);
    }

    @Override
    public void attachRecyclerView(RecyclerView view) {
        this.recyclerView = view;
        // The second argument 1 is StaggeredGridLayoutManager.VERTICAL; the first span count
        // reflects the adapter's state at attach time.
        this.layoutManager = new StaggeredGridLayoutManager(this.getColumnCount(), 1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this::onGlobalLayout);
    }

    @Override
    public void setSelectable(boolean selectable) {
        Optional.ofNullable(this.adapter).ifPresent((scoreAdapter) -> scoreAdapter.startChecking(selectable));
        // The column count is read after startChecking, so it reflects the adapter's state once
        // checking has started.
        if (selectable) {
            SemLog.d("FlowFixBehavior", "start checking animation force to list");
            this.updateColumnCount();
        }
    }

    @Override
    public void clearSelection() {
        SemLog.d("FlowFixBehavior", "start show final result restore flow layout");
        // The span count is set before showFinalResult, so it uses the adapter's state from before
        // the final result is shown.
        this.updateColumnCount();
        Optional.ofNullable(this.adapter).ifPresent(ScoreDetailAdapter::showFinalResult);
    }

    @Override
    public void saveState(Bundle bundle) {
        Optional.ofNullable(this.adapter).ifPresent((scoreAdapter) -> scoreAdapter.saveState(bundle));
    }

    @Override
    public void restoreState(Bundle bundle) {
        Optional.ofNullable(this.adapter).ifPresent((scoreAdapter) -> scoreAdapter.restoreState(bundle));
    }

    @Override
    public void refresh() {
        // The view's running animation is cleared before the adapter resets its data.
        Optional.ofNullable(this.recyclerView).ifPresent(RecyclerView::clearAnimation);
        Optional.ofNullable(this.adapter).ifPresent(ScoreDetailAdapter::reset);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        SemLog.d("FlowFixBehavior", "onConfigurationChanged");
        this.updateColumnCount();
    }

    // One column unless the adapter is idle.
    public final int getColumnCount() {
        return this.adapter != null && !this.adapter.isIdle() ? 1 : ColumnCountUtils.computeColumnCount(this.context);
    }
}
