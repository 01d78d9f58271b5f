/*
 * Lists one kind of user file (type 2, 3 or 4 from the "user_file_type" argument) as a selectable
 * list and deletes the selected entries. onCreate builds the OpenOptions, then the presenter, the
 * view model and the item reader, in an order where each step reads what the one before it set.
 * The view model's data source hands a Cursor to queryFiles, which reads items on a TaskRunner
 * thread and posts them to the UI thread for display. Deleting runs from the bottom menu through
 * the confirmation dialog into a DeleteTask that calls back into this fragment, while a media-scan
 * receiver, live between onStart and onStop, prunes files that have disappeared.
 */
package com.samsung.android.sm.storage.userfiledetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.storage.list.FileListBehavior;
import app.storage.list.UserFileAdapter;
import app.logging4.SaLogger;
import app.media.DocumentLoader;
import app.media.FileItemReader;
import app.media.ItemReader;
import app.media.MediaItem;
import app.media.MusicLoader;
import app.media.OpenOptions;
import app.media.VideoLoader;
import app.storage.DeleteCallback;
import app.storage.DeleteTask;
import app.storage.MediaFileTypes;
import app.context.AppContextHolder;
import app.util3.StorageStats2;
import app.util3.TaskRunner;
import app.storage.detail.AudioStorageViewModel;
import app.storage.detail.BooleanStorageViewModelFactory;
import app.storage.detail.DocumentStorageViewModel;
import app.storage.detail.KeyedStorageViewModelFactory;
import app.storage.detail.StorageViewModel;
import viewmodel.VideoStorageViewModel;

import java.util.ArrayList;
import java.util.List;

public class UserFileDetailFragment extends AbsUserFileFragment implements SimpleDialogFragment.DialogResultListener, DeleteCallback {
    private static final String TAG = "TAG-SMART: UserFileDetailFragment";

    private String screenId;

    /**
     * Cleared to false at the start of each MediaStore cleanup and read in onDeleteCompleted to
     * decide whether to show the failure toast.
     */
    private boolean deleteFailed;
    private StorageViewModel mViewModel;

    /**
     * Holds -1 until createViewModel or initView reads the argument, so createFileHelper must not
     * run before createViewModel.
     */
    private int userFileType = -1;
    private DeleteTask deleteTask;
    private Context mContext;
    private View mContentView;

    FileListBehavior presenter;
    private int selectedCount = 0;

    /**
     * Set when a media scan closes the dialog while items are still selected, so onResume can
     * reopen it with the new count.
     */
    private boolean bReadyRemove = false;
    /**
     * Lets the receiver skip exactly one scan-finished broadcast, the one expected after this
     * fragment edits MediaStore itself.
     */
    private boolean ignoreMediaScan = false;
    private BroadcastReceiver mMediaStoreReceiver;

    private BottomNavigationView bottomNavigation;

    private UserFileAdapter mAdapter;

    private OpenOptions storageInfo;
    private ItemReader mFileHelper;
    private SimpleDialogFragment deleteDialog;

    /**
     * Reads userFileType and, for type 3, the view model keyword, so it needs createViewModel to
     * have run first. Audio uses MusicLoader only when the keyword is exactly "other" and
     * FileItemReader otherwise; any type other than 2, 3 or 4 yields null.
     */
    private ItemReader createFileHelper() {
        ItemReader helper = null;
        switch (userFileType) {
            case 2:
                helper = new VideoLoader(mContext);
                break;
            case 3:
                if ("other".equals(mViewModel.getKeyword())) {
                    helper = new MusicLoader(mContext);
                } else {
                    helper = new FileItemReader(mContext);
                }
                break;
            case 4:
                helper = new DocumentLoader(mContext);
                break;
        }
        return helper;
    }

    /**
     * Providers are scoped to this fragment, so the same view model comes back after recreation
     * and keeps the saved selection. Video and audio are keyed by the "package_name" argument,
     * while documents are keyed by storageInfo.isEnabled(), which is why storageInfo must be set
     * first. Any other type returns null.
     */
    private StorageViewModel createViewModel() {
        userFileType = getArguments().getInt("user_file_type");
        String filterKey = getArguments().getString("package_name");
        SemLog.d(TAG, "getViewModel type : " + userFileType + ", package name : " + filterKey);

        switch (userFileType) {
            case 2:
                KeyedStorageViewModelFactory video = new KeyedStorageViewModelFactory(getActivity().getApplication(), filterKey);
                return new ViewModelProvider(this, video).get(VideoStorageViewModel.class);
            case 3:
                KeyedStorageViewModelFactory audio = new KeyedStorageViewModelFactory(getActivity().getApplication(), filterKey);
                return new ViewModelProvider(this, audio).get(AudioStorageViewModel.class);
            case 4:
                BooleanStorageViewModelFactory doc = new BooleanStorageViewModelFactory(getActivity().getApplication(), storageInfo.isEnabled());
                return new ViewModelProvider(this, doc).get(DocumentStorageViewModel.class);
            default:
                return null;
        }
    }

    private void initView(ViewGroup container) {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.user_file_detail_view, container, false);

