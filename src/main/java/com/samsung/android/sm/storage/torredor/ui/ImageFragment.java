/*
 * Shows image files as a selectable thumbnail grid and deletes the chosen ones. The view model's
 * loader supplies a Cursor, which onCursorLoaded keeps and hands to TaskRunner. There, loadItems
 * maps it to MediaItem objects off the UI thread, and onDataUpdated then pushes them into the
 * adapter on the UI thread and reapplies any selection restored after recreation. Selection lives
 * on the MediaItem objects themselves, so counts, size and the selected list are all recomputed by
 * streaming over items, and refreshUi sends those numbers to the toolbar controller and delete
 * menu. adapter and toolbarController are created in initViews, and later methods use them without
 * null checks.
 */
package com.samsung.android.sm.storage.torredor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cleanup.DeleteMediaImageTask;
import app.category.item.BaseFileItem;
import app.category.item.StorageDeleteFileTask;
import app.files2.CursorMapper;
import app.files2.FileItemMapper;
import app.files2.MediaItem;
import app.logging2.ClickStreamLogger;
import app.logging4.SaLogger;
import app.storage.viewmodel.FileListViewModel;
import app.storage.viewmodel.ImageFileViewModel;
import app.storage.viewmodel.ViewModelFactory;
import app.util5.AppUtils;
import app.util5.DeviceInfoUtils;
import app.util5.TaskRunner;
import app.util6.DeviceFeatures;
import app.selection.EventLogger;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.common.view.AbsUserFileFragment;
import com.samsung.android.sm.common.view.WrapGridLayoutManager;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import torredor.ImageGridAdapter;
import torredor.SelectionToolbarController;

public class ImageFragment extends AbsUserFileFragment implements SimpleDialogFragment.DialogActionListener {
    /**
     * Latest cursor from the view model's loader; closed and cleared in onDestroy, and reloaded by
     * initViews if the view is rebuilt.
     */
    public Cursor cursor;
    public FileListViewModel viewModel;
    public CursorMapper dataMapper;
    /**
     * Items mapped from the cursor; the selected flag on each item is the only record of
     * selection, which every count and size below reads.
     */
    public List<MediaItem> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public ImageGridAdapter adapter;
    public GridLayoutManager gridLayoutManager;
    public StorageDeleteFileTask deleteTask;
    public Context context;
    /**
     * Anchor for range selection: set to the index of the last item checked by a plain click, and
     * 0 until then.
     */
    public int lastClickedPosition;
    /**
     * Handed to DeleteMediaImageTask; when it is invoked, the toolbar is refreshed and the whole
     * grid redrawn.
     */
    public DeleteMediaImageTask.DeleteCallback selectionListener;
    public SelectionToolbarController toolbarController;

    public ImageFragment() {
        selectionListener = () -> refreshSelectionState();
    }

    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * isSelectedItem, isCountedItem and isSizedItem apply the same test, non-null and selected,
     * for the selected list, the count and the size sum.
     */
    public static boolean isSelectedItem(MediaItem item) {
        return item != null && item.isSelected();
    }

    public static boolean isCountedItem(MediaItem item) {
        return item != null && item.isSelected();
    }

    public static boolean isSizedItem(MediaItem item) {
        return item != null && item.isSelected();
    }

    /**
     * Per-item value that getSelectedSize adds up; null items never reach it because the filters
     * drop them first.
     */
    public static long getItemSize(MediaItem item) {
        return item.getDateModified();
    }

    @Override
    public int getSelectedCount() {
        // A null list counts as empty and gives 0; the stream's long count is narrowed to int.
        return Long.valueOf(Optional.ofNullable(items)
                .orElse(new ArrayList<>())
                .stream().filter(ImageFragment::isCountedItem)
                .count()).intValue();
    }

