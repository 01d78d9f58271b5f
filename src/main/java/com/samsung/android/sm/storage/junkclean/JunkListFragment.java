/*
 * Shows the result of a junk scan as a selectable list and lets the user delete the selection. The
 * view model's scan result flows through mJunkInfoObserver, and only a completed scan reaches
 * handleScanResult. That method switches between loading, empty and list states, builds or
 * refreshes the adapter and updates the selection header. Adapter selection changes come back
 * through selectionListener and refresh the count, size and select-all box, and enable or disable
 * the first bottom menu item. The host activity must call setupBottomNavigation, and the header
 * views come from the action bar's custom view set up while the content view is built.
 */
package com.samsung.android.sm.storage.junkclean;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sm.common.theme.AppBarActivity;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.logging4.SaLogger;
import app.util5.FileSizeFormatter;
import junk2.ScanResult;
import viewmodel.JunkViewModel;

import java.util.List;

public class JunkListFragment extends Fragment implements View.OnClickListener {
    private static final String tag = JunkListFragment.class.getSimpleName();

    private RoundedCornerRecyclerView junkRecyclerView;
    private View emptyView;
    private LinearLayout loadingView;
    private JunkListAdapter adapter;
    private Context context;

    /**
     * Last status received from the scan result; only the observer writes it.
     */
    private int junkStatus;

    private JunkViewModel viewModel;
    private String screenId;
    private BottomNavigationView bottomNav;

    private CollapsingToolbarLayout collapsingToolbar;
    private RelativeLayout selectAllLayout;
    private CheckBox selectAllCheckBox;
    private TextView selectCountView;
    private TextView selectSizeView;
    private TextView selectAllTextView;
    private final int initialValue = 0;
    /**
     * Number of entries in the last non-null trash list; the select-all box is checked only when
     * the selected count equals it.
     */
    private int totalJunkCount = 0;
    /**
     * Cached from the adapter by updateSelectionUi; the delete handler reads these for the result
     * extra and the event log, so they hold the values from the last UI update.
     */
    private int selectedCount = 0;
    private long selectedSize = 0;

    /**
     * Status 1 and 4 are only logged, as scanning and clean completed; 3, logged as scan
     * completed, hands the data to handleScanResult. Any other code, or a null result, changes
     * nothing but junkStatus.
     */
    private final Observer<ScanResult> mJunkInfoObserver = new Observer<ScanResult>() {

        @Override // androidx.lifecycle.Observer
        public void onChanged(ScanResult newData) {
            if (newData != null) {
                JunkListFragment.this.junkStatus = newData.getStatus();
                SemLog.d(JunkListFragment.tag, "mJunkInfoObserver: " + JunkListFragment.this.junkStatus);
                int status = JunkListFragment.this.junkStatus;
                if (status == 1) {
                    SemLog.d(JunkListFragment.tag, "STATUS_SCANNING");
                } else if (status != 3) {
                    if (status == 4) {
                        SemLog.d(JunkListFragment.tag, "STATUS_CLEAN_COMPLETED");
                    }
                } else {
                    SemLog.d(JunkListFragment.tag, "STATUS_SCAN_COMPLETED");
                    JunkListFragment.this.handleScanResult(newData);
                }
            }
        }
    };


    /**
     * Binds the list, empty and loading views from the inflated layout; setViewState expects all
     * of them to be set.
     */
    private void initRecyclerView(View view) {
        junkRecyclerView = (RoundedCornerRecyclerView) view.findViewById(R.id.junklist);
        junkRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        junkRecyclerView.setRoundedCorners(15);
        junkRecyclerView.setImportantForAccessibility(2);
        junkRecyclerView.h3(true);
        emptyView = view.findViewById(android.R.id.empty);
        loadingView = (LinearLayout) view.findViewById(R.id.loadingContainer);
        junkRecyclerView.g3(true);
    }

