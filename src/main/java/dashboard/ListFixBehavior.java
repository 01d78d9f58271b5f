/*
 * Drives a score detail list inside a fragment by forwarding list page callbacks to a
 * ScoreDetailAdapter. The adapter is built in the constructor, and attachRecyclerView connects it
 * to a recycler view. onShow starts observing items with the fragment's view lifecycle, so it must
 * come after the fragment's view exists. Selection, state saving and reset are passed to the
 * adapter.
 */
package dashboard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.samsung.android.sm.common.view.DcLinearLayoutManager;
import com.samsung.android.util.SemLog;

import java.util.Optional;

public class ListFixBehavior implements ListPageCallbacks {
    public ScoreDetailAdapter adapter;
    public Context context;
    public Fragment fragment;
    public RecyclerView recyclerView;

    public ListFixBehavior(Fragment fragment, ActivityLauncher scoreCallback) {
        this.context = fragment.getContext();
        this.fragment = fragment;
        this.adapter = new ScoreDetailAdapter(this.fragment, scoreCallback);
        // Stable ids let the recycler view match rows across data changes by id rather than by
        // position.
        this.adapter.setHasStableIds(true);
    }

    private void attachLifecycle(ScoreDetailAdapter scoreDetailAdapter) {
        scoreDetailAdapter.observeItems(this.fragment.getViewLifecycleOwner());
    }

    @Override
    public void onShow() {
        // Runs on each show; getViewLifecycleOwner throws IllegalStateException if the fragment
        // has no view yet.
        Optional.ofNullable(this.adapter).ifPresent(scoreAdapter -> attachLifecycle(scoreAdapter));
    }

    @Override
    public void onHide() {
        Optional.ofNullable(this.adapter).ifPresent(scoreAdapter -> scoreAdapter.finishAnimation());
    }

    @Override
    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutManager(new DcLinearLayoutManager(this.context));
        // k3(true): vendor-fork RecyclerView seslSet*Enabled, no AOSP equivalent; dropped.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) this.recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // Turning off change animations stops a row from cross-fading each time its content
            // updates.
            itemAnimator.setSupportsChangeAnimations(false);
        }
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void setSelectable(boolean selectable) {
        Optional.ofNullable(this.adapter).ifPresent(scoreAdapter -> scoreAdapter.startChecking(selectable));
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void saveState(Bundle bundle) {
        Optional.ofNullable(this.adapter).ifPresent(scoreAdapter -> scoreAdapter.saveState(bundle));
    }

    @Override
    public void restoreState(Bundle bundle) {
        Optional.ofNullable(this.adapter).ifPresent(scoreAdapter -> scoreAdapter.restoreState(bundle));
    }

    @Override
    public void refresh() {
        // recyclerView stays null until attachRecyclerView runs, so this guard lets refresh still
        // reset the adapter before that.
        Optional.ofNullable(this.recyclerView).ifPresent(view -> view.clearAnimation());
        Optional.ofNullable(this.adapter).ifPresent(scoreAdapter -> scoreAdapter.reset());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        SemLog.d("ListFixBehavior", "onConfigurationChanged");
    }
}
