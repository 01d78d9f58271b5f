/*
 * Drives a selectable file list: it binds the RecyclerView, empty view and loading view under a
 * root view, attaches a SelectableFileAdapter, and keeps the select-all bar and the fragment's
 * delete menu in step with the selection. The adapter runs refreshRunnable on each change (wired
 * in attachAdapter), and onDataLoaded runs it after setting items, so all derived UI state is
 * recomputed in one place. attachAdapter must come before setRootView, because bindRecyclerView
 * hands the current adapter to the list. initActionBar and setFragment must come before any load
 * or refresh, since those paths use them without null checks. Analytics labels come from
 * per-category maps built in the constructor.
 */
package app.userfile.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.view.AbsUserFileFragment;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.selection.EventLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.util5.DeviceInfoUtils;

import app.logging4.SaLogger;

public class ListBehavior {
    public Context context;
    public Resources resources;
    public AbsUserFileFragment fragment;
    public SelectableFileAdapter adapter;
    public String pageId;
    /**
     * Corner radius used while the list has selectable items; the one-argument constructor passes
     * 15, and refreshRunnable switches to 0 for an empty list.
     */
    public final int roundedCornerRadius;
    /**
     * Maps a category id to a map from event key to label: key 1 is select-all, 2 is delete and 3
     * is execute. Category 8 has no key 3, so its execute lookup yields null.
     */
    public SparseArray<Map<Integer, String>> optionsByCategory;
    /**
     * Last counts read from the adapter by refreshRunnable; both start at zero.
     */
    public int selectedCount;
    public long selectedSize;
    public View emptyContainer;
    public TextView emptyText;
    public View loadingContainer;

    public SelectAllController selectAllController;

