/*
 * Drives a manual fix page: it lists the items to fix in a FixItemAdapter, launches the fix screen
 * that a subclass describes through FixDescriptor, and moves on when every item was chosen. A
 * click on the fix button records whether all items are fixed, builds a de-duplicated list of
 * cloned items with remapped scores and launches it; when the launched activity returns, the page
 * advances only if that record was true. Status changes from the view model mark items as scanned
 * and redraw the page. Subclasses supply titles, tags, the presenter and listeners.
 */
package com.samsung.android.sm.score.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.BooleanCallback;
import fixitem.FixItemAdapter;
import fixitem.RankRemapper;
import app.logging4.SaLogger;
import scoreboard.FixDescriptor;

import com.samsung.android.sm.common.view.DcLinearLayoutManager;
import com.samsung.android.sm.common.view.UpToLargeButton;
import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import dashboard2.ScoreResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public abstract class AbsManualFixFragment extends AbsFixChildFragment implements View.OnClickListener, BooleanCallback {
    public FixItemAdapter adapter;
    public final SparseIntArray orderMap = new SparseIntArray();

    public UpToLargeButton manualFixButton;

    public String tag;

    /**
     * Holds item ids as Integers: observeData casts each element to Integer, and the same list is
     * handed to the adapter.
     */
    public final ArrayList selectedItems = new ArrayList();

    /**
     * Set when the fix button is clicked and read when the launched activity returns, so
     * onSaveInstanceState keeps it across recreation.
     */
    public boolean allItemsChecked;

    public View headerView;

    public ActivityResultLauncher resultLauncher;
    public final Observer fixObserver =
        result -> handleFixResult(this, (ScoreResult) result);

    public AbsManualFixFragment() {
        ActivityResultContract contract = new ActivityResultContracts.StartActivityForResult();
        // Registering in the constructor meets the rule that activity result launchers are
        // registered before the fragment is created.
        resultLauncher = registerForActivityResult(
            contract,
            result -> handleActivityResult(this, (ActivityResult) result));
    }

    private static void handleActivityResult(AbsManualFixFragment fragment, ActivityResult result) {
        fragment.onActivityResultReceived(result);
    }

    private static void handleFixResult(AbsManualFixFragment fragment, ScoreResult result) {
        fragment.onFixCompleted(result);
    }

    private void onActivityResultReceived(ActivityResult result) {
        onFixResultReady();
    }

    private void onFixCompleted(ScoreResult result) {
        Log.i(tag, "FixCompleteObserver : " + result);

        // Null results are ignored; SCANNED marks every adapter item as scanned before redrawing,
        // ITEM_FIXED only redraws, and any other type does nothing.
        if (result == null) {
            return;
        }

        ScoreResult.ResultType type = result.getType();
        if (type == ScoreResult.ResultType.SCANNED) {
            markAllScanned();
            refreshUi();
        } else if (type == ScoreResult.ResultType.ITEM_FIXED) {
            refreshUi();
        }
    }

    public final int getCurrentOrder() {
        Bundle arguments = this.getArguments();
        // Gives 0 when there are no arguments or the key is absent, since Bundle.getInt defaults
        // to 0.
        return arguments != null ? arguments.getInt("key_manual_fix_page_current_order") : 0;
    }

    public final int getTotalPages() {
        Bundle arguments = this.getArguments();
        return arguments != null ? arguments.getInt("key_manual_fix_page_total") : 0;
    }

    public abstract FixDescriptor getFixDescriptor();

    public abstract int getFixTitleRes();

    public abstract String getPageTag();

    public abstract int getSkipTextRes();

    public abstract void initPresenter();

    public abstract void setupListeners();

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already obtained the view model, and tag is set before the subclass
        // hooks run.
        this.tag = this.getPageTag();
        this.initPresenter();
        this.setupListeners();
    }

    @Override
    public void setupContent(@Nullable Bundle savedInstanceState) {
        // adapter already exists here because onCreateView runs inflateLayout, which calls
        // setupRecyclerView, before setupContent. After recreation the saved checked flag and
        // adapter state are restored instead of marking everything scanned.
        if (savedInstanceState != null) {
            this.allItemsChecked = savedInstanceState.getBoolean("key_saved_instance_all_item_checked", false);
            this.adapter.restoreState(savedInstanceState);
            this.viewModel.startOptAction(2002);
        } else {
            this.markAllScanned();
            this.refreshUi();
        }
    }
    @Override
    public void inflateLayout(ViewGroup parent) {
        super.inflateLayout(parent);
        // Runs after the header, list and buttons exist, since it looks up the scroll view inside
        // rootView.
        scrollToTop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        this.adapter.saveState(outState);
        outState.putBoolean("key_saved_instance_all_item_checked", this.allItemsChecked);
    }

    public final void markAllScanned() {
        adapter.markAllItemsScanned();
    }

    @Override
    public void onResult(boolean enable) {
        this.manualFixButton.setEnabled(enable);
        // A disabled fix button is dimmed to 40% opacity.
        this.manualFixButton.setAlpha(enable ? 1.0F : 0.4F);
    }

    @Override
    public void setupHeader() {
        ViewStub headerViewStubLayout = rootView.findViewById(R.id.header_view_layout);
        headerViewStubLayout.setLayoutResource(R.layout.dashboard_fix_header_layout);
        headerView = headerViewStubLayout.inflate();
        headerView.findViewById(R.id.header_title).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.header_title_animating).setVisibility(View.GONE);
        SmileLayout smileLayout = headerView.findViewById(R.id.header_icon);
        smileLayout.showStatic(-150);
        TextView fixProgress = headerView.findViewById(R.id.header_fix_progress);
        int totalPages = getTotalPages();
        // Progress text appears only for multi-page flows, e.g. order 2 with total 3 fills the
        // string with 2 and 3; a single page or a missing total hides it.
        if (totalPages > 1) {
            fixProgress.setVisibility(View.VISIBLE);
            fixProgress.setText(context.getString(R.string.sb_detail_manual_fix_screen_order, getCurrentOrder(), totalPages));
        } else {
            fixProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupRecyclerView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new DcLinearLayoutManager(context));
        recyclerView.k3(true);
        adapter = new FixItemAdapter(getActivity(), this);
        adapter.setData(selectedItems, orderMap);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setupBottomButtons() {
        ViewGroup buttonContainer = rootView.findViewById(R.id.bottom_button_container);
        View.inflate(context, R.layout.dashboard_manual_fix_bottom_button_layout, buttonContainer);
        manualFixButton = buttonContainer.findViewById(R.id.manual_fix_btn);
        manualFixButton.setText(getFixDescriptor().getButtonRes());
        manualFixButton.setOnClickListener(this);

        UpToLargeButton skipButton = buttonContainer.findViewById(R.id.skip_btn);
        skipButton.setText(getSkipTextRes());
        skipButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.manual_fix_btn) {
            SemLog.i(tag, "onFixButtonClick");
            // prepareFix runs before onFixClicked reads fixed counts and items from the adapter.
            adapter.prepareFix();
            onFixClicked();
        } else if (v.getId() == R.id.skip_btn) {
            // Skipping logs an event for this page and advances without launching any fix.
            SaLogger.insertEventLog(getScreenId(), context.getString(getFixTitleRes()));
            moveToNextPage();
        }
    }

    public final void onFixClicked() {
        // Recorded before launching so that onFixResultReady, called when the launched activity
        // returns, knows whether to leave this page.
        this.allItemsChecked = isAllFixed();
        ArrayList selectedList = buildFixList();
        Intent intent = getFixDescriptor().createIntent(selectedList);
        resultLauncher.launch(intent);
        logFixedItems(selectedList);
    }

    public final boolean isAllFixed() {
        int fixedCount = this.adapter.getFixedCount();
        // An empty list with no fixed items counts as all fixed.
        return fixedCount == this.adapter.getItems().size();
    }

    public final ArrayList buildFixList() {
        RankRemapper remapper = new RankRemapper();

        // distinct relies on DetailItem.equals, so items sharing key, score and packageUid
        // collapse to the first one; cloning lets scores be remapped without changing the
        // adapter's own items.
        ArrayList list = (ArrayList) this.adapter.getItems().stream().distinct()
            .map(DetailItem::clone)
            .collect(Collectors.toCollection(ArrayList::new));

        list.forEach((Consumer) item -> remapScore(remapper, (DetailItem) item));
        return list;

    }

    public static void remapScore(RankRemapper remapper, DetailItem item) {
        int mapped = remapper.remap(item.score);
        item.score = mapped;
    }

    public final void logFixedItems(ArrayList selectedList) {
        FixDescriptor descriptor = this.getFixDescriptor();
        int titleRes = descriptor.getTitleRes();
        String title = this.context.getString(titleRes);
        int size = selectedList.size();
        SaLogger.insertEventLog(this.getScreenId(), title, size);
    }

    public final void onFixResultReady() {
        SemLog.i(this.tag, "onActivityResult. all fixed? " + this.allItemsChecked);
        // Any result from the launched activity reaches here whatever its result code; the page
        // stays when some items were left unfixed.
        if (this.allItemsChecked) {
            this.moveToNextPage();
        }
    }

    public final void scrollToTop() {
        NestedScrollView scrollView = rootView.findViewById(R.id.default_activity_scroll_view);
        if (scrollView == null) {
            return;
        }
        scrollView.smoothScrollTo(0, 0);

    }

    @Override
    public void observeData() {
        viewModel.getStatus().o(getViewLifecycleOwner(), fixObserver);
        // Runs last in onCreateView, after setupRecyclerView has created the adapter, since each
        // id is registered with it.
        Iterator iterator = selectedItems.iterator();

        while(iterator.hasNext()) {
            int id = (Integer)iterator.next();
            this.adapter.observeItem(this.getViewLifecycleOwner(), id);
        }
    }
}
