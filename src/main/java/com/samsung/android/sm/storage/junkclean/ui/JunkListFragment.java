/*
 * Shows scan results from a fragment-scoped JunkViewModel and drives the selection header, the
 * action bar and the clear button. onCreate subscribes junkInfoObserver to the view model's state,
 * and every resume asks for a refresh. A result with status 3 flows into showJunkInfo, which
 * switches between list, loading and empty views, creates or updates the adapter, and then
 * refreshes the selection text and the button. The select-all checkbox and count texts live in a
 * custom action bar view found by setupAppBar, and the clear button comes from the host's view
 * through setupActionButton. Both must exist before any update method runs. Adapter toggles return
 * through adapterCallback, and delete saves the selection, returns the selected size as the
 * activity result and leaves.
 */
package com.samsung.android.sm.storage.junkclean.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.DcAppCompatActivity;
import app.junk2.JunkViewModel;
import app.fenlarel.JunkScanResult;
import app.logging4.SaLogger;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.common.view.UpToLargeButton;
import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;
import java.util.Optional;

import app.util5.FileSizeFormatter;

/**
 * Fragment that lists the scanned junk items and lets the user select items to clean.
 */
public class JunkListFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = JunkListFragment.class.getSimpleName();

    public final int initialStatus = 0;

    public Context context;
    public JunkViewModel viewModel;

    // Header layout
    public RelativeLayout selectAllLayout;
    public TextView allText;
    public TextView selectCountText;
    public TextView selectSizeText;
    public CheckBox selectAllCheckBox;
    public UpToLargeButton actionButton;

    // Status
    public int totalJunkCount = 0;
    /**
     * Cached from the adapter in updateSelectionInfo. It keeps its last value while no adapter
     * exists and is read by updateClearButton and onDeleteClicked.
     */
    public int selectedCount = 0;
    public long selectedSize = 0;
    public RoundedCornerRecyclerView junkRecyclerView;
    public JunkListAdapter adapter;
    /**
     * Last status delivered by the observer, whatever its value.
     */
    public int junkInfoStatus;
    public View emptyView;
    public LinearLayout loadingContainer;

    public String screenId;
    public CollapsingToolbarLayout collapsingToolbar;

    /**
     * Null results are ignored. Statuses 1 and 4 are only logged, 3 displays the result, and any
     * other value is only stored.
     */
    public Observer<JunkScanResult> junkInfoObserver = new Observer<JunkScanResult>() {
        @Override
        public void onChanged(final JunkScanResult junkInfo) {
            if (junkInfo != null) {
                junkInfoStatus = junkInfo.getStatus();
                SemLog.d(getLogTag(), "mJunkInfoObserver: " + junkInfoStatus);

                switch (junkInfoStatus) {
                    case 1:
                        SemLog.d(getLogTag(), "STATUS_SCANNING");
                        break;
                    case 3:
                        SemLog.d(getLogTag(), "STATUS_SCAN_COMPLETED");
                        onScanCompleted(junkInfo);
                        break;
                    case 4:
                        SemLog.d(getLogTag(), "STATUS_CLEAN_COMPLETED");
                        break;
                }
            }
        }
    };

    private void onScanCompleted(JunkScanResult junkInfo) {
        showJunkInfo(junkInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SemLog.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Scoping the provider to this fragment keeps one view model per fragment across
        // configuration changes. The observer follows the fragment's lifecycle.
        viewModel = new ViewModelProvider(this).get(JunkViewModel.class);
        viewModel.getJunkState().observe(this, junkInfoObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SemLog.d(TAG, "onCreateView()");
        // Event logging in onClick and onDeleteClicked reads screenId, which is set here, so those
        // paths rely on the view having been created. The context was taken in onCreate.
        screenId = context.getString(R.string.screen_StorageDetail);
        return createContentView(container);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SemLog.d(TAG, "onResume()");
        // Each resume requests fresh data, and the outcome arrives through junkInfoObserver rather
        // than a return value.
        viewModel.refreshJunkInfo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SemLog.v(TAG, "onConfigurationChanged");
    }

    public final void setupRecyclerView(View rootView) {
        junkRecyclerView = (RoundedCornerRecyclerView) rootView.findViewById(R.id.junklist);
        junkRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        junkRecyclerView.setRoundedCorners(15);
        // Only the list container itself is excluded from accessibility; its child rows keep their
        // own settings.
        junkRecyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // vendor-only RecyclerView call (l3) dropped

        emptyView = rootView.findViewById(android.R.id.empty);
        loadingContainer = (LinearLayout) rootView.findViewById(R.id.loadingContainer);

        // vendor-only RecyclerView call (k3) dropped
    }

    /**
     * setupAppBar must run before bindSelectionInfo and updateViewState, which use the action bar
     * views it finds, and setupRecyclerView before updateViewState. The screen starts in the
     * loading state.
     */
    public final View createContentView(ViewGroup container) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.c_junk_list_fragment, container, false);
        setupAppBar();
        setupRecyclerView(rootView);
        bindSelectionInfo();
        updateViewState(true, false);
        return rootView;
    }

    /**
     * Static pass-throughs used by the anonymous listeners below: the offset listener calls
     * setHeaderAlpha, and adapterCallback calls refreshSelection and refreshClearButton.
     */
    public static int getJunkInfoStatus(JunkListFragment junkListFragment) {
        return junkListFragment.junkInfoStatus;
    }

    public static void setJunkInfoStatus(JunkListFragment junkListFragment, int status) {
        junkListFragment.junkInfoStatus = status;
    }

    public static void setHeaderAlpha(JunkListFragment junkListFragment, float alpha) {
        junkListFragment.applyHeaderAlpha(alpha);
    }

    public static void refreshSelection(JunkListFragment junkListFragment) {
        junkListFragment.updateSelectionInfo();
    }

    public static void refreshClearButton(JunkListFragment junkListFragment) {
        junkListFragment.updateClearButton();
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * On first creation the adapter is still null, so the texts show zero items and zero size.
     * This method also makes the fragment the select-all click handler.
     */
    public final void bindSelectionInfo() {
        long selectedAmount = adapter == null ?
                0 : adapter.getSelectedSize();
        int selectedNumber = adapter == null ?
                0 : adapter.getSelectedCount();
        selectAllCheckBox.setOnClickListener(this);
        selectCountText.setText(this.context.getResources().getQuantityString(R.plurals.count_selected_title, selectedNumber, selectedNumber));
        selectSizeText.setText(this.context.getResources().getString(R.string.select_size, FileSizeFormatter.formatFileSize(this.context, selectedAmount)));
    }

    /**
     * Three states: list shown with the header enabled, loading with the spinner, or empty with
     * the empty view. In both non-list states the header is dimmed to 0.4 alpha and select-all is
     * unchecked.
     */
    public final void updateViewState(boolean isLoadingJunkInfo, boolean isJunkListDisplayed) {
        if (isJunkListDisplayed) {
            selectAllCheckBox.setEnabled(true);
            selectAllCheckBox.setFocusable(true);
            allText.setAlpha(1);
            selectCountText.setAlpha(1);
            selectSizeText.setAlpha(1);
            selectAllLayout.setEnabled(true);
            junkRecyclerView.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setEnabled(false);
            selectAllCheckBox.setFocusable(false);
            allText.setAlpha(0.4f);
            selectCountText.setAlpha(0.4f);
            selectSizeText.setAlpha(0.4f);
            selectAllLayout.setEnabled(false);
            junkRecyclerView.setVisibility(View.GONE);

            if (isLoadingJunkInfo) {
                loadingContainer.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                loadingContainer.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void showJunkInfo(JunkScanResult junkScanResult) {
        // Results that arrive after the activity is gone or finishing are dropped.
        if (getActivity() != null && !getActivity().isFinishing()) {
            long junkTotalSize = junkScanResult.getJunkData().getTotalSize();
            SemLog.d(TAG, "Detected junk size = " + junkTotalSize);
            List<TrashDataModel> junkItems = junkScanResult.getItems();
            if (junkItems != null) {
                totalJunkCount = junkItems.size();
            }
            SemLog.d(TAG, "mTotalJunkCount = " + totalJunkCount);

            // Only show recyclerview and actionbar button if there are items in junkItems
            if (totalJunkCount > 0) {
                updateViewState(false, true);
                updateAdapter(junkScanResult);
                // With items present, the Up button and title give way to the custom select view.
                // With no items, Up and the title return so the user can leave.
                updateHomeButton(false);
            } else {
                updateViewState(false, false);
                updateHomeButton(true);
            }

            updateSelectionInfo();
            updateClearButton();
        }
    }

    /**
     * The adapter is built once, with getItems as its selection source and getHeldItems as its
     * rows. Later results replace only the rows, and the adapter is reattached if the list view
     * lost it.
     */
    public final void updateAdapter(JunkScanResult junkScanResult) {
        SemLog.w(TAG, "mAdapter == null ? " + (adapter == null));
        if (adapter == null) {
            adapter = new JunkListAdapter(context, junkScanResult.getItems(), junkScanResult.getHeldItems());
            adapter.setCallback(adapterCallback);
            junkRecyclerView.setAdapter(adapter);
        } else {
            if (junkRecyclerView.getAdapter() == null) {
                junkRecyclerView.setAdapter(adapter);
            }
            adapter.setDisplayItems(junkScanResult.getHeldItems());
        }
    }

    public final void updateSelectionInfo() {
        if (adapter != null) {
            selectedCount = adapter.getSelectedCount();
            selectedSize = adapter.getSelectedSize();
        }

        // With nothing selected, the size text becomes INVISIBLE rather than GONE, so it keeps its
        // layout space.
        if (selectedCount > 0) {
            String sizeText = FileSizeFormatter.formatFileSize(context, selectedSize);
            selectSizeText.setVisibility(View.VISIBLE);
            selectCountText.setText(context.getResources()
                    .getQuantityString(R.plurals.count_selected_title, selectedCount, selectedCount));
            selectSizeText.setText(context.getResources().getString(
                    R.string.select_size, sizeText));

            collapsingToolbar.setTitle(context.getResources().getQuantityString(R.plurals.count_selected_title,
                    selectedCount, selectedCount));
            // vendor-only collapsing toolbar subtitle setter (y) dropped
            // Select-all shows checked only when every item counted in totalJunkCount is selected,
            // e.g. 5 of 5.
            selectAllCheckBox.setChecked(selectedCount == totalJunkCount);

        } else {
            selectCountText.setText(R.string.select_items);
            selectSizeText.setVisibility(View.INVISIBLE);
            collapsingToolbar.setTitle(context.getString(R.string.select_items));
            // vendor-only collapsing toolbar subtitle setter (y) dropped
            selectAllCheckBox.setChecked(false);
        }
    }

    public final void updateClearButton() {
        // For example, with 5 items and none selected, the button is visible but disabled at 0.4
        // alpha. Selecting one enables it at full opacity.
        actionButton.setVisibility(totalJunkCount > 0 ? View.VISIBLE : View.GONE);
        actionButton.setEnabled(selectedCount > 0);
        actionButton.setAlpha(selectedCount > 0 ? 1.0f : 0.4f);
    }

    public JunkListAdapter.OnSelectionChangedListener adapterCallback =
            new JunkListAdapter.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged() {
                    // Toggles that arrive once the activity is gone or finishing do not touch the
                    // views.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    refreshSelection(JunkListFragment.this);
                    refreshClearButton(JunkListFragment.this);
                }
            };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cbSelectAll) {
            // By the time onClick runs, the click has already flipped the checkbox, so this reads
            // the new state. setAllChecked then fires adapterCallback, which refreshes the texts
            // and the button.
            boolean isChecked = selectAllCheckBox.isChecked();
            SemLog.d(TAG, "isChecked" + isChecked);
            selectAllCheckBox.setChecked(isChecked);
            if (adapter != null) {
                adapter.setAllChecked(isChecked);
            }

            SaLogger.insertEventLog(screenId, context.getString(R.string.event_StorageDetailSelectAll));
        }
    }

    public final void applyHeaderAlpha(float alpha) {
        // Skipped while the texts are unset, for example when setupAppBar found no action bar.
        if (selectCountText != null && selectSizeText != null) {
            selectCountText.setAlpha(alpha);
            selectSizeText.setAlpha(alpha);
        }
    }

    private void onDeleteClicked(View view) {
        // The selection is saved in the view model before leaving. The caller receives result code
        // 1 with the last cached selected size under selected_size.
        viewModel.saveSelectedJunkList();
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("selected_size", selectedSize);
            getActivity().setResult(1, intent);
            getActivity().onBackPressed();
        }

        SaLogger.insertEventLog(screenId, context.getString(R.string.event_StorageDetailDelete), selectedCount);
    }

    public void setupActionButton(View rootView) {
        View actionButtonGroup = rootView.findViewById(R.id.parallel_button_layout);
        // Hides the paired-button layout so only the single clear button is used. That button
        // stays disabled until something is selected.
        actionButtonGroup.setVisibility(View.GONE);

        actionButton = rootView.findViewById(R.id.action_btn);
        actionButton.setOnClickListener(this::onDeleteClicked);
        actionButton.setEnabled(false);
        actionButton.setText(R.string.clear);
    }

    public final void setupAppBar() {
        AppBarLayout appBarLayout = getActivity().findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // getY is negative as the bar collapses. For example, with a range of 300 and y of
                // -240 the ratio is -0.8, giving alpha 0.8, while y of -90 gives -0.3 and alpha 0.
                // The texts appear only past half collapse.
                float collapsedRatio = appBarLayout.getY() / appBarLayout.getTotalScrollRange();
                SemLog.d(getLogTag(), "onOffsetChanged : " + collapsedRatio);
                if (collapsedRatio < -0.5f) {
                    setHeaderAlpha(JunkListFragment.this, collapsedRatio * -1);
                } else if (false) { // vendor-only AppBarLayout state check (b) dropped
                    setHeaderAlpha(JunkListFragment.this, 1);
                } else {
                    setHeaderAlpha(JunkListFragment.this, 0);
                }
            }
        });

        collapsingToolbar = getActivity().findViewById(R.id.collapsing_toolbar);

        ActionBar actionBar = ((DcAppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // The custom view replaces both the Up button and the title. Zeroing the toolbar's
            // insets lets it span the full width.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.user_file_category_custom_action_bar);
            actionBar.setElevation(0);

            View customView = actionBar.getCustomView();
            selectAllLayout = customView.findViewById(R.id.selectAllLayout);
            allText = customView.findViewById(R.id.tvAll);
            selectAllCheckBox = customView.findViewById(R.id.cbSelectAll);
            selectCountText = customView.findViewById(R.id.tvSelectCount);
            selectSizeText = customView.findViewById(R.id.tvSelectSize);

            if (customView.getParent() instanceof androidx.appcompat.widget.Toolbar) {
                ((androidx.appcompat.widget.Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);
            }
        }
    }

    public final void updateHomeButton(boolean isJunkListEmpty) {
        // Skipped when the fragment has no activity.
        Optional.ofNullable((AppCompatActivity) getActivity())
                .ifPresent((activity) -> setActionBarHomeEnabled(isJunkListEmpty, activity));
    }

    /**
     * true restores Up, home and the title and hides the custom view; false does the opposite.
     */
    public static void setActionBarHomeEnabled(boolean enabled, AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
            actionBar.setHomeButtonEnabled(enabled);
            actionBar.setDisplayShowTitleEnabled(enabled);
            actionBar.setDisplayShowCustomEnabled(!enabled);
        }
    }
}