    /**
     * Order matters: setupActionBar must run before updateSelectionViews and setViewState, because
     * those write to the header views it finds in the action bar's custom view. The screen starts
     * in the loading state, with the list hidden and select-all disabled, until a completed scan
     * arrives.
     */
    private View createContentView(ViewGroup container) {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.c_junk_list_fragment, container, false);
        setupActionBar();
        initRecyclerView(content);
        updateSelectionViews();
        setViewState(true, false);
        return content;
    }

    /**
     * With no adapter yet the count and size are both 0, so the header shows the zero-count plural
     * and a formatted zero size. It also registers this fragment as the select-all box's click
     * handler.
     */
    private void updateSelectionViews() {
        JunkListAdapter junkListAdapter = this.adapter;
        long selectedSize = junkListAdapter == null ? 0 : junkListAdapter.getSelectedSize();
        JunkListAdapter junkListAdapter2 = this.adapter;
        int selectedCount = junkListAdapter2 == null ? 0 : junkListAdapter2.getSelectedCount();
        this.selectAllCheckBox.setOnClickListener(this);
        this.selectCountView.setText(this.context.getResources().getQuantityString(R.plurals.count_selected_title, selectedCount, Integer.valueOf(selectedCount)));
        this.selectSizeView.setText(this.context.getResources().getString(R.string.select_size, FileSizeFormatter.formatFileSize(this.context, selectedSize)));
    }

    /**
     * The first call creates the adapter from the trash list and junk items and attaches
     * selectionListener. Later calls keep the same adapter, and with it its selection state,
     * re-attach it if the list has none, and pass only the new junk items to updateItems.
     */
    private void setupAdapter(ScanResult scanResult) {
        SemLog.w(tag, "mAdapter == null ? " + (this.adapter == null));
        if (this.adapter == null) {
            JunkListAdapter junkListAdapter = new JunkListAdapter(this.context, scanResult.getTrashList(), scanResult.getJunkItems());
            this.adapter = junkListAdapter;
            junkListAdapter.setSelectionListener(this.selectionListener);
            this.junkRecyclerView.setAdapter(this.adapter);
            return;
        }
        if (this.junkRecyclerView.getAdapter() == null) {
            this.junkRecyclerView.setAdapter(this.adapter);
        }
        this.adapter.updateItems(scanResult.getJunkItems());
    }

    /**
     * Ignores callbacks once the host activity is gone or finishing, since both updates touch
     * views and the bottom menu.
     */
    private JunkListAdapter.OnSelectionChangedListener selectionListener = new JunkListAdapter.OnSelectionChangedListener() {
        @Override
        public void onSelectionChanged() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            updateSelectionUi();
            updateMenuState();
        }
    };

    /**
     * The labels are null until setupActionBar binds them, which happens after the offset listener
     * is registered.
     */
    private void setTextAlpha(float range) {
        if (this.selectCountView != null && this.selectSizeView != null) {
            this.selectCountView.setAlpha(range);
            this.selectSizeView.setAlpha(range);
        }
    }

    /**
     * Registers an app bar offset listener, then replaces the action bar title with a custom view
     * holding the select-all box and the count and size labels, storing those views in fields. If
     * getSupportActionBar returns null those fields stay null.
     */
    private void setupActionBar() {
        ((AppBarLayout) getActivity().findViewById(R.id.app_bar))
                .o(new AppBarLayout.h_2() {
                    @Override // com.google.android.material.appbar.AppBarLayout.h_2
                    public void b(AppBarLayout appBarLayout, int offset) {
                        // The app bar's y position divided by its total scroll range is a negative
                        // fraction as it scrolls up. For example y = -300 with a range of 400
                        // gives -0.75, past -0.5, so the labels get alpha 0.75. Above that
                        // threshold alpha is 1 or 0 depending on appBarLayout.b().
                        float range = appBarLayout.getY() / appBarLayout.getTotalScrollRange();
                        SemLog.d(tag, "onOffsetChanged : " + range);
                        if (range < -0.5f) {
                            setTextAlpha(range * -1.0f);
                        } else if (appBarLayout.b()) {
                            setTextAlpha(1.0f);
                        } else {
                            setTextAlpha(0.0f);
                        }
                    }
                });
        collapsingToolbar = (CollapsingToolbarLayout) getActivity().findViewById(R.id.collapsing_toolbar);
        ActionBar actionBar = ((AppBarActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.user_file_category_custom_action_bar);
            actionBar.setElevation(0.0f);
            View customView = actionBar.getCustomView();
            this.selectAllLayout = (RelativeLayout) customView.findViewById(R.id.selectAllLayout);
            this.selectAllTextView = (TextView) customView.findViewById(R.id.tvAll);
            this.selectAllCheckBox = (CheckBox) customView.findViewById(R.id.cbSelectAll);
            this.selectCountView = (TextView) customView.findViewById(R.id.tvSelectCount);
            this.selectSizeView = (TextView) customView.findViewById(R.id.tvSelectSize);
            // Zeroes the toolbar's content insets so the custom view is not offset by them.
            if (customView.getParent() instanceof Toolbar) {
                ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);
            }
        }
    }

    /**
     * enabled wins: true shows the list with full-opacity header controls and hides the loading
     * and empty views. Otherwise the list is hidden, select-all is unchecked and disabled with
     * labels at 0.4 alpha, and visible picks loading (true) or empty (false). Calls here use
     * (true,false) for loading, (false,true) for the list and (false,false) for empty.
     */
    private void setViewState(boolean visible, boolean enabled) {
        if (enabled) {
            this.selectAllCheckBox.setEnabled(true);
            this.selectAllCheckBox.setFocusable(true);
            this.selectAllTextView.setAlpha(1.0f);
            this.selectCountView.setAlpha(1.0f);
            this.selectSizeView.setAlpha(1.0f);
            this.selectAllLayout.setEnabled(true);
            this.junkRecyclerView.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
            return;
        }
        this.selectAllCheckBox.setChecked(false);
        this.selectAllCheckBox.setEnabled(false);
        this.selectAllCheckBox.setFocusable(false);
        this.selectAllTextView.setAlpha(0.4f);
        this.selectCountView.setAlpha(0.4f);
        this.selectSizeView.setAlpha(0.4f);
        this.selectAllLayout.setEnabled(false);
        this.junkRecyclerView.setVisibility(View.GONE);
        if (visible) {
            this.loadingView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            return;
        }
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Skipped once the activity is gone or finishing. When the trash list is null the count from
     * the previous result is kept, so the list-or-empty choice uses that older value. For example
     * three trash entries show the list and build or refresh the adapter, while zero entries show
     * the empty view and leave any existing adapter as it was.
     */
    private void handleScanResult(ScanResult result) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The total size is used only for logging.
        long junkSize = result.getSummary().getTotalSize();
        SemLog.d(tag, "Detected junk size = " + junkSize);
        List<TrashDataModel> trashList = result.getTrashList();
        if (trashList != null) {
            this.totalJunkCount = trashList.size();
        }
        SemLog.d(tag, "mTotalJunkCount = " + this.totalJunkCount);
        if (this.totalJunkCount > 0) {
            setViewState(false, true);
            setupAdapter(result);
        } else {
            setViewState(false, false);
        }
        // Runs in both branches so the header and delete item reflect the adapter's selection, or
        // the cached values if no adapter exists.
        updateSelectionUi();
        updateMenuState();
    }

    /**
     * Refreshes the cached count and size from the adapter when there is one, otherwise keeps the
     * cached values. A positive count shows the count and formatted size in the labels and the
     * collapsing toolbar, and checks select-all only when every trash entry is selected, e.g. 5 of
     * 5. A zero count shows the select-items prompt, hides the size label and unchecks select-all.
     */
    private void updateSelectionUi() {
        JunkListAdapter junkListAdapter = this.adapter;
        if (junkListAdapter != null) {
            this.selectedCount = junkListAdapter.getSelectedCount();
            this.selectedSize = this.adapter.getSelectedSize();
        }
        if (this.selectedCount > 0) {
            this.selectSizeView.setVisibility(0);
            this.selectCountView.setText(this.context.getResources().getQuantityString(R.plurals.count_selected_title, this.selectedCount, Integer.valueOf(this.selectedCount)));
            this.selectSizeView.setText(this.context.getResources().getString(R.string.select_size, FileSizeFormatter.formatFileSize(this.context, this.selectedSize)));
            this.collapsingToolbar.setTitle(this.context.getResources().getQuantityString(R.plurals.count_selected_title, this.selectedCount, Integer.valueOf(this.selectedCount)));
            this.collapsingToolbar.x(FileSizeFormatter.formatFileSize(this.context, this.selectedSize));
            this.selectAllCheckBox.setChecked(this.selectedCount == this.totalJunkCount);
            return;
        }
        this.selectCountView.setText(R.string.select_items);
        this.selectSizeView.setVisibility(4);
        this.collapsingToolbar.setTitle(this.context.getString(R.string.select_items));
        this.collapsingToolbar.x("");
        this.selectAllCheckBox.setChecked(false);
    }

    /**
     * Enables the first bottom menu item exactly when at least one item is selected;
     * setupBottomNavigation disables the same item at first.
     */
    private void updateMenuState() {
        if (this.selectedCount > 0) {
            this.bottomNav.getMenu().getItem(0).setEnabled(true);
        } else {
            this.bottomNav.getMenu().getItem(0).setEnabled(false);
        }
    }

    /**
     * Called by the host activity; it stores the view used by updateMenuState and wires the menu
     * listener.
     */
    public void setupBottomNavigation(BottomNavigationView bottomNavigation) {
        this.bottomNav = bottomNavigation;
        bottomNavigation.e(R.menu.menu_userfile);
        this.bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override // com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener
            public boolean onNavigationItemSelected(MenuItem item) {
                SemLog.d(tag, "onNavigationItemSelected");
                // Delete asks the view model to delete the selection, returns the cached
                // selectedSize to the caller as the selected_size extra with result code 1, and
                // leaves the screen. The event log records the cached selectedCount even when the
                // activity is already gone.
                if (item.getItemId() == R.id.menu_delete) {
                    viewModel.deleteSelected();
                    if (getActivity() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("selected_size", selectedSize);
                        getActivity().setResult(1, intent);
                        getActivity().onBackPressed();
                    }
                    SaLogger.insertEventLog(screenId, context.getString(R.string.event_StorageDetailDelete), selectedCount);
                }
                return true;
            }
        });
        // Starts disabled until updateMenuState sees a selection.
        this.bottomNav.getMenu().getItem(0).setEnabled(false);
    }

    // android.view.View.OnClickListener
    @Override
    public void onClick(View v) {
        // By the time the click listener runs the box has already toggled, so isChecked is the new
        // state, which the adapter then applies to all items.
        if (v.getId() == R.id.cbSelectAll) {
            boolean isChecked = this.selectAllCheckBox.isChecked();
            SemLog.d(tag, "isChecked" + isChecked);
            this.selectAllCheckBox.setChecked(isChecked);
            JunkListAdapter junkListAdapter = this.adapter;
            if (junkListAdapter != null) {
                junkListAdapter.selectAll(isChecked);
            }
            SaLogger.insertEventLog(this.screenId, this.context.getString(R.string.event_StorageDetailSelectAll));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SemLog.v(tag, "onConfigurationChanged");
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        SemLog.d(tag, "onCreate()");
        super.onCreate(savedInstanceState);
        // The host activity serves as the context for resources and size formatting throughout the
        // fragment.
        this.context = getActivity();
        // The view model is scoped to this fragment; its scan result is tied to mJunkInfoObserver
        // from here on.
        this.viewModel = new ViewModelProvider(this).get(JunkViewModel.class);
        this.viewModel.getScanResult().i(this, this.mJunkInfoObserver);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SemLog.d(tag, "onCreateView()");
        // The same storage-detail screen name the activity logs, reused for the select-all and
        // delete events.
        this.screenId = this.context.getString(R.string.screen_StorageDetail);
        return createContentView(container);
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        SemLog.d(tag, "onResume()");
        // Each resume asks the view model to refresh; new results arrive through
        // mJunkInfoObserver.
        this.viewModel.refresh();
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
    }
}