        userFileType = getArguments().getInt("user_file_type");

        mAdapter = new UserFileAdapter(mContext, storageInfo);
        mAdapter.setSelectable(true);

        // The view model title becomes the presenter's log key, so mViewModel must be non-null
        // here.
        presenter.setLogKey(mViewModel.getTitle());
        presenter.attachAdapter(mAdapter);
        presenter.bindViews(mContentView, bottomNavigation);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setElevation(0);

        presenter.initActionBar(getActivity().findViewById(R.id.app_bar));
        presenter.showLoading(null, userFileType);
    }

    private void initPresenter() {
        Context ctx = mContext;
        presenter = new FileListBehavior(ctx);
        presenter.setFragment(this);
    }

    private void initViewModel() {
        // With a null view model nothing is observed and screenId stays null for the screen log in
        // onResume.
        mViewModel = createViewModel();
        if (mViewModel != null) {
            screenId = mViewModel.getTitle();
            mViewModel.getDataSource().i(this, this::queryFiles);
        }
    }

    /**
     * filePaths is filled in onCreateView after recreation. The selection is restored once and
     * then cleared so that later refreshes of the data do not bring back the old selection.
     */
    private void refreshList(List<MediaItem> fileItems) {
        presenter.showList(fileItems, userFileType);
        if (filePaths != null && !filePaths.isEmpty()) {
            Log.i(TAG, "update SelectedList");
            mAdapter.restoreSelection(filePaths);
            filePaths.clear();
            presenter.runUpdate();
        }
    }

    private void loadFilesFromCursor(Cursor cursor) {
        List<MediaItem> fileItems = mFileHelper.readItems(cursor);
        // Reading runs on a worker thread; the list is posted to the UI only if the activity is
        // still present and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> refreshList(fileItems));
        }
    }

    private void queryFiles(Cursor cursor) {
        // A null or already closed cursor is ignored, leaving the current list in place.
        if (cursor == null || cursor.isClosed()) return;

        TaskRunner.getInstance().execute(() -> loadFilesFromCursor(cursor));
    }

    private void updateMediaStore(List<MediaItem> allItems, Uri uri) {
        ArrayList<String> paths = new ArrayList<>();
        deleteFailed = false;
        // Walking backwards puts the paths in reverse list order: with items a (selected), b, c
        // (selected) the paths are [c, a].
        for (int i = allItems.size() - 1; i >= 0; i--) {
            MediaItem item = allItems.get(i);
            if (item.isSelected()) {
                String path = item.getPath();
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        // Selected paths are matched against the "_data" column under the given content URI.
        StorageStats2.removeFromMediaStore(AppContextHolder.getAppContext(), paths, uri, "_data");
    }

    private void registerMediaReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
        // With a data scheme set, the filter only matches broadcasts whose data uses the file
        // scheme.
        filter.addDataScheme("file");
        // Only one receiver is created and registered; a second onStart without onStop leaves the
        // existing one in place.
        if (mMediaStoreReceiver == null) {
            mMediaStoreReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    SemLog.secV(TAG, "onReceive of mMediaStoreReceiver. Action is : " + action);
                    if (action.equals("android.intent.action.MEDIA_SCANNER_FINISHED")) {
                        // Set by onCleanupRequested(); skips one scan-finished broadcast
                        if (ignoreMediaScan) {
                            ignoreMediaScan = false;
                            return;
                        }
                        // The dialog is closed only when missing files were removed while it was
                        // open. If a selection remains, bReadyRemove makes onResume reopen it with
                        // the reduced count.
                        if (mAdapter.removeMissingFiles() && isDialogShowing()) {
                            selectedCount = mAdapter.getSelectedCount();
                            if (selectedCount == 0) {
                                dismissDialog();
                            } else {
                                dismissDialog();
                                bReadyRemove = true;
                            }
                        }
                    }
                }
            };
            mContext.registerReceiver(mMediaStoreReceiver, filter);
        }
    }

    private void unregisterMediaReceiver() {
        try {
            if (mMediaStoreReceiver != null) {
                mContext.unregisterReceiver(mMediaStoreReceiver);
                // Clearing the field lets the next onStart register a fresh receiver.
                mMediaStoreReceiver = null;
            }
        } catch (Exception e) {
            // An exception from unregistering is logged and otherwise ignored.
            SemLog.w(TAG, "Media Store Receiver not registered", e);
        }
    }

    @Override
    public void setupBottomMenu(BottomNavigationView bnv) {
        // This reference is later passed to presenter.bindViews in initView.
        bottomNavigation = bnv;
        bnv.e(R.menu.menu_userfile);
        bottomNavigation.setOnNavigationItemSelectedListener(this::handleMenuItem);
    }

    private boolean handleMenuItem(MenuItem item) {
        SemLog.d(TAG, "onNavigationItemSelected");
        if (item.getItemId() == R.id.menu_delete) {
            showDeleteDialog();
        }
        // Every item counts as handled; only the delete item does anything.
        return true;
    }

    @Override
    public void showDeleteDialog() {
        // One selected item uses the single-file text; with three selected the multiple-file text
        // is formatted with 3. With zero selected the dialog is built and given to the presenter
        // but is not shown.
        selectedCount = mAdapter.getSelectedCount();
        deleteDialog = new SimpleDialogFragment();
        presenter.setDeleteDialog(deleteDialog);
        Bundle args = new Bundle();
        args.putInt("itemType", userFileType);
        if (selectedCount > 0) {
            args.putInt("negativeResId", R.string.cancel);
            args.putInt("positiveResId", R.string.delete);
            if (selectedCount > 1) {
                args.putString("bodystr", String.format(getResources().getString(R.string.delete_multiple_file_message), selectedCount));
            } else {
                args.putString("bodystr", mContext.getResources().getString(R.string.delete_single_file_message));
            }
            deleteDialog.setArguments(args);
            deleteDialog.setResultListener(this);
            deleteDialog.show(getFragmentManager(), null);
        }
    }

    /**
     * Clears deleteDialog so that isDialogShowing turns false straight away.
     */
    public void dismissDialog() {
        if (isDialogShowing()) {
            deleteDialog.getDialog().dismiss();
            deleteDialog = null;
        }
    }

    public boolean isDialogShowing() {
        return deleteDialog != null && deleteDialog.getDialog() != null && deleteDialog.getDialog().isShowing();
    }

    @Override
    public void onDeleteConfirmed(int i, PkgUid pkgUid) {
        // Takes the count before the task starts, so the event log records how many items the user
        // confirmed.
        final int prevCount = selectedCount;
        deleteTask = new DeleteTask(mContext, this, i);
        deleteTask.execute();
        SaLogger.insertEventLog(screenId, presenter.getEventLabel(2), prevCount);
    }

    @Override
    public void onDialogDismissed() {
    }

    @Override
    public void onNeutralClick(int i, PkgUid pkgUid) {
        SemLog.secV(TAG, "onNeutralClick()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean sdCardMode = false;
        // Without an intent the screen defaults to internal storage.
        if (getActivity().getIntent() != null) {
            sdCardMode = getActivity().getIntent().getBooleanExtra("sdCard_mode", false);
        }
        storageInfo = new OpenOptions(sdCardMode);
        mContext = getContext();
        initPresenter();
        initViewModel();
        mFileHelper = createFileHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation the view model still holds the selected keys stored by
            // onSaveInstanceState, and refreshList applies them once data arrives.
            filePaths = mViewModel.getItems();
            Log.i(TAG, "getSelectedList " + filePaths.size());
        }
        initView(container);
        return mContentView;
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.onEnterSelectionMode();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the screen cancels a delete in progress; the task is not resumed later.
        if (deleteTask != null) {
            deleteTask.cancel();
            deleteTask = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.onExitSelectionMode();
        // The flag is cleared even if the dialog does not open, so it only triggers a single
        // reopen.
        if (bReadyRemove) {
            showDeleteDialog();
        }
        bReadyRemove = false;
        SaLogger.insertScreenFlowLog(screenId);
        // In SD card mode the screen closes once the card is no longer mounted.
        if (storageInfo.isEnabled() && !StorageStats2.isSdCardMounted(mContext)) {
            SemLog.d(TAG, "SD card is removed");
            getActivity().finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAdapter != null && mViewModel != null) {
            // Keeps only the selected keys; the list itself is reloaded from the data source.
            mViewModel.setItems(mAdapter.getSelectedKeys());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop so the receiver only runs while the fragment is started.
        registerMediaReceiver();
    }

    @Override
    public void onStop() {
        unregisterMediaReceiver();
        super.onStop();
    }

    @Override
    public void onCleanupRequested() {
        // Set before MediaStore is changed so that the scan this causes does not prune the adapter
        // or close the dialog.
        ignoreMediaScan = true;
        // The type comes from the item reader, not from userFileType. Any type other than 2, 3 or
        // 4 leaves MediaStore untouched, although the skip flag is still set.
        final int itemType = mFileHelper.getType();
        List<MediaItem> allItems = mAdapter.getItems();

        if (itemType == 2) {
            updateMediaStore(allItems, MediaFileTypes.videoContentUri);
        } else if (itemType == 3) {
            updateMediaStore(allItems, MediaFileTypes.audioContentUri);
        } else if (itemType == 4) {
            updateMediaStore(allItems, MediaStore.Files.getContentUri("external"));
        }
    }

    @Override
    public void onDeleteCompleted() {
        SemLog.d(TAG, "onDeleteCompleted");
        // Selected items are dropped from the adapter whether or not the delete succeeded, and a
        // failure shows a toast.
        mAdapter.removeSelectedItems();
        if (deleteFailed) {
            Toast.makeText(mContext, R.string.cache_delete_failed, Toast.LENGTH_LONG).show();
        }
        refreshPresenter();
    }

    private void refreshPresenter() {
        presenter.runUpdate();
    }

    @Override
    public void clearSelection() {
        // Hands clearing the selection to the presenter, which decides how the select-all control
        // appears.
        presenter.ensureSelectAllVisible();
    }
}
