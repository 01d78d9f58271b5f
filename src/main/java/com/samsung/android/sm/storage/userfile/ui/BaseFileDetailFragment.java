/*
 * Lists one category of user files from a content loader and deletes the selected ones. In
 * onCreate the list manager, view model and cursor mapper are built in that order, and initViews
 * later reads the view model's title, so the view model must exist before the view is created.
 * Each loaded cursor is mapped to items on a TaskRunner thread, then handed back to the UI thread,
 * where the list manager and action bar are updated and any saved selection is reapplied. A media
 * scanner broadcast receiver, registered from onStart until onStop, reacts to scans that finish
 * while a dialog is open. Subclasses supply the mapper, view model, action title and content URI.
 */
package com.samsung.android.sm.storage.userfile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.context.AppContextHolder;
import app.category.item.BaseFileItem;
import app.category.item.DeleteListener;
import app.category.item.StorageDeleteFileTask;
import app.logging2.ClickStreamLogger;
import filelist.FileListAdapter;
import app.userfile.ui.ListBehavior;
import app.userfile.ui.ToDoubleAdapter;
import app.files2.CursorMapper;
import app.files2.MediaItem;
import app.logging4.SaLogger;
import app.storage.viewmodel.FileListViewModel;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.common.view.AbsUserFileFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

import app.util5.StorageUtils;
import app.util5.TaskRunner;

public abstract class BaseFileDetailFragment extends AbsUserFileFragment implements SimpleDialogFragment.DialogActionListener, DeleteListener {
    public FileListAdapter fileListAdapter;
    public BroadcastReceiver mediaStoreReceiver;
    public FileListViewModel viewModel;
    public Context context;
    public int fileType = -1;
    public ListBehavior listManager;
    public CursorMapper cursorProcessor;
    public String analyticsKey;
    public int selectedCount = 0;
    public boolean deleteFailed;
    /**
     * Set by the media scan receiver when a scan finishes while a dialog shows with a selection;
     * onResume then calls onDeleteClicked and clears it.
     */
    public boolean pendingRefresh = false;
    public StorageDeleteFileTask pendingOperation;
    public View rootView;
    /**
     * Set by deleteFiles so that the next scanner-finished broadcast is ignored, once.
     */
    public boolean skipNextMediaScan = false;
    public boolean sdCardMode;

    /**
     * Runs on a TaskRunner thread, so mapping the whole cursor stays off the UI thread and only
     * the finished list is posted back.
     */
    private void handleCursor(Cursor cursor) {
        List<BaseFileItem> processed = cursorProcessor.mapCursor(cursor);
        postResultsToUi(processed);
    }

    /**
     * Runs on the UI thread. A selection restored from saved state is reapplied only once the
     * adapter holds items, and is then cleared so later reloads do not apply it again; while the
     * adapter is still empty the selection is kept for the next load.
     */
    private void applyResultsOnUi(List<BaseFileItem> items) {
        listManager.onDataLoaded(items, fileType);
        updateActionBar(items.isEmpty());

        if (selectedItems != null && !selectedItems.isEmpty()) {
            Log.i("TAG-SMART: UserFileDetailFragment", "update SelectedList");
            if (!fileListAdapter.getItems().isEmpty()) {
                fileListAdapter.restoreSelection(selectedItems);
                selectedItems.clear();
            }
            listManager.runRefresh();
        }
    }

    @Override
    public void deleteFiles() {
        skipNextMediaScan = true;
        List<BaseFileItem> items = fileListAdapter.getItems();
        String actionTitle = getActionTitle();
        deleteMediaFiles(items, getContentUri());

        double totalSize = items.stream()
                .filter(BaseFileItem::isSelected)
                .mapToDouble(new ToDoubleAdapter()).sum();

        ClickStreamLogger.logEventWithValue(actionTitle, (int) Math.round(totalSize / 1000000.0));
    }

