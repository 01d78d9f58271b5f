/*
 * Shows the files of one cleaning category, or of several categories merged into one list, lets
 * the user select them, and deletes the selected ones. onAttach reads the subject, the category
 * and an optional CategoryInfoSet from the activity intent and picks a display mode; onCreateView
 * then builds the list and connects it to the subject's ImDataViewModel. Every selection change is
 * sent to the view model, and the list is refreshed only through the file-map LiveData observer.
 * That observer ignores updates until syncSelectionToViewModel has set dataLoaded. When a set is
 * given, each item is wrapped with its category id, and trashByCategoryId and categoryInfoById
 * send each selection or delete back to the right category.
 */
package com.samsung.android.sm.storage.imappclean.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContextHolder;
import app.base.DcAppCompatActivity;
import app.logging2.ClickStreamLogger;
import app.category.item.DeleteListener;
import app.category.item.ProgressDialogHelper;
import app.category.item.StorageDeleteFileTask;
import app.soltatix.ImDataViewModel;
import app.logging4.SaLogger;
import app.util5.AppUtils;
import app.util5.StorageUtils;
import theme.AnimationSettings;
import thumbnail.MediaFileUtils;
import thumbnail.ThumbnailLoader;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;
import com.samsung.android.sm.common.view.InterceptFocusLinearLayoutManager;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.common.view.WrapGridLayoutManager;
import com.samsung.android.sm.storage.imappclean.data.CategoryInfoSet;
import com.samsung.android.sm.storage.imappclean.data.TrashGroup;
import com.samsung.android.sm.storage.imappclean.data.TrashInfoWrapper;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImFileDetailFragment extends ImBaseFragment {

    private static final String TAG = "ImFileDetailFragment";
    public Context context;
    public int displayMode;
    public int appSubject;
    public String normalCategorySubject;
    public CategoryInfo categoryInfo;
    public RoundedCornerRecyclerView recyclerView;
    public ImFileDetailAdapter adapter;
    public StorageDeleteFileTask deleteDialog;
    public View contentView;
    public String pageId;
    public CategoryInfoSet categoryInfoSet;
    public int intentMode;
    /**
     * Column count for the grid modes. setupLayoutManager replaces it with
     * AppUtils.getGridColumnCount, and the span lookup uses it as the width of a full row.
     */
    public int spanCount = 4;
    public ImDataViewModel viewModel;
    public View selectAllView;
    /**
     * Holds one reusable list per category id, created in onAttach only when a CategoryInfoSet is
     * given. The lists are emptied and refilled each time a batch selection is split by category.
     */
    public Map<Integer, List<TrashInfo>> trashByCategoryId = new HashMap<>();
    /**
     * Filled from the set in onAttach, then rebuilt from the LiveData map keys on each update that
     * carries data.
     */
    public Map<Integer, CategoryInfo> categoryInfoById = new HashMap<>();
    /**
     * Gate for the observer: false until the first syncSelectionToViewModel, so a map delivered at
     * observe time, before any query, is skipped.
     */
    public boolean dataLoaded = false;

    /**
     * Must run after onAttach, because appSubject, categoryInfo and displayMode are read here.
     * content_frame is emptied without a layout pass, and the layout is inflated without being
     * attached; onCreateView returns contentView.
     */
    public void initView() {
        ViewGroup contentFrameView = getActivity().findViewById(R.id.content_frame);
        if (contentFrameView != null) {
            contentFrameView.removeAllViewsInLayout();
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.im_file_detail_fragment, contentFrameView, false);
        recyclerView = contentView.findViewById(R.id.recyclerview);

        setupBottomMenu();
        setupActionBar();

        // pageId may be empty, and every logging call below checks for that first.
        pageId = MediaFileUtils.getScreenId(context, appSubject, normalCategorySubject);

        adapter = new ImFileDetailAdapter(context, displayMode, new ImFileDetailAdapter.OnTrashCheckListener() {
            @Override
            public void onTrashChecked(TrashInfo trash) {
                // A TrashGroup row toggles all its children together: if any child is unselected,
                // all are selected, otherwise all are deselected.
                boolean isGroup = trash instanceof TrashGroup;
                if (isGroup) {
                    TrashGroup trashGroup = (TrashGroup) trash;
                    List<TrashInfo> trashList = trashGroup.trashes;
                    boolean select = !trashGroup.isAllSelected();
                    if (categoryInfoSet != null) {
                        // In set mode a group's children may belong to several categories. They
                        // are sorted by the wrapper's index into the per-category lists, and each
                        // list is sent with its own CategoryInfo. The lists are cleared first
                        // because they persist between calls, and a child whose index has no list
                        // is dropped.
                        clearTrashLists();
                        for (int i = 0; i < trashList.size(); i++) {
                            List<TrashInfo> current = trashByCategoryId.get(((TrashInfoWrapper) trashList.get(i)).index);
                            if (current != null) {
                                current.add(trashList.get(i));
                            }
                        }
                        // Every category in the set gets a call, even one with an empty list. For
                        // example, a group with 3 files of category 5 and none of category 7 sends
                        // 3 items for 5 and an empty list for 7.
                        for (Map.Entry<Integer, List<TrashInfo>> trashListById : trashByCategoryId.entrySet()) {
                            viewModel.selectTrashList(categoryInfoById.get(trashListById.getKey()), trashListById.getValue(), select);
                            Log.i(TAG, "onSelectedChanged: " + select + " ; id = " + trashListById.getKey());
                        }
                    } else {
                        viewModel.selectTrashList(categoryInfo, trashGroup.trashes, select);
                    }
                } else {
                    // A single item flips its own c flag against its own category.
                    CategoryInfo target = (categoryInfoSet != null && trash instanceof TrashInfoWrapper)
                            ? categoryInfoById.get(((TrashInfoWrapper) trash).index) : categoryInfo;
                    viewModel.selectTrash(target, trash, !trash.c);
                }

                // After each check change, the summary, the delete button and the select-all title
                // are recomputed from the adapter's current state.
                updateSummary();
                setDeleteEnabled(adapter.countSelected() > 0);
                updateDeleteTitle(isAllChecked());
            }
        });
        // Select-all inside the adapter is turned on only when appSubject is 1 and categoryInfo.a
        // is 10.
        if (1 == appSubject) {
            if (10 == categoryInfo.a) {
                adapter.setSelectAllEnabled(true);
            }
        }
        setupLayoutManager();
        recyclerView.setAdapter(adapter);
        if (displayMode != 0 &&
                2 != displayMode) {
            // vendor-only RecyclerView call (k3) dropped
        }
        // vendor-only RecyclerView call (l3) dropped
        // vendor-only RecyclerView call (i3) dropped
        // vendor-only RecyclerView call (j3) dropped

        observeViewModel();
    }

    /**
     * Gets the view model for appSubject; if there is none, the activity is finished. The observer
     * is bound to the view's lifecycle owner, so it stops with the view.
     */
    public final void observeViewModel() {
        viewModel = getSubjectModel(appSubject);
        if (viewModel != null) {
            viewModel.getFileMapLiveData().observe(getViewLifecycleOwner(), new Observer<Map<CategoryInfo, List<TrashInfo>>>() {
                @Override
                public void onChanged(Map<CategoryInfo, List<TrashInfo>> dataMap) {
                    SemLog.i(TAG, "onChanged");
                    if (!dataLoaded) {
                        return;
                    }
                    // Each file is wrapped with the a id of its category, flattening the map into
                    // one list that follows the map's iteration order.
                    List<TrashInfoWrapper> newData = new ArrayList<>();

                    Set<Map.Entry<CategoryInfo, List<TrashInfo>>> entries = dataMap.entrySet();
                    // The id map is only cleared when there are entries. An empty map keeps the
                    // old ids, but it then leads to finish below.
                    if (!entries.isEmpty()) {
                        categoryInfoById.clear();
                    }
                    for (Map.Entry<CategoryInfo, List<TrashInfo>> entry : entries) {
                        for (TrashInfo trash : entry.getValue()) {
                            newData.add(new TrashInfoWrapper(entry.getKey().a, trash));
                        }
                        categoryInfoById.put(entry.getKey().a, entry.getKey());
                    }
                    // Covers both an empty map and a map whose lists are all empty: the activity
                    // is ended instead of showing an empty list.
                    if (newData.size() == 0) {
                        getActivity().finish();
                        return;
                    }

                    adapter.setData(newData);
                    updateSummary();

                    setDeleteEnabled(adapter.countSelected() > 0);
                    updateDeleteTitle(isAllChecked());
                }
            });
        } else {
            SemLog.e(TAG, "wrong app subject");
            getActivity().finish();
        }
    }

    /**
     * Empties every per-category list but keeps the keys, so each category in the set still gets a
     * call afterwards.
     */
    public final void clearTrashLists() {
        for (Map.Entry<Integer, List<TrashInfo>> trashListById : trashByCategoryId.entrySet()) {
            trashListById.getValue().clear();
        }
    }

    /**
     * Sets a custom toolbar and finds its select-all view. If the action bar or the view is
     * missing, no select-all handler is installed.
     */
    public final void setupActionBar() {
        setupToolbar(R.layout.app_clean_action_bar);
        ActionBar actionBar = ((DcAppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            selectAllView = actionBar.getCustomView().findViewById(R.id.selectAllLayout);
            if (selectAllView == null) {
                return;
            }
            selectAllView.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(pageId)) {
                    SaLogger.insertEventLog(pageId,
                            MediaFileUtils.getSelectAllEventId(context, pageId));
                }
                // The new state is the opposite of the adapter's all-checked state.
                boolean select = !adapter.isAllChecked();
                // When getCurrentCategory returns 0, whole categories are selected through
                // selectCategory with a null second argument. Otherwise the adapter's current
                // items are selected as a list, split per category in set mode, as in the group
                // case above.
                if (adapter.getCurrentCategory() == 0) {
                    if (categoryInfoSet != null) {
                        for (Map.Entry<Integer, CategoryInfo> entry : categoryInfoById.entrySet()) {
                            viewModel.selectCategory(entry.getValue(), null, select);
                        }
                    } else {
                        viewModel.selectCategory(categoryInfo, null, select);
                    }
                } else {
                    if (categoryInfoSet != null) {
                        clearTrashLists();
                        for (int i = 0; i < adapter.getItems().size(); i++) {
                            // Only wrapped items carry a category index, so other entries in the
                            // adapter list are skipped.
                            if (adapter.getItems().get(i) instanceof TrashInfoWrapper) {
                                List<TrashInfo> current =
                                        trashByCategoryId.get(((TrashInfoWrapper) adapter.getItems().get(i)).index);
                                if (current != null) {
                                    current.add((TrashInfo) adapter.getItems().get(i));
                                }
                            }
                        }
                        for (Map.Entry<Integer, List<TrashInfo>> trashListById : trashByCategoryId.entrySet()) {
                            viewModel.selectTrashList(categoryInfoById.get(trashListById.getKey()), trashListById.getValue(), select);
                        }
                    } else {
                        viewModel.selectTrashList(categoryInfo, adapter.getItems(), select);
                    }
                }
                // Queries again afterwards, so the observer, now let through by dataLoaded,
                // receives the updated map and refreshes the list.
                syncSelectionToViewModel();
            });
        }
    }

    /**
     * Called from initView and again on each configuration change. The grid manager is rebuilt
     * each time, and the lookup reads spanCount when it runs, so it always sees the latest count.
     */
    public final void setupLayoutManager() {
        // Display modes 0 and 2 are shown as a grid, all others as a list
        if (displayMode != 0 &&
                displayMode != 2) {
            recyclerView.setLayoutManager(new InterceptFocusLinearLayoutManager(context));
        } else {
            spanCount = AppUtils.getGridColumnCount(context);
            WrapGridLayoutManager gridLayoutManager = new WrapGridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // View type 1 fills a single cell; every other type spans the whole row
                    if (adapter.getItemViewType(i) == 1) {
                        return 1;
                    }
                    return spanCount;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    /**
     * Sends the adapter's selected size and count to the summary view, and the size to the view
     * model under categoryInfo.a.
     */
    public void updateSummary() {
        long selectedSize = adapter.sumSelectedSize();
        updateSelectionInfo(selectedSize, adapter.countSelected());

        viewModel.updateItemSize(categoryInfo.a, selectedSize);
    }

    @Override
    public boolean isAllChecked() {
        // Returns false while the adapter does not exist yet, so it can be called before initView.
        return adapter != null && adapter.isAllChecked();
    }

    @Override
    public void onSelectionChanged() {
        // Queries the files again, then dismisses any dialog held by ProgressDialogHelper.
        syncSelectionToViewModel();
        ProgressDialogHelper.dismiss();
    }

    /**
     * In set mode all categories of the set are queried in one call; otherwise only the single
     * category. dataLoaded is set after the query is issued, letting the observer apply the next
     * map it receives.
     */
    public final void syncSelectionToViewModel() {
        if (categoryInfoSet != null) {
            List<CategoryInfo> categoryInfos = new ArrayList<>();
            categoryInfos.addAll(categoryInfoSet.categorySet);
            viewModel.queryCategoriesFiles(categoryInfos);
        } else {
            viewModel.queryCategoryFiles(categoryInfo);
        }

        dataLoaded = true;
    }

    @Override
    public void onDeleteSelected() {
        String message = buildDeleteMessage(adapter.countSelected());
        showDeleteDialog(message);
    }

    /**
     * A count of 3 gives the plural string formatted with 3, while both 0 and 1 give the one-item
     * text.
     */
    public String buildDeleteMessage(int count) {
        if (count > 1) {
            return context.getString(R.string.app_clean_cache_pd_items_will_be_deleted, count);
        } else {
            return context.getString(R.string.app_clean_cache_one_item_will_be_deleted);
        }
    }

    /**
     * A new task is made for each dialog and kept in deleteDialog so that onPause can cancel it.
     */
    public void showDeleteDialog(String message) {
        deleteDialog = new StorageDeleteFileTask(context, deleteCallback, MediaFileUtils.getDeleteType(appSubject));
        MediaFileUtils.showConfirmDialog(context, R.string.delete_files_title, message, deleteDialog);
    }

    /**
     * Runs when the delete is confirmed. If pageId is set it logs an event with size figures. It
     * then collects the b paths of items whose c flag is set and removes them from MediaStore
     * images. Finally it asks the view model to delete the category, or every category in the set,
     * with categoryListener.
     */
    public DeleteListener deleteCallback = new DeleteListener() {

        @Override
        public void deleteFiles() {
            SemLog.d(TAG, "onDelete");

            if (!TextUtils.isEmpty(pageId)) {
                Long deviceTotalSize = StorageUtils.getTotalStorageCapacity();
                Long avaialableSize = StorageUtils.getExternalAvailableBytes();
                long deleteSize = adapter.sumSelectedSize();
                // Used size is total capacity minus free external bytes; for example, 128000 and
                // 40000 give 88000.
                long deviceUsedSize = deviceTotalSize - avaialableSize;
                String deviceTotalSizeString = String.valueOf(deviceTotalSize);
                SaLogger.insertEventLog(pageId,
                        MediaFileUtils.getDeleteEventId(context, pageId),
                        adapter.countSelected(),
                        "deleteSize:" + deleteSize +
                                ",deviceUsedSize:" + deviceUsedSize +
                                ",deviceTotalSize:" + deviceTotalSizeString);
            }

            final List<String> deleteFileList = new ArrayList<>();
            List<TrashInfo> trashInfos = adapter.getFlatItems();
            for (TrashInfo trash : trashInfos) {
                // A group row adds only its children whose c is set; the group's own flag is not
                // read.
                if (trash instanceof TrashGroup) {
                    TrashGroup group = (TrashGroup) trash;
                    List<TrashInfo> trashList = group.trashes;
                    for (TrashInfo item : trashList) {
                        if (item.c) {
                            deleteFileList.add(item.b);
                        }
                    }
                } else {
                    if (trash.c) {
                        deleteFileList.add(trash.b);
                    }
                }
            }
            // The event label depends on whether appSubject is 1. The size is sent in whole
            // decimal megabytes, cut down, so 2,500,000 becomes 2.
            ClickStreamLogger.logEventWithValue(
                    (1 == appSubject) ? getString(R.string.action_CleanWechatData) : getString(R.string.action_CleanQQData),
                    (int) (adapter.sumSelectedSize() / (1000l * 1000l)));
            // Paths are matched against the DATA column of the external images content URI.
            StorageUtils.deleteMediaStoreFiles(AppContextHolder.getAppContext(), deleteFileList, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA);

            // The view-model delete is requested after the MediaStore removal, with a null second
            // argument.
            if (categoryInfoSet != null) {
                List<CategoryInfo> categoryInfos = new ArrayList<>();
                categoryInfos.addAll(categoryInfoSet.categorySet);
                viewModel.deleteCategories(categoryInfos, null, categoryListener);
            } else {
                viewModel.deleteCategory(categoryInfo, null, categoryListener);
            }
            MediaFileUtils.notifyFilesDeleted(context);
        }

        @Override
        public void onDeleteComplete() {
            SemLog.d(TAG, "onDeleteCompleted");
        }

        @Override
        public void onCancelled() {

        }
    };

    @Override
    public void onAttach(Context context) {
        SemLog.i(TAG, "onAttach");
        super.onAttach(context);
        this.context = context;
        appSubject = getActivity().getIntent().getIntExtra(
                "app_subject", -1);
        normalCategorySubject = getActivity().getIntent().getStringExtra(
                "normal_category_subject");
        categoryInfo = getActivity().getIntent().getParcelableExtra("open_info");
        categoryInfoSet = getActivity().getIntent().getParcelableExtra("key_category_info_set");

        if (1 == appSubject) {
            intentMode = 0;
        } else if (2 == appSubject) {
            intentMode = 1;
        }
        if (categoryInfoSet != null) {
            displayMode = MediaFileUtils.getDisplayMode(categoryInfoSet, intentMode);

            // In set mode each category gets an empty list and an id entry, so later splitting by
            // index finds a list for every member.
            for (CategoryInfo info : (Set<CategoryInfo>) categoryInfoSet.categorySet) {
                List<TrashInfo> trashInfos = new ArrayList<>();
                trashByCategoryId.put(info.a, trashInfos);
                categoryInfoById.put(info.a, info);
            }

        } else {
            displayMode = MediaFileUtils.getDisplayMode(categoryInfo, intentMode);
        }

        SemLog.i(TAG, " displayMode: " + displayMode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the layout manager is rebuilt, so the column count follows the new configuration;
        // the adapter and its data stay.
        super.onConfigurationChanged(newConfig);
        setupLayoutManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Clears the shared ThumbnailLoader cache when this fragment is destroyed.
        ThumbnailLoader.getInstance().clearCache();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Cancels a pending confirmation task and drops the reference; the next delete creates a
        // new one.
        if (deleteDialog != null) {
            deleteDialog.cancel();
            deleteDialog = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs the screen flow, then queries again, so each return to the screen refreshes the
        // list. viewModel is null only if observeViewModel has not assigned one.
        if (!TextUtils.isEmpty(pageId)) {

            SaLogger.insertScreenFlowLog(pageId);
        }
        if (viewModel != null) {
            syncSelectionToViewModel();
        }
    }

    public static ImFileDetailFragment newInstance() {
        return new ImFileDetailFragment();
    }

}
