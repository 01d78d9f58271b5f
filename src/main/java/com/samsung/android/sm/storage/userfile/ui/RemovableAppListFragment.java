/*
 * Shows installed apps that the user can select and uninstall, filtered to either all apps or
 * unused apps through a spinner. onCreate gets a StorageViewModel and observes its file list. It
 * also binds a ServiceConnector, whose connect callback starts the first load, and registers for
 * package-removed broadcasts so uninstalled apps leave the list. Each list update passes through
 * listObserver into the ListBehavior helper and the action bar, then hides the loading view.
 * Confirming the dialog runs a StorageDeleteFileTask; deleteFiles uninstalls each selected app,
 * and DeleteHandler counts the results down to close the progress dialog and report admin-policy
 * failures.
 */
package com.samsung.android.sm.storage.userfile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.adapter.UserFileDetailAdapter;
import app.util5.AppManagerUtils;
import app.userfile.ui.ListBehavior;
import app.util6.SepGlobalCompat;
import connection.ConnectionCallback;
import connection.ServiceConnector;
import app.category.item.DeleteListener;
import app.category.item.FileEntry;
import app.category.item.StorageDeleteFileTask;
import app.logging4.SaLogger;
import app.storage.viewmodel.StorageViewModel;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.common.dialog.UninstallFailAdminDialog;
import com.samsung.android.sm.common.view.AbsUserFileFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as its own dialog listener for the uninstall confirmation, as the DeleteListener for the
 * delete task, and as the spinner's selection listener.
 */
public class RemovableAppListFragment extends AbsUserFileFragment implements SimpleDialogFragment.DialogActionListener, DeleteListener, AdapterView.OnItemSelectedListener {

    public Context mContext;
    public Resources mResources;
    public View mRootView;
    /**
     * Holds the list entries and their selection flags; the selected count and items for messages
     * and deletion are read from here, and it exists only once initViews has run.
     */
    public UserFileDetailAdapter mSelectionManager;
    public Spinner mSortSpinner;
    public View mSpinnerContainer;
    public View mLoadingContainer;
    public View mBottomDividerView;
    /**
     * Receives one message per uninstall result, and is created once per fragment in onCreate.
     */
    public DeleteHandler mDeleteHandler;
    /**
     * Kept so DeleteHandler can dismiss this task's dialog when the last result arrives.
     */
    public StorageDeleteFileTask mDeleteTask;
    /**
     * Number of uninstall results still outstanding; DeleteHandler lowers it by one per message.
     */
    public int mPendingCount;
    /**
     * Set when any result in the current batch reports code -2, and read once the count reaches
     * zero.
     */
    public boolean mAdminPolicyFailed;
    public StorageViewModel mViewModel;
    public ListBehavior mToolbarHelper;
    public ServiceConnector mConnector;
    /**
     * Result of bind(); when false, onViewCreated starts the data load itself.
     */
    public boolean mIsConnected;
    public String mScreenId;
    // 0: all apps, 1: unused apps
    public int mFilterType;
    /**
     * Updates after the activity is finishing are dropped. In the all-apps filter an empty list
     * hides the spinner; the unused filter always keeps it visible so the user can switch back.
     * The loading view is hidden even when the list is null.
     */
    public Observer<List<FileEntry>> listObserver = list -> {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        SemLog.d(TAG, "subscriber onChanged");
        if (list != null) {
            if (mFilterType == 0) {
                mSpinnerContainer.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            } else {
                mSpinnerContainer.setVisibility(View.VISIBLE);
            }
            // Item type 9 matches getItemType.
            mToolbarHelper.onDataLoaded(list, 9);
            updateActionBar(list.isEmpty());
            mToolbarHelper.runRefresh();
        }
        hideLoadingView();
    };
    private static final String TAG = "AppFileFragment";

    /**
     * Leaves mFilterType at 0, so a fragment re-created through this constructor shows all apps.
     */
    public RemovableAppListFragment() {

    }

    public RemovableAppListFragment(int filterType) {
        mFilterType = filterType;
    }

