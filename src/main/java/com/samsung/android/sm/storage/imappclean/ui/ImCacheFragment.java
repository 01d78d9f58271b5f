/*
 * Shows the items of one app subject, read from the activity intent, and keeps a local mirror of
 * the view model's item list in step with its LiveData. Each update recomputes the selection count
 * and size and then refreshes the delete button and title. Checkbox and select-all clicks only
 * change selection in the view model and call refreshItems, so the screen redraws through the
 * LiveData round trip rather than from local edits. Confirming the delete dialog snapshots the
 * items into deleteList and runs a StorageDeleteFileTask. Its listener issues one deleteCategory
 * per qualifying entry and sets pendingDeleteCount, which onSelectionChanged counts down to close
 * the progress dialog.
 */
package com.samsung.android.sm.storage.imappclean.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.storage.imappclean.data.CategoryInfoSet;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.soltatix.ImDataViewModel;
import app.logging4.SaLogger;
import app.logging2.ClickStreamLogger;
import app.category.item.DeleteListener;
import app.category.item.ProgressDialogHelper;
import app.category.item.StorageDeleteFileTask;
import thumbnail.MediaFileUtils;
import app.util5.FileSizeFormatter;
import app.util5.StorageUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ImCacheFragment extends ImBaseFragment {
    private static final String TAG = "ImCacheFragment";

    public static ImCacheFragment newInstance() {
        return new ImCacheFragment();
    }

    public AppCacheAdapter adapter;
    public RoundedCornerRecyclerView recyclerView;
    /**
     * Mirror of the latest LiveData list; the same list object is handed to the adapter, so it is
     * cleared and refilled in place rather than replaced.
     */
    public List items;
    public int itemCount;
    /**
     * Counts entries whose f equals their e, recomputed on every item update.
     */
    public int selectedCount;
    public long selectedSize;
    /**
     * Read from the "app_subject" extra with default -1; 1 selects one set of log strings and
     * every other value selects the other set.
     */
    public int appSubject;
    public Context context;
    public ImDataViewModel cleanViewModel;
    /**
     * When true, deleteFiles selects and deletes every entry in deleteList instead of only those
     * whose f equals e.
     */
    public boolean deleting;
    public StorageDeleteFileTask pendingTask;
    public View view;
    public List deleteList;
    /**
     * Number of deleteCategory calls issued by deleteFiles; reaching zero in onSelectionChanged
     * closes the progress dialog.
     */
    public int pendingDeleteCount;

    /**
     * Passed to StorageDeleteFileTask, which drives the deleteFiles and onDeleteComplete
     * callbacks.
     */
    public DeleteListener deleteListener = new DeleteListener() {
        @Override
        public void deleteFiles() {
            SemLog.d(TAG, "onDelete");
            // Reset before the null check so a count from an earlier run can never leak into this
            // one.
            pendingDeleteCount = 0;
            if (deleteList == null) {
                return;
            }
            long deleteSize = 0;
            for (CategoryInfo info : (List<CategoryInfo>) deleteList) {
                deleteSize += info.e;
                // This filter must match the one in the second loop below, or the countdown never
                // reaches zero. Example: a qualifying CategoryInfoSet with 3 members plus one
                // qualifying plain entry gives 4.
                if (deleting || info.e == info.f) {
                    if (info instanceof CategoryInfoSet) {
                        pendingDeleteCount += ((CategoryInfoSet) info).categorySet.size();
                    } else {
                        pendingDeleteCount += 1;
                    }
                }
            }
            SemLog.i(TAG, "delete count: " + pendingDeleteCount);

            StringBuilder eventLog = new StringBuilder();
            long totalSize = StorageUtils.getTotalStorageCapacity();
            long actualUsedSize = StorageUtils.getExternalAvailableBytes();
            // deleteSize sums e over every entry in deleteList, whether or not it qualifies; when
            // not deleting, the selection size is logged instead.
            eventLog.append("deleteSize:").append(FileSizeFormatter.formatFileSize(context, deleting ? deleteSize : selectedSize));
            eventLog.append(",deviceUsedSize:").append(actualUsedSize - totalSize);
            eventLog.append(",deviceTotalSize:").append(actualUsedSize);

            if (1 == appSubject) {
                SaLogger.insertEventLog(context.getString(R.string.screen_WechatCleanCache), context.getString(R.string.event_WechatCleanCacheDelete), selectedCount, eventLog.toString());
                // Integer division before the int cast, so 2,500,000 logs as 2 and anything under
                // 1,000,000 logs as 0.
                ClickStreamLogger.logEventWithValue(getString(R.string.action_CleanWechatData), (int)(deleteSize / 1000000));
            } else {
                SaLogger.insertEventLog(context.getString(R.string.screen_QQCleanCache), context.getString(R.string.event_QQCleanCacheDelete), selectedCount, eventLog.toString());
                ClickStreamLogger.logEventWithValue(getString(R.string.action_CleanQQData), (int)(deleteSize / 1000000));
            }

            for (CategoryInfo info : (List<CategoryInfo>)deleteList) {
                if (deleting || info.f == info.e) {
                    if (info instanceof CategoryInfoSet) {
                        for (CategoryInfo infoItem : (HashSet<CategoryInfo>) ((CategoryInfoSet)info).categorySet) {
                            // When deleting everything, each member is marked selected before its
                            // delete is issued.
                            if (deleting) {
                                cleanViewModel.selectCategory(infoItem, null, true);
                            }
                            cleanViewModel.deleteCategory(infoItem, null, categoryListener);
                        }
                    } else {
                        if (deleting) {
                            cleanViewModel.selectCategory(info, null, true);
                        }
                        cleanViewModel.deleteCategory(info, null, categoryListener);
                    }
                }
            }
            // Runs once, after all deletes have been issued.
            MediaFileUtils.refreshMedia(context);
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public void onDeleteComplete() {
            SemLog.d(TAG, "onDeleteCompleted");
            // Clears the delete-all mode so later runs filter by selection again.
            setDeleting(false);
        }
    };

    @Override
    public void setBottomNav(BottomNavigationView bottomNav) {
        super.setBottomNav(bottomNav);
        // Rebuilds the bottom menu each time a navigation view is supplied.
        setupBottomMenu();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Fresh lists on each attach; the subject is read here so it is known before onCreateView
        // builds the adapter and picks the view model.
        this.items = new ArrayList();
        this.deleteList = new ArrayList();
        this.setDeleting(false);
        appSubject = getActivity().getIntent().getIntExtra("app_subject", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.im_app_cache_fragment, container, false);
        // The adapter must exist before observing, because onItemsChanged calls adapter.setItems
        // without a null check.
        initRecyclerView();
        observeItems();
        return view;
    }

    @Override
    public void onPause() {
        if (pendingTask != null) {
            // Cancelling on pause stops a queued delete from running after the screen is left.
            pendingTask.cancel();
            pendingTask = null;
        }
        super.onPause();
    }

    @Override
    public boolean isAllChecked() {
        // An empty list counts as not all checked, even though 0 equals 0.
        return (selectedCount != 0) && (selectedCount == itemCount);
    }

    public final void initRecyclerView() {
        // Sets up the toolbar first so selectAllBox exists before the list is built.
        setupActionBar();
        recyclerView = view.findViewById(R.id.appclean_cache_recyclerview);
        recyclerView.setRoundedCorners(15);
        adapter = new AppCacheAdapter(context, appSubject, new AppCacheAdapter.AppCacheListener() {
            @Override
            public void onItemClick(CategoryInfo categoryInfo) {
                // Entries with a = -200 do not open a detail screen.
                if (categoryInfo.a != -200) {
                    Intent intent = new Intent(context, ImFileDetailActivity.class);
                    intent.putExtra("app_subject", appSubject);
                    intent.putExtra("normal_category_subject", categoryInfo.c);
                    intent.putExtra("open_info", categoryInfo);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onCheckChanged(CategoryInfo categoryInfo, boolean isChecked) {
                // A set toggles each member individually; the set's own state is derived again in
                // recalculateSelection.
                if (categoryInfo instanceof CategoryInfoSet) {
                    for (CategoryInfo item : (HashSet<CategoryInfo>) ((CategoryInfoSet) categoryInfo).categorySet) {
                        cleanViewModel.selectCategory(item, null, isChecked);
                    }
                } else {
                    cleanViewModel.selectCategory(categoryInfo, null, isChecked);
                }
                // The new selection reaches the UI only through the LiveData update that follows
                // this call.
                cleanViewModel.refreshItems();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // vendor-only RecyclerView call (k3) dropped
    }

    public final void observeItems() {
        // If no view model exists for the subject, nothing is observed and cleanViewModel stays
        // null, which onResume guards against.
        cleanViewModel = getSubjectModel(appSubject);
        if (cleanViewModel == null) {
            return;
        }
        cleanViewModel.getItemListLiveData().observe(getViewLifecycleOwner(), new Observer<List>() {
            @Override
            public void onChanged(List entities) {
                SemLog.i(TAG, "subscriber onChanged entities = " + entities);
                onItemsChanged(entities);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (1 == appSubject) {
            SaLogger.insertScreenFlowLog(context.getString(R.string.screen_WechatCleanCache));
        } else {
            SaLogger.insertScreenFlowLog(context.getString(R.string.screen_QQCleanCache));
        }
        if (cleanViewModel != null) {
            cleanViewModel.refreshItems();
        }
    }

    public void onItemsChanged(List entities) {
        if (entities != null) {
            items.clear();
            items.addAll(entities);
        } else {
            items.clear();
        }

        // A null or empty list finishes the hosting activity, for example after the last entry is
        // deleted.
        if (items.size() == 0) {
            getActivity().finish();
            return;
        }

        itemCount = items.size();
        adapter.setItems(items);
        recalculateSelection();
        setDeleteEnabled(selectedCount > 0);
        updateDeleteTitle(isAllChecked());
    }

    public final void recalculateSelection() {
        selectedCount = 0;
        selectedSize = 0;
        for (CategoryInfo info : (List<CategoryInfo>) items) {
            if (info instanceof CategoryInfoSet) {
                ((CategoryInfoSet) info).recomputeF();
            }
            long selectableSize = info.f;
            // Example: three entries where two have f equal to e with sizes 10 and 20 give
            // selectedCount 2 and selectedSize 30.
            if (selectableSize == info.e) {
                selectedCount++;
                selectedSize += selectableSize;
            }
        }
        updateSelectionInfo(selectedSize, selectedCount);
    }

    public final void setupActionBar() {
        setupToolbar(R.layout.app_clean_action_bar);
        if (selectAllBox != null) {
            selectAllBox.setOnClickListener(view -> onSelectAllClicked(view));
        }
    }

    private void onSelectAllClicked(View view) {
        if (view.getId() == R.id.cbSelectAll) {
            if (1 == appSubject) {
                SaLogger.insertEventLog(context.getString(R.string.screen_WechatCleanCache), context.getString(R.string.event_WechatCleanCacheSelectAll));
            } else {
                SaLogger.insertEventLog(context.getString(R.string.screen_QQCleanCache), context.getString(R.string.event_QQCleanCacheSelectAll));
            }
            for (CategoryInfo info : (List<CategoryInfo>) items) {
                if (info instanceof CategoryInfoSet) {
                    for (CategoryInfo infoItem : (HashSet<CategoryInfo>) ((CategoryInfoSet)info).categorySet) {
                        // The target state comes from the counts of the last onItemsChanged: when
                        // every entry is selected it clears all, otherwise it selects all.
                        cleanViewModel.selectCategory(infoItem, null, !(itemCount == selectedCount));
                    }
                } else {
                    cleanViewModel.selectCategory(info, null, !(itemCount == selectedCount));
                }
            }
            cleanViewModel.refreshItems();
        }
    }

    @Override
    public void onSelectionChanged() {
        pendingDeleteCount--;
        SemLog.i(TAG, "onFinish:  delete count:" + pendingDeleteCount);
        // Dismisses only at exactly zero, then reloads the items so the deleted entries drop out.
        if (pendingDeleteCount == 0) {
            ProgressDialogHelper.dismiss();
            cleanViewModel.refreshItems();
        }
    }

    public final void setDeleting(boolean deleting) {
        this.deleting = deleting;
    }

    @Override
    public void onDeleteSelected() {
        showDeleteDialog(selectedCount);
    }

    public final void showDeleteDialog(int itemCount) {
        SemLog.secD(TAG, "showCleanCacheDialog");
        String message;
        // Zero or one selected entries use the single-item message; two or more use the counted
        // one.
        if (itemCount > 1)
            message = context.getString(R.string.app_clean_cache_pd_items_will_be_deleted, itemCount);
        else
            message = context.getString(R.string.app_clean_cache_one_item_will_be_deleted);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.app_clean_cache_title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.delete,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        deleteList.clear();
                        // Every item is copied, not only the selected ones; deleteFiles later
                        // filters by selection unless deleting is set.
                        deleteList.addAll(items);
                        // The task receives the subject's directories from getDeleteDirs and
                        // reports back through deleteListener.
                        pendingTask = new StorageDeleteFileTask(context, deleteListener, MediaFileUtils.getDeleteDirs(appSubject));
                        pendingTask.execute();
                    }
                });
        alertDialog.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }
}