    /**
     * Recomputes all selection-dependent UI from the adapter; it runs on every adapter change and
     * after each data load.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Total the adapter counts as selectable, used as the denominator for the all-selected
            // test below.
            int totalCount = adapter.countSelectable();

            selectedCount = adapter.getSelectedCount();
            selectedSize = adapter.getSelectedSize();
            selectAllController.updateSelectionText(selectedCount, selectedSize, totalCount);

            SemLog.d("TAG-SMART: AlreTo/ListBehavior",
                    "fileCount : " + totalCount + " mSelectedCount : " + selectedCount);

            // With nothing to select, the select-all row is hidden and the empty view is shown.
            if (totalCount == 0) {
                selectAllController.updateSelectAll(false, false);
                showEmptyState();
            }

            // Rounded corners apply only to a non-empty list: 0 items gives radius 0, otherwise
            // roundedCornerRadius (15 by default).
            recyclerView.setRoundedCorners(totalCount == 0 ? 0 : roundedCornerRadius);

            // The totalCount > 0 guard keeps an empty list from counting as all selected, since 0
            // == 0. With 3 of 3 selected the box is checked and the delete title gets true; with 2
            // of 3 both get false.
            if (totalCount > 0 && selectedCount == totalCount) {
                selectAllController.setSelectAllChecked(true);
                fragment.updateDeleteMenuTitle(true);
            } else {
                selectAllController.setSelectAllChecked(false);
                fragment.updateDeleteMenuTitle(false);
            }

            // Delete is enabled only with at least one selection and when
            // DeviceInfoUtils.isSpecialDevice returns false.
            if (selectedCount > 0 && !DeviceInfoUtils.isSpecialDevice(context)) {
                fragment.setDeleteMenuEnabled(true);
            } else {
                fragment.setDeleteMenuEnabled(false);
            }
        }
    };
    public RoundedCornerRecyclerView recyclerView;
    public View rootView;

    public void setRootView(View root) {
        rootView = root;

        bindRecyclerView(rootView);
        bindEmptyView(rootView);
    }

    public ListBehavior(Context context) {
        this(context, 15);
    }

    public ListBehavior(Context context, int roundedCornerRadius) {
        this.optionsByCategory = new SparseArray();
        this.selectedCount = 0;
        this.selectedSize = 0L;
        // A long press reports false back to the adapter; range changes are passed, together with
        // the adapter, to EventLogger.selectRange.
        this.selectionListener = new SelectionCallback() {
            @Override
            public boolean onLongPressStarted() {
                SemLog.d("TAG-SMART: AlreTo/ListBehavior", "seslStartLongPressMultiSelection");
                // vendor-only RecyclerView call (r3) dropped
                return false;
            }

            @Override
            public void onSelectionChanged(int start, int end) {
                EventLogger.selectRange(adapter, start, end, "TAG-SMART: AlreTo/ListBehavior");
            }
        };
        // Logs the current category's execute label (key 3) under pageId whenever an item is
        // executed.
        this.actionListener = new ActionHandler() {
            @Override
            public void onItemExecuted() {
                SaLogger.insertEventLog(pageId, getOptionLabel(3));
            }
        };
        this.context = context;
        this.resources = context.getResources();
        // Must follow the resources assignment above, because building the label maps reads
        // strings from resources.
        this.buildOptionsMenu();
        this.roundedCornerRadius = roundedCornerRadius;
    }

    public final void buildOptionsMenu() {
        HashMap docEvents = new HashMap();
        docEvents.put(1, this.resources.getString(R.string.eventID_UserDetail_SelectAll));
        docEvents.put(2, this.resources.getString(R.string.eventID_UserDetail_Delete));
        docEvents.put(3, this.resources.getString(R.string.event_StorageDocExecute));

        HashMap audioEvents = new HashMap();
        audioEvents.put(1, this.resources.getString(R.string.eventID_UserDetail_SelectAll));
        audioEvents.put(2, this.resources.getString(R.string.eventID_UserDetail_Delete));
        audioEvents.put(3, this.resources.getString(R.string.event_StorageAudioExecute));

        HashMap videoEvents = new HashMap();
        videoEvents.put(1, this.resources.getString(R.string.eventID_UserDetail_SelectAll));
        videoEvents.put(2, this.resources.getString(R.string.eventID_UserDetail_Delete));
        videoEvents.put(3, this.resources.getString(R.string.event_StorageVideoExecute));

        HashMap appEvents = new HashMap();
        appEvents.put(1, this.resources.getString(R.string.eventID_UserDetail_SelectAll));
        appEvents.put(2, this.resources.getString(R.string.eventID_UserDetail_Delete));
        appEvents.put(3, this.resources.getString(R.string.event_StorageAppExecute));

        HashMap backupEvents = new HashMap();
        backupEvents.put(1, this.resources.getString(R.string.eventID_UserDetail_SelectAll));
        backupEvents.put(2, this.resources.getString(R.string.eventID_UserDetail_Delete));

        this.optionsByCategory.put(4, docEvents);
        this.optionsByCategory.put(3, audioEvents);
        this.optionsByCategory.put(2, videoEvents);
        this.optionsByCategory.put(9, appEvents);
        this.optionsByCategory.put(8, backupEvents);
    }

    /**
     * Creates the select-all bar over the given container; this must run before any data callback,
     * since those call selectAllController directly.
     */
    public void initActionBar(View container, String label) {
        this.selectAllController = new SelectAllController(this.context, container, label);
        // 设置全选/取消全选的操作监听
        this.selectAllController.setListener(this::onSelectAllToggled);
    }

    /**
     * Applies the toggle to every item, then logs the select-all label (key 1) for the current
     * category.
     */
    private void onSelectAllToggled(boolean selectAll) {
        this.applySelectAllState(selectAll);
        SaLogger.insertEventLog(this.pageId, this.getOptionLabel(1));
    }

    /**
     * refreshItems re-binds the rows so their check boxes show the new state.
     */
    public final void applySelectAllState(boolean selectAll) {
        this.adapter.selectAll(selectAll);
        this.adapter.refreshItems();
    }

    /**
     * Reads the category back from the adapter's start position, which onLoadStarted and
     * onDataLoaded set to the category id. For example, category 3 with key 1 gives the audio
     * map's select-all string. Returns null for an unknown category or a missing key, such as key
     * 3 under category 8.
     */
    public String getOptionLabel(int eventLabelId) {
        int categoryId = this.adapter.getStartPosition();
        Map<Integer, String> eventMap = this.optionsByCategory.get(categoryId);
        if (eventMap != null) {
            String label = eventMap.get(eventLabelId);
            SemLog.d("TAG-SMART: AlreTo/ListBehavior", "logging: " + label);
            return eventMap.get(eventLabelId);
        } else {
            return null;
        }
    }