    /**
     * Handles only final removals: an update sends EXTRA_REPLACING true and is skipped because the
     * app stays installed. The package name is the scheme-specific part of the data URI, so
     * "package:com.example.app" gives "com.example.app", which the view model removes under the
     * current filter.
     */
    public BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // Do nothing when user is replacing an package
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
                String packageName;
                Uri data = intent.getData();
                if (data != null) {
                    packageName = data.getSchemeSpecificPart();
                } else {
                    return;
                }
                Log.i(TAG, "onReceive of mPackageReceiver. Action is : " + action + " ,package is "
                        + packageName);
                if (!TextUtils.isEmpty(packageName)) {
                    mViewModel.removePackage(packageName, mFilterType);
                }
            }
        }
    };

    public ConnectionCallback mConnectionCallback = new ConnectionCallback() {
        // Feature set used for both connect and disconnect requests.
        public ServiceConnector.Feature[] mRequiredTypes = {ServiceConnector.Feature.USE_APP};
        @Override
        public void onDisconnected() {
            try {
                mConnector.disconnect(mRequiredTypes);
            } catch (IllegalArgumentException | IllegalStateException | RemoteException | SecurityException e) {
                SemLog.e(TAG, "Disconnection fail : " + e.getMessage());
            }
        }

        @Override
        public void onConnected() {
            try {
                mConnector.connect(mRequiredTypes);
            } catch (IllegalArgumentException | IllegalStateException | SecurityException | RemoteException e) {
                SemLog.e(TAG, "Connection fail : " + e.getMessage());
            } finally {
                // Runs in finally, so the list still loads when connect throws.
                mViewModel.setFilter(mFilterType, true);
            }
        }
    };

    @Override
    public int getSelectedCount() {
        return mSelectionManager.getSelectedCount();
    }

    @Override
    public String getSingleFileMessage() {
        // Fills the single-app message with the name of the first selected entry, or "" when
        // nothing is selected.
        return String.format(getResources().getString(R.string.uninstall_single_app_message), getFirstSelectedPackageName());
    }

    @Override
    public String getMultipleFileMessage(int count) {
        return String.format(getResources().getString(R.string.uninstall_multiple_app_message), count);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        // The ViewModel is scoped to this fragment, and the observer is tied to the fragment's
        // lifecycle rather than the view's.
        mViewModel = new ViewModelProvider(this).get(StorageViewModel.class);
        mViewModel.getFiles().observe(this, listObserver);

        mDeleteHandler = new DeleteHandler(this);

        mConnector = new ServiceConnector(mContext, mConnectionCallback);
        mIsConnected = mConnector.bind();

        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        intent.addDataScheme("package");
        mContext.registerReceiver(mPackageReceiver, intent);

        initToolbarHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mResources = getResources();
        mScreenId = mResources.getString(R.string.screenID_Storage_Apps);

        // After re-creation the selection comes back from the view model into the inherited
        // selectedItems.
        if (savedInstanceState != null && mViewModel != null) {
            selectedItems = mViewModel.restoreState();
            Log.i(TAG, "getSelectedList " + selectedItems.size());
        }

        initViews();
        return mRootView;
    }

    @Override
    public int getPositiveResId() {
        return R.string.app_uninstall;
    }

    @Override
    public void onPositiveClick(int which, PkgUid uid) {
        SemLog.secV(TAG, "onPositiveClick()");

        // Logs the uninstall option label together with the selected count before the task starts.
        SaLogger.insertEventLog(mScreenId, mToolbarHelper.getOptionLabel(2), mSelectionManager.getSelectedCount());

        // A new task is built for each confirmation, and its reference replaces the previous one
        // in mDeleteTask.
        mDeleteTask = new StorageDeleteFileTask(mContext, this, which);
        mDeleteTask.execute();
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onNeutralClick(int which, PkgUid uid) {
        SemLog.secV(TAG, "onNeutralClick()");
    }

    @Override
    public void onDestroyView() {
        // Releases the connector and unregisters the receiver that onCreate set up, before the
        // base class tears down the view.
        mConnector.release();
        mContext.unregisterReceiver(mPackageReceiver);
        super.onDestroyView();
    }

    @Override
    public SimpleDialogFragment.DialogActionListener getDialogListener() {
        return this;
    }

    @Override
    public int getItemType() {
        return 9;
    }

    @Override
    public void deleteFiles() {
        // The countdown starts at the selected count, so every selected entry must lead to exactly
        // one result message. For example, 3 selected apps need 3 callbacks before the dialog
        // closes.
        mPendingCount = mSelectionManager.getSelectedCount();
        mAdminPolicyFailed = false;
        // Iterates a snapshot of the items, so changes to the adapter list while uninstalls are
        // dispatched cannot disturb the loop.
        List<FileEntry> list = new CopyOnWriteArrayList<>(mSelectionManager.getItems());
        for (FileEntry appEntry : list) {
            if (appEntry.isSelected()) {
                // The user id comes from the entry's type id, so each app is uninstalled for the
                // user it belongs to, with results posted to mDeleteHandler.
                int userId = SepGlobalCompat.getUserIdOf(appEntry.getTypeId());
                AppManagerUtils.deletePackageAsUser(mContext, mDeleteHandler, appEntry, appEntry.getPath(), userId);
            }
        }
    }

    @Override
    public int getDeleteTitleRes() {
        return R.string.uninstall;
    }

    @Override
    public int getDeleteAllTitleRes() {
        return R.string.uninstall_all;
    }

    @Override
    public void onDeleteComplete() {
        SemLog.i(TAG, "onDeleteCompleted");
    }

    @Override
    public void prepareContentView() {
        // Lets the helper re-read the selection state when the content view is prepared.
        mToolbarHelper.refreshSelection();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If the view model already holds a list, as when only the view was re-created, it is
        // passed straight to the observer. Otherwise, if bind failed, loading starts here because
        // onConnected cannot be relied on to do it.
        if (mViewModel != null) {
            LiveData<List<FileEntry>> liveData = mViewModel.getFiles();
            if (liveData.getValue() != null) {
                listObserver.onChanged(liveData.getValue());
            } else if (!mIsConnected) {
                mViewModel.setFilter(mFilterType, true);
            }
        }
    }

    /**
     * Returns the first selected entry's name, or "" when no entry is selected.
     */
    public final String getFirstSelectedPackageName() {
        return ((List<FileEntry>) mSelectionManager.getItems()).stream()
                .filter(fileEntry -> isSelectedApp(fileEntry))
                .findFirst()
                .map(fileEntry -> packageNameOf(fileEntry))
                .orElse("");
    }

    public static boolean isSelectedApp(final FileEntry appEntry) {
        return appEntry.isSelected();
    }

    public static String packageNameOf(final FileEntry appEntry) {
        return appEntry.getName();
    }

    /**
     * Static accessors let DeleteHandler read and write fragment state through its weak reference.
     */
    public static int pendingCountOf(RemovableAppListFragment fragment) {
        return fragment.mPendingCount;
    }

    public static void setPendingCount(RemovableAppListFragment fragment, int pendingCount) {
        fragment.mPendingCount = pendingCount;
    }

    public static void setAdminPolicyFailed(RemovableAppListFragment fragment, boolean adminPolicyFailed) {
        fragment.mAdminPolicyFailed = adminPolicyFailed;
    }

    public static StorageDeleteFileTask deleteTaskOf(RemovableAppListFragment fragment) {
        return fragment.mDeleteTask;
    }

    public static boolean adminPolicyFailedOf(RemovableAppListFragment fragment) {
        return fragment.mAdminPolicyFailed;
    }

    public static Context contextOf(RemovableAppListFragment fragment) {
        return fragment.mContext;
    }

    /**
     * Holds the fragment only weakly, so queued results do not keep a destroyed fragment alive; a
     * message that arrives after collection is ignored. It overrides dispatchMessage, so every
     * message runs this logic directly.
     */
    public static class DeleteHandler extends Handler {
        public WeakReference fragmentRef;

        public DeleteHandler(RemovableAppListFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void dispatchMessage(Message msg) {
            RemovableAppListFragment fragment = ((RemovableAppListFragment) fragmentRef.get());
            if (fragment == null) {
                return;
            }

            FileEntry app = (FileEntry) msg.obj;
            // The count drops before the switch, so every result code, including failures, counts
            // toward completion. For example, 3 selected apps with results 1, -2, 1 take the count
            // to 2, 1 and 0. At 0 the dialog closes, and because -2 set the flag, the admin dialog
            // appears.
            setPendingCount(fragment, pendingCountOf(fragment) - 1);
            switch (msg.what) {
                case 1: // deleted
                    SemLog.d(TAG, "pkg deleted: " + app.getPath());
                    break;
                case -2: // blocked by admin policy
                    setAdminPolicyFailed(fragment, true);
                    SemLog.d(TAG, "pkg deletion failed for " + app.getPath() + " fail admin policy");
                    break;
                default:
                    SemLog.d(TAG, "pkg deletion failed for " + app.getPath() + ". Error code = " + msg.what);
                    break;
            }
            // Uses <= 0 rather than == 0, so extra messages after completion still meet the
            // condition.
            if (pendingCountOf(fragment) <= 0) {
                deleteTaskOf(fragment).dismissDialog();

                if (adminPolicyFailedOf(fragment)) {
                    final UninstallFailAdminDialog dialog = new UninstallFailAdminDialog();
                    // mContext is the hosting activity from onCreate, so the cast gives access to
                    // its fragment manager.
                    dialog.show(((AppCompatActivity) contextOf(fragment)).getSupportFragmentManager(), null);
                }
            }
        }
    }

    public final void initToolbarHelper() {
        mToolbarHelper = new ListBehavior(mContext);
        mToolbarHelper.setFragment(this);
    }

    /**
     * Clears content_frame and inflates the layout with it as parent but without attaching it, so
     * onCreateView returns the root view for the framework to attach. The loading view stays
     * visible until the first list arrives.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        ViewGroup container = getActivity().findViewById(R.id.content_frame);
        if (container != null) {
            container.removeAllViews();
        }
        mRootView = inflater.inflate(R.layout.removeable_app_list_fragment, container, false);

        mSelectionManager = new UserFileDetailAdapter(mContext);
        mSelectionManager.setSelectionEnabled(true);

        mToolbarHelper.setPageId(mScreenId);
        mToolbarHelper.attachAdapter(mSelectionManager);
        mLoadingContainer = mRootView.findViewById(R.id.loadingContainer);
        mLoadingContainer.setVisibility(View.VISIBLE);

        mSortSpinner = mRootView.findViewById(R.id.list_sort_spinner);
        mSpinnerContainer = mRootView.findViewById(R.id.spinner_container);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.app_spinner_sort, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSortSpinner.setAdapter(adapter);
        mSortSpinner.setOnItemSelectedListener(this);
        // Spinner position equals the filter type. When this selection fires onItemSelected, the
        // handler returns early because the values already match.
        mSortSpinner.setSelection(mFilterType == 1 ? 1 : 0);

        // Taps anywhere in the container open the spinner's drop-down.
        mSpinnerContainer.setOnClickListener(view -> performSortClick(view));

        mBottomDividerView = mRootView.findViewById(R.id.bottomDividerView);
        mBottomDividerView.setVisibility(View.VISIBLE);
        mToolbarHelper.setRootView(mRootView);
        mToolbarHelper.setAnimatorEnabled(false);

        // Hides the title and up button so the helper's custom action bar view, set up on the next
        // lines, is shown instead.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setElevation(0);
        }
        mToolbarHelper.initActionBar(getActivity().findViewById(R.id.app_bar), getString(R.string.apps));
    }

    private void performSortClick(View view) {
        mSortSpinner.performClick();
    }

    /**
     * Position 1 selects unused apps and any other position selects all apps. Re-selecting the
     * current filter does nothing, so no event is logged and no reload happens. For example, going
     * from 0 to 1 logs the unused-filter event and refilters the view model with false.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (mFilterType == i) {
            return;
        }

        if (i != 1) {
            mFilterType = 0;
            SaLogger.insertEventLog(mScreenId, getString(R.string.event_app_clean_filter), getString(R.string.text_all));
        } else {
            mFilterType = 1;
            SaLogger.insertEventLog(mScreenId, getString(R.string.event_app_clean_filter), getString(R.string.issue_history_result_unused));
        }
        mToolbarHelper.hideLoading();
        mViewModel.setFilter(mFilterType, false);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The null check covers calls made before initViews has inflated the layout.
     */
    public final void hideLoadingView() {
        if (mLoadingContainer != null) {
            mLoadingContainer.setVisibility(View.GONE);
        }
    }
}