    /**
     * Runs when the delete task calls back: refreshUi recomputes the toolbar state, and may close
     * the activity if nothing is left, then every cell is redrawn.
     */
    private void refreshSelectionState() {
        refreshUi();
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on a TaskRunner thread, so only the adapter update is posted to the UI thread; if the
     * activity is gone or finishing, items is still replaced but never shown.
     */
    private void loadItems(Cursor cursor) {
        items = dataMapper.mapCursor(cursor);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> onDataUpdated());
        }
    }

    private void onCursorLoaded(Cursor data) {
        cursor = data;
        loadCursorAsync(cursor);
    }

    /**
     * selectedItems holds the selection restored in onCreateView; it is applied once to the fresh
     * list, then cleared so a later reload does not reselect it.
     */
    private void onDataUpdated() {
        adapter.setItems(items);
        if (selectedItems != null && !selectedItems.isEmpty()) {
            adapter.updateSelection(selectedItems);
            selectedItems.clear();
        }
        refreshUi();
    }

    public final List<MediaItem> getSelectedItems() {
        return Optional.ofNullable(items)
                .orElse(new ArrayList<>())
                .stream()
                .filter(ImageFragment::isSelectedItem)
                .collect(Collectors.toList());
    }

    /**
     * Sums getItemSize over the selected items; with two selected items whose values are 3 and 5,
     * the result is 8. onDeleteRequested divides this total by 1,000,000 for logging.
     */
    public long getSelectedSize() {
        return Optional.ofNullable(items)
                .orElse(new ArrayList<>())
                .stream()
                .filter(ImageFragment::isSizedItem)
                .mapToLong(ImageFragment::getItemSize)
                .sum();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped until initViews has built the grid; otherwise the column count is recomputed for
        // the new configuration.
        if (gridLayoutManager != null && recyclerView != null) {
            gridLayoutManager.setSpanCount(AppUtils.getGridColumnCount(context));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across activity recreation, so cursor, viewModel and
        // dataMapper survive and initViews can reload the held cursor.
        setRetainInstance(true);
        context = getContext();
        boolean sdCardMode = false;
        Intent intent = getActivity().getIntent();
        // The flag goes to the view model factory and stays false when the intent or the extra is
        // absent.
        if (intent != null) sdCardMode = intent.getBooleanExtra("sdCard_mode", false);
        dataMapper = new FileItemMapper(getActivity());
        viewModel = (FileListViewModel) new ViewModelProvider(this, new ViewModelFactory(getActivity().getApplication(), sdCardMode)).get(ImageFileViewModel.class);
        // Each cursor the loader emits goes to onCursorLoaded; the observation is bound to this
        // fragment's lifecycle.
        viewModel.getLoader().observe(this, data -> onCursorLoaded(data));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getContext();
        View view;
        // The tablet layout is used only when the named system property is set.
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            view = inflater.inflate(R.layout.frag_thumbnail_grid_tablet, container, false);
        } else {
            view = inflater.inflate(R.layout.frag_thumbnail_grid, container, false);
        }
        // After recreation, the selection saved in onSaveInstanceState is read back from the view
        // model; onDataUpdated applies it once items arrive.
        if (savedInstanceState != null && viewModel != null) {
            selectedItems = viewModel.restoreState();
        }

        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops any pending delete and releases the cursor; nulling it keeps a later path from
        // closing it again.
        if (deleteTask != null) deleteTask.cancel();
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // A delete in progress is cancelled when the fragment leaves the foreground, and the
        // reference is dropped so onDestroy does not cancel it a second time.
        if (deleteTask != null) {
            deleteTask.cancel();
            deleteTask = null;
        }

        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter's selected names are handed to the view model rather than written into
        // outState; onCreateView reads them back.
        viewModel.saveState(adapter.getSelectedNames());
    }

    /**
     * Syncs the select-all checkbox with the current counts, then runs updateSelectAllState, which
     * toggles select-all and applies it to every item.
     */
    @Override
    public void prepareContentView() {
        int totalCount = adapter.getItemCount();
        int selectedCount = getSelectedCount();
        toolbarController.updateCheckState(selectedCount, totalCount);
        updateSelectAllState();
    }

    public final void setAppBarOffset(float alpha) {
        toolbarController.setSummaryAlpha(alpha);
    }

    public final void setupToolbar() {
        AppBarLayout appBarLayout = getActivity().findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float scrollRatio = appBarLayout.getY() / appBarLayout.getTotalScrollRange();
                // scrollRatio is the bar's y over its total scroll range; with y at -60 and a
                // range of 100 it is -0.6, past -0.5, so the summary alpha becomes 0.6, otherwise
                // it is 0.
                if (scrollRatio < -0.5f) {
                    setAppBarOffset(scrollRatio * -1.0f);
                } else if (false) { // vendor-only AppBarLayout state check (b) dropped
                    setAppBarOffset(1.0f);
                } else {
                    setAppBarOffset(0.0f);
                }
            }
        });

        CollapsingToolbarLayout collapsingToolbarLayout = getActivity().findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbarLayout != null) {
            // The title starts at zero selected; tts_selected takes the count as its format
            // argument.
            collapsingToolbarLayout.setTitle(this.context.getString(R.string.tts_selected, 0));
        }

        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setContentInsetsRelative(0, 0);
        toolbar.getChildAt(0).setVisibility(View.GONE);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The toolbar shows custom content only: no up button, no title and no elevation.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setElevation(0);
    }

    /**
     * Sets the flag directly on each non-null item; callers must refresh the toolbar and adapter
     * afterwards.
     */
    public final void selectAll(boolean isSelected) {
        for (int i = 0; i < items.size(); i++) {
            BaseFileItem item = items.get(i);
            if (item != null) {
                item.setSelected(isSelected);
            }
        }
    }

    /**
     * Flips the select-all state first, then reads it back and applies it to every item, so each
     * call inverts the whole list's selection. Count and size are then recomputed for the toolbar
     * and delete menu, and the new state is logged as 1 or 0.
     */
    public final void updateSelectAllState() {
        toolbarController.toggleSelectAll();

        boolean isAllSelected = toolbarController.isAllSelected();
        selectAll(isAllSelected);
        int totalCount = adapter.getItemCount();
        int selectedCount = getSelectedCount();
        long selectedSize = getSelectedSize();
        toolbarController.selectAllItems(selectedCount, totalCount, selectedSize);
        // Delete is enabled only with at least one item selected and only when isSpecialDevice is
        // false.
        setDeleteMenuEnabled(selectedCount > 0 && !DeviceInfoUtils.isSpecialDevice(this.context));
        // True when everything is selected, for example 5 of 5.
        updateDeleteMenuTitle(selectedCount == totalCount);
        SaLogger.insertEventLog(viewModel.getTitle(), getString(R.string.eventID_UserDetail_SelectAll), isAllSelected ? "1" : "0");
    }

    public final void refreshUi() {
        int selectedCount = getSelectedCount();
        int totalCount = adapter.getItemCount();
        long selectedSize = getSelectedSize();
        // An empty grid, such as after the last image is deleted, closes the activity instead of
        // updating the toolbar.
        if (getActivity() != null && totalCount == 0) {
            getActivity().finish();
        } else {
            toolbarController.updateState(selectedCount, totalCount, selectedSize);
            setDeleteMenuEnabled(selectedCount > 0 && !DeviceInfoUtils.isSpecialDevice(this.context));
            updateDeleteMenuTitle(selectedCount == totalCount);
        }
    }

    /**
     * Mapping runs on TaskRunner's worker; loadItems posts the result back to the UI thread.
     */
    public void loadCursorAsync(Cursor data) {
        TaskRunner.getInstance().execute(() -> {
            loadItems(data);
        });
    }

    @Override
    public SimpleDialogFragment.DialogActionListener getDialogListener() {
        return this;
    }

    /**
     * Order matters: setupToolbar installs the support toolbar before SelectionToolbarController
     * binds to it, and the adapter must exist before setupRecyclerView attaches it. If a cursor is
     * already held, as when the view is rebuilt on a retained instance, it is reloaded at once
     * rather than waiting for the loader.
     */
    public final void initViews(View view) {
        gridLayoutManager = new WrapGridLayoutManager(context, AppUtils.getGridColumnCount(context));
        recyclerView = view.findViewById(R.id.grid);
        setupToolbar();
        toolbarController = new SelectionToolbarController(recyclerView, gridLayoutManager, getActivity().findViewById(R.id.collapsing_toolbar));
        toolbarController.setupActionBar(getActivity().findViewById(R.id.toolbar),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the select-all area reacts; after the toggle, every cell is redrawn
                        // to show the new check states.
                        if (view.getId() == R.id.selectAllLayout) {
                            updateSelectAllState();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
        );

        toolbarController.setupViews(view);
        toolbarController.showLoadingView(view);
        adapter = new ImageGridAdapter(getActivity());
        // ImageGridAdapter rows are always selectable (no setSelectable in this adapter).
        // The adapter passes the clicked position; -1 means no position.
        adapter.setItemClickListener((itemView, idx) -> {
            onItemClick(itemView, idx);
        });
        setupRecyclerView();
        if (cursor != null) {
            loadCursorAsync(cursor);
        }
    }

    public final void setupRecyclerView() {
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);
        // vendor-only RecyclerView call (l3) dropped
        // vendor-only RecyclerView call (i3) dropped
        // vendor-only RecyclerView scroll listener (p3) with empty callbacks dropped
    }

    public final void onItemClick(View itemView, int idx) {
        if (EventLogger.isRangeSelectEnabled()) {
            // Select every item between the last clicked position and this one
            int i;
            // Every item from lastClickedPosition to idx inclusive is selected, walking in either
            // direction: with an anchor of 2, a click on 5 selects 2 to 5 and a click on 0 selects
            // 2 down to 0. Indexes outside items are skipped, -1 selects nothing, and the anchor
            // does not move.
            if (idx > -1) {
                if (idx >= lastClickedPosition) {
                    for (i = lastClickedPosition; i <= idx; i++) {
                        BaseFileItem item = i >= 0 && i < items.size() ? items.get(i) : null;
                        if (item != null) {
                            item.setSelected(true);
                        }
                    }
                } else {
                    for (i = lastClickedPosition; i >= idx; --i) {
                        BaseFileItem item = i >= 0 && i < items.size() ? items.get(i) : null;
                        if (item != null) {
                            item.setSelected(true);
                        }
                    }
                }
            }

            refreshUi();
            adapter.notifyDataSetChanged();
        } else {
            // A plain click toggles the cell's checkbox and mirrors the change on the item; only
            // checking, not unchecking, moves the range anchor.
            CompoundButton checkbox = (CheckBox) itemView.findViewById(androidx.appcompat.R.id.checkbox);
            boolean isSelected = checkbox.isChecked();
            checkbox.setChecked(!isSelected);
            if (!isSelected) {
                lastClickedPosition = idx;
            }

            // With idx -1 the checkbox still flips, but no item or toolbar state changes.
            if (idx >= 0) {
                BaseFileItem item = items.get(idx);
                if (item != null) {
                    item.setSelected(!isSelected);
                }

                refreshUi();
            }
        }
    }

    @Override
    public void onItemSelectedCallback(int selectedItemCount, PkgUid lastSelectedUid) {
    }

    @Override
    public void onDeleteRequested(int category, PkgUid lastSelectedUid) {
        // The count is read before the delete starts, so the log records how many were requested;
        // getSelectedItems builds a new list, so later clicks do not change what the task
        // receives.
        int selectedCount = getSelectedCount();
        deleteTask = new StorageDeleteFileTask(this.context, new DeleteMediaImageTask(this.context, getSelectedItems(), selectionListener), category);
        deleteTask.execute();
        SaLogger.insertEventLog(viewModel.getTitle(), getString(R.string.eventID_UserDetail_Delete), selectedCount);
        // Logged in whole megabytes, truncated: 2,500,000 gives 2.
        int sizeMb = (int) (getSelectedSize() / 1000000L);
        ClickStreamLogger.logEventWithValue(getString(R.string.action_CleanImages), sizeMb);
    }
}