    /**
     * items must be non-null here, unlike in onLoadStarted. The loading view is hidden first; then
     * the empty or list state, the bottom bar and the select-all row are set before the adapter
     * receives the items.
     */
    public void onDataLoaded(List items, int categoryId) {
        this.setLoadingVisible(this.rootView, false);

        // 文件总数为0的时候
        if (items.isEmpty()) {
            this.selectAllController.updateSelectAll(false, false);
            this.fragment.setBottomNavVisible(false);
            this.showEmptyState();

        } else {
            this.showList();
            this.fragment.setBottomNavVisible(true);
            this.selectAllController.updateSelectAll(true, false);
        }

        // The category is stored before the items, so label lookups and the refresh below see the
        // new category.
        this.adapter.setStartPosition(categoryId);
        this.adapter.setItems(items);

        // Recomputes counts and menus now rather than waiting for an adapter change.
        this.runRefresh();
    }

    public void showList() {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.emptyContainer.setVisibility(View.GONE);
    }

    /**
     * The fragment may still be unset here, in which case the fade-in of the empty text is
     * skipped.
     */
    public void showEmptyState() {
        this.emptyContainer.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
        if (this.fragment != null) {
            this.fragment.fadeInText(this.emptyText);
        }
    }

    /**
     * Needs recyclerView to be bound already, so bindRecyclerView must run first, as setRootView
     * does. Both the list and the empty view start hidden until data arrives.
     */
    public final void bindEmptyView(View contentView) {
        this.emptyText = contentView.findViewById(android.R.id.empty);
        this.emptyContainer = contentView.findViewById(R.id.empty_container);
        this.emptyContainer.setVisibility(View.GONE);

        this.recyclerView.setVisibility(View.GONE);
    }

    /**
     * Looks the loading view up on each call and caches it in loadingContainer, which hideLoading
     * checks.
     */
    public void setLoadingVisible(View contentView, boolean visible) {
        this.loadingContainer = contentView.findViewById(R.id.loadingContainer);
        if (visible) {
            this.loadingContainer.setVisibility(View.VISIBLE);
        } else {
            this.loadingContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Shows loading and hides the select-all row without touching the count text's visibility.
     * items may be null, which keeps the current list.
     */
    public void onLoadStarted(List items, int categoryId) {
        this.setLoadingVisible(this.rootView, true);
        this.selectAllController.updateSelectAll(false, true);
        this.adapter.setStartPosition(categoryId);
        if (items != null) {
            this.adapter.setItems(items);
        }
    }

    /**
     * Hands the list whatever adapter is attached at this moment, so attachAdapter must come
     * first.
     */
    public final void bindRecyclerView(View contentView) {
        this.recyclerView = contentView.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setImportantForAccessibility(RecyclerView.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // vendor-only RecyclerView call (l3) dropped
        this.recyclerView.setAdapter(this.adapter);
        // vendor-only RecyclerView call (k3) dropped
        this.recyclerView.setRoundedCorners(15);
        // setAnimatorEnabled can later replace this animator or remove it.
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // vendor-only RecyclerView call (i3) dropped

        // vendor-only RecyclerView feedback, scroll and long-press multi-selection listeners
        // (z0, p3, o3) dropped: plain RecyclerView has no such hooks.
    }

    public void runRefresh() {
        if (this.refreshRunnable != null) {
            this.refreshRunnable.run();
        }
    }

    /**
     * Does nothing for an empty adapter. Otherwise the box is checked, but runRefresh then sets it
     * again from the actual counts.
     */
    public void refreshSelection() {
        if (this.adapter.getItemCount() > 0) {
            this.selectAllController.setSelectAllChecked(true);
            this.runRefresh();
        }
    }

    /**
     * Registers the selection and action callbacks and makes every adapter change rerun
     * refreshRunnable.
     */
    public void attachAdapter(SelectableFileAdapter adapter) {
        this.adapter = adapter;
        adapter.setListeners(this.selectionListener, this.actionListener);
        this.registerRefresh();
    }

    public ActionHandler actionListener;

    public void registerRefresh() {
        adapter.setChangeListener(this.refreshRunnable);
    }

    /**
     * loadingContainer stays null until setLoadingVisible has run, so this does nothing before
     * then.
     */
    public void hideLoading() {
        if (loadingContainer != null && recyclerView != null) {
            loadingContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Passing false removes item animations; the call does nothing before the list is bound.
     */
    public void setAnimatorEnabled(boolean enabled) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setItemAnimator(enabled ? new DefaultItemAnimator() : null);
    }

    public SelectionCallback selectionListener;

    public final void applySelection(int position, boolean selected) {
        // 应用选中
        adapter.selectItem(position, selected);
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setFragment(AbsUserFileFragment fragment) {
        this.fragment = fragment;
    }
}