    // called when delete operation completes
    @Override
    public void onDeleteComplete() {
        SemLog.d("TAG-SMART: UserFileDetailFragment", "onDeleteCompleted");
        // Removes the selected rows and shows a toast if deleteFailed was set during this run.
        fileListAdapter.removeSelectedItems();

        if(deleteFailed) {
            Toast.makeText(context, R.string.cache_delete_failed, Toast.LENGTH_LONG).show();
        }

        updateActionBar(fileListAdapter.getItems().isEmpty());
        // The list manager gets a copy of the remaining items rather than the adapter's own list.
        listManager.onDataLoaded(new ArrayList<>(fileListAdapter.getItems()), fileType);
        refreshAdapter();
    }

    @Override
    public int getItemType() {
        return fileType;
    }
    public abstract CursorMapper createCursorProcessor();
    public abstract FileListViewModel createViewModel();
    public abstract String getActionTitle();
    public abstract Uri getContentUri();

    /**
     * Needs viewModel and listManager from onCreate and an AppCompatActivity host with a support
     * action bar. The bar is switched to a custom view with no title, home arrow or elevation
     * before the list manager installs its own bar into app_bar, and onLoadStarted is reported
     * with no data until the first cursor result arrives.
     */
    public void initViews(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_file_detail_view, parent, false);
        rootView = view;
        this.fileType = getArguments().getInt("user_file_type");
        fileListAdapter = new FileListAdapter(context);
        fileListAdapter.setSelectionEnabled(true);
        listManager.setPageId(viewModel.getTitle());
        listManager.attachAdapter(fileListAdapter);
        listManager.setRootView(view);
        final AppCompatActivity aca = (AppCompatActivity) getActivity();
        final ActionBar ab = aca.getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setElevation(0);
        listManager.initActionBar(getActivity().findViewById(R.id.app_bar), viewModel.getSubtitle());
        listManager.onLoadStarted(null, fileType);
    }

    @Override
    public SimpleDialogFragment.DialogActionListener getDialogListener() {
        return this;
    }

    /**
     * Collects the names of the selected items, walking from the end of the list and skipping null
     * names, and passes them with the content URI and the "_data" column name to StorageUtils.
     * deleteFailed is reset at the start of every call.
     */
    public final void deleteMediaFiles(List<BaseFileItem> items, Uri uri) {
        List<String> selectedPaths = new ArrayList<>();
        deleteFailed = false;

        // loop selected
        for (int i = items.size() - 1; i >= 0; --i) {
            final MediaItem item = (MediaItem) items.get(i);
            if (item.isSelected()) {
                String key = item.getName();
                if (key != null) {
                    selectedPaths.add(key);
                }
            }
        }

        StorageUtils.deleteMediaStoreFiles(AppContextHolder.getAppContext(), selectedPaths, uri, "_data");
    }

    // register receiver to media store
    public final void registerMediaScanReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addDataScheme("file");
        // The receiver is built and registered only when none is held, so a second call before
        // unregisterMediaScanReceiver does not register it twice.
        if (mediaStoreReceiver == null) {
            mediaStoreReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    SemLog.secV("TAG-SMART: UserFileDetailFragment", "onReceive of mMediaStoreReceiver. Action is : " + action);
                    if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                        // The first scan after deleteFiles is consumed here and nothing else is
                        // done for it.
                        if (skipNextMediaScan) {
                            skipNextMediaScan = false;
                            return;
                        }
                        if (fileListAdapter.hasItems()) {
                            // Only while a dialog is open: the current selection count is stored,
                            // pendingRefresh records whether anything was selected, and the dialog
                            // is dismissed, leaving onResume to act on pendingRefresh.
                            if (isDialogShowing()) {
                                selectedCount = fileListAdapter.getSelectedCount();
                                if (selectedCount != 0) {
                                    pendingRefresh = true;
                                } else {
                                    pendingRefresh = false;
                                }
                                dismissDialogIfShowing();
                            }
                        }
                    }
                }
            };
            context.registerReceiver(mediaStoreReceiver, filter);
        }
    }

    public void refreshAdapter() {
        listManager.runRefresh();
    }

    public final void initListManager() {
        listManager = new ListBehavior(context);
        listManager.setFragment(this);
    }

    /**
     * If the subclass returns null, no loader is observed and analyticsKey stays unset.
     */
    public final void observeViewModel() {
        viewModel = createViewModel();
        if (viewModel != null) {
            analyticsKey = viewModel.getTitle();
            viewModel.getLoader().observe(this, this::onCursorChanged);
        }
    }

    /**
     * Null or closed cursors are ignored; mapping runs on a TaskRunner thread.
     */
    public void onCursorChanged(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            TaskRunner.getInstance().execute(() -> handleCursor(cursor));
        }
    }

    public void postResultsToUi(final List<BaseFileItem> items) {
        // Ensure that the activity and the Fragment are still attached
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> applyResultsOnUi(items));
        }
    }

    /**
     * The catch turns a failed unregister into a logged warning, and clearing the field lets the
     * next onStart register a new receiver.
     */
    public final void unregisterMediaScanReceiver() {
        try {
            if (mediaStoreReceiver != null) {
                context.unregisterReceiver(mediaStoreReceiver);
                mediaStoreReceiver = null;
            }
        } catch (Exception e) {
            SemLog.w("TAG-SMART: UserFileDetailFragment", "Media Store Receiver not registered", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sdCardMode is read before observeViewModel because a subclass's createViewModel may use
        // it, as DocumentsDetailFragment does.
        if (getActivity().getIntent() != null) {
            sdCardMode = getActivity().getIntent().getBooleanExtra("sdCard_mode", false);
        }
        context = getContext();
        initListManager();
        observeViewModel();
        cursorProcessor = createCursorProcessor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);

        // Restore selected list
        if (savedInstanceState != null) {
            // On recreation the selection comes from the view model, where onSaveInstanceState
            // stored the selected keys; applyResultsOnUi reapplies it once data loads.
            selectedItems = viewModel.restoreState();
            Log.i("TAG-SMART: UserFileDetailFragment", "getSelectedList " + selectedItems.size());
        }

        initViews(parent);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (fileListAdapter != null) {
            fileListAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // An unfinished delete task is cancelled when the screen leaves the foreground and the
        // reference dropped, so the next onCleanConfirmed starts a new one.
        if (pendingOperation != null) {
            pendingOperation.cancel();
            pendingOperation = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        fileListAdapter.resumeSelection();

        // Reloaded on every resume, not only after recreation.
        selectedItems = viewModel.restoreState();

        // A selection left by a dismissed dialog brings the delete action back; the flag is
        // cleared either way.
        if (pendingRefresh) {
            onDeleteClicked();
        }
        pendingRefresh = false;
        SaLogger.insertScreenFlowLog(analyticsKey);
        // In SD card mode the screen closes when the card is no longer mounted.
        if (sdCardMode) {
            boolean mounted = StorageUtils.isSdCardMounted(context);
            if (!mounted) {
                SemLog.d("TAG-SMART: UserFileDetailFragment", "SD card is removed");
                getActivity().finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fileListAdapter != null && viewModel != null) {
            viewModel.saveState(fileListAdapter.getSelectedKeys());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerMediaScanReceiver();
    }

    @Override
    public void onStop() {
        unregisterMediaScanReceiver();
        super.onStop();
    }

    @Override
    public int getSelectedCount() {
        return fileListAdapter.getSelectedCount();
    }

    @Override
    public void onNeutralClick(int neutralBtnId, PkgUid pkg) {
        SemLog.secV("TAG-SMART: UserFileDetailFragment", "onNeutralClick()");
    }

    @Override
    public void onCancelled() { }

    @Override
    public void prepareContentView() {
        listManager.refreshSelection();
    }

    @Override
    public void onCleanConfirmed(int id, PkgUid pkg) {
        // selectedCount is the value last stored by the media scan receiver, not the adapter's
        // current count.
        int deleteCount = selectedCount;
        // This fragment is passed to the task as its DeleteListener, and the task is kept so
        // onPause can cancel it.
        pendingOperation = new StorageDeleteFileTask(context, this, id);
        pendingOperation.execute();
        SaLogger.insertEventLog(analyticsKey, listManager.getOptionLabel(2), deleteCount);
    }
}
