/*
 * Lists rarely used apps for multi-select uninstall. The view model's app list reaches
 * appObserver, which hands it to the FileListBehavior presenter and the UserFileChildAdapter and
 * restores any saved selection. The bottom bar's delete item opens a confirmation dialog whose
 * positive button starts a DeleteTask. uninstallSelectedApps asks AppManagerUtils to remove each
 * selected package, and PkgDeleteHandler counts the replies down to close the batch. The list
 * refreshes from onConnected once AppOpsController connects, or from onResume when connect()
 * failed. initPresenter must run in onCreate before setupView uses listPresenter in onCreateView.
 */
package com.samsung.android.sm.appmanagement.ui;

import app.appmanagement.viewmodel.AppFilterViewModel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.util6.SepGlobalCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.common.dialog.UninstallFailAdminDialog;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm.storage.userfiledetail.AbsUserFileFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.storage.list.FileListBehavior;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.samsung.android.sm.common.data.AppData;

import appops.AppOpsController;
import appops.AppOpsCallback;

import app.adapter.UserFileChildAdapter;

import app.util5.AppManagerUtils;
import app.util3.AccessibilityUtils2;

import app.storage.DeleteCallback;
import app.storage.DeleteTask;

import app.battery.contract.TimeConstants;

import app.logging4.SaLogger;

public class RarelyUsedAppListFragment extends AbsUserFileFragment implements SimpleDialogFragment.DialogResultListener, DeleteCallback {
    private AppFilterViewModel viewModel;
    private FileListBehavior<AppData> listPresenter;
    private BottomNavigationView bottomNavigationView;
    private Context activityContext;
    private Resources resources;
    private AppOpsController serviceConnector;
    /**
     * True when connect() in onCreate succeeded; in that case the list refresh comes from
     * onConnected rather than from onResume.
     */
    private boolean serviceBound;
    private SimpleDialogFragment confirmDialog;
    private String screenId;
    private DeleteTask deleteTask;
    /**
     * Set by PkgDeleteHandler when any reply in the current batch carries -2, the admin-policy
     * failure, and reset at the start of each uninstallSelectedApps call.
     */
    private boolean deleteFailed;
    /**
     * Number of uninstall replies still expected. It starts at the adapter's selected count, and
     * each message reaching PkgDeleteHandler lowers it by one.
     */
    private int pendingDeleteCount;
    private UserFileChildAdapter appAdapter;
    private View loadingView;
    private View rootView;
    /**
     * Selection size read when the dialog was last built. It feeds the dialog text and the event
     * log in onPositiveClick, and selectedCountSnapshot copies it for dismissDialogAndRefresh to
     * compare against.
     */
    private int selectedCount = 0;
    private int selectedCountSnapshot = 0;

    @Override
    public void showDeleteDialog() {
        // The selection is read fresh on every call, so a dialog re-shown through message 4097
        // reflects the current selection.
        selectedCount = appAdapter.getSelectedCount();
        selectedCountSnapshot = selectedCount;
        confirmDialog = new SimpleDialogFragment();
        // The presenter receives the new dialog even when nothing is selected and the dialog is
        // never shown.
        listPresenter.setDeleteDialog(confirmDialog);

        Bundle bundle = new Bundle();
        bundle.putInt("itemType", 0);

        // With no selection the dialog object stays without arguments or listener and is not
        // shown.
        if (selectedCount > 0) {
            bundle.putInt("negativeResId", R.string.cancel);
            bundle.putInt("positiveResId", R.string.app_uninstall);

            // With 3 apps selected, the multiple-app string is formatted with 3. With exactly 1,
            // the single-app string is formatted with that app's label.
            if (selectedCount > 1) {
                String message = String.format(getResources().getString(
                        R.string.uninstall_multiple_app_message), selectedCount);
                bundle.putString("bodystr", message);
            } else {
                String appName = getFirstSelectedAppName();
                String message = String.format(getResources().getString(
                        R.string.uninstall_single_app_message), appName);
                bundle.putString("bodystr", message);
            }

            confirmDialog.setArguments(bundle);
            confirmDialog.setDialogResultListener(this);

            // Showing needs a fragment manager and an activity that is not finishing; otherwise
            // the dialog is built but stays hidden.
            if (getFragmentManager() != null && getActivity() != null && !getActivity().isFinishing()) {
                confirmDialog.show(getFragmentManager(), null);
            }
        }
    }

    private static boolean isAppSelectable(AppData app) {
        return app.isSelected();
    }

    private static String getAppLabel(AppData app) {
        return app.getLabel();
    }

    /**
     * Returns the label of the first item, in adapter order, whose isSelected() is true, or an
     * empty string when no item is selected.
     */
    private String getFirstSelectedAppName() {
        return appAdapter.getItems().stream()
                .filter(RarelyUsedAppListFragment::isAppSelectable)
                .findFirst()
                .map(RarelyUsedAppListFragment::getAppLabel)
                .orElse("");
    }

    @Override
    public void onPositiveClick(int dataType, PkgUid item) {
        SemLog.secV("AppFileFragment", "onPositiveClick()");
        // A new task is made for each confirmation, with this fragment as its DeleteCallback.
        // PkgDeleteHandler calls release() on this instance when the last reply arrives.
        deleteTask = new DeleteTask(activityContext, this, dataType);
        deleteTask.execute();
        // Logs the count taken when the dialog was built, under the presenter's label for event 2.
        SaLogger.insertEventLog(screenId, listPresenter.getEventLabel(2), selectedCount);
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onNeutralClick(int dataType, PkgUid item) {
        SemLog.secV("AppFileFragment", "onNeutralClick()");
    }

    @Override
    public void onDeleteCompleted() {
        SemLog.i("AppFileFragment", "onDeleteCompleted");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        activityContext = getActivity();
        viewModel = new ViewModelProvider(this).get(AppFilterViewModel.class);
        // The fragment, not its view, is the lifecycle owner, so appObserver stays registered
        // across view recreation until the fragment is destroyed.
        viewModel.getAppList().observe(this, appObserver);

        serviceConnector = new AppOpsController(activityContext, connectionCallback);
        // The returned flag decides whether onResume refreshes directly (false) or leaves the
        // first refresh to onConnected (true).
        serviceBound = serviceConnector.connect();

        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        resources = getResources();
        this.screenId = resources.getString(R.string.screenID_Storage_Apps);

        // Selection keys saved in onSaveInstanceState come back into the inherited filePaths here.
        // appObserver applies them once the list arrives.
        if (savedInstanceState != null && viewModel != null) {
            filePaths = viewModel.getSelectedList();
            Log.i("AppFileFragment", "getSelectedList " + filePaths.size());
        }

        setupView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with connect() in onCreate, which ends the AppOpsController connection opened for
        // this fragment.
        serviceConnector.disconnect();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!serviceBound) {
            viewModel.refresh();
        }
        dismissDialogAndRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the selected keys in the view model, which outlives configuration changes, so
        // onCreateView can read them back.
        if (appAdapter != null && viewModel != null) {
            viewModel.saveSelectedList(appAdapter.getSelectedKeys());
        }
    }

    /**
     * If the confirmation dialog is showing and the selected count differs from its snapshot,
     * dismisses the dialog and posts a message to show it again.
     */
    private void dismissDialogAndRefresh() {
        if (confirmDialog == null || confirmDialog.getDialog() == null || !confirmDialog.getDialog().isShowing()) {
            return;
        }

        if (selectedCount != selectedCountSnapshot) {
            confirmDialog.dismissDialog();
            Message message = handler.obtainMessage(4097);
            handler.sendMessage(message);
        }
    }

    private Observer<List<AppData>> appObserver = new Observer<List<AppData>>() {
        @Override
        public void onChanged(List<AppData> data) {
            SemLog.d("AppFileFragment", "subscriber onChanged");

            if (data != null) {
                listPresenter.showList(data, 0);

                // The saved selection is applied once and then cleared, so later list emissions
                // keep the user's live selection instead of re-applying old keys.
                if (filePaths != null && !filePaths.isEmpty()) {
                    Log.i("AppFileFragment", "update SelectedList");
                    appAdapter.restoreSelection(filePaths);
                    filePaths.clear();
                    listPresenter.runUpdate();
                }
            }

            // Runs even for null data, so the loading view that setupView shows never stays up.
            hideLoadingView();
        }
    };

    private void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void setupView() {
        LayoutInflater layoutInflater = LayoutInflater.from(activityContext);
        // Empties the activity's content_frame first. The layout is inflated with that frame as
        // parent for layout params but not attached, since onCreateView returns rootView for the
        // fragment to place.
        ViewGroup contentFrame = getActivity().findViewById(R.id.content_frame);
        if (contentFrame != null) {
            contentFrame.removeAllViews();
        }
        rootView = layoutInflater.inflate(R.layout.rarely_used_app_detail_view, contentFrame, false);
        appAdapter = new UserFileChildAdapter(activityContext);
        appAdapter.setSelectionEnabled(true);
        
        listPresenter.setLogKey(screenId);
        listPresenter.attachAdapter(appAdapter);
        
        loadingView = rootView.findViewById(R.id.loadingContainer);
        // Visible until the first appObserver call hides it.
        loadingView.setVisibility(View.VISIBLE);
        
        TextView categoryTitleView = rootView.findViewById(R.id.categoryTitle);
        // TimeConstants.monthlyUnit serves as both the plural quantity and the format argument.
        String categoryTitle = activityContext.getResources().getQuantityString(R.plurals.rarely_app_unused_over_months,
                TimeConstants.monthlyUnit, TimeConstants.monthlyUnit);
        AccessibilityUtils2.setAccessibilityLabel(activityContext, categoryTitleView, categoryTitle);
        categoryTitleView.setText(categoryTitle);
        
        listPresenter.bindViews(rootView, bottomNavigationView);
        
        // The host activity must be an AppCompatActivity or this cast throws.
        ActionBar lastSelectedActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (lastSelectedActionBar != null) {
            lastSelectedActionBar.setDisplayHomeAsUpEnabled(false);
            lastSelectedActionBar.setDisplayShowTitleEnabled(false);
            lastSelectedActionBar.setDisplayShowCustomEnabled(true);
            lastSelectedActionBar.setElevation(0.0f);
        }
        
        listPresenter.initActionBar(getActivity().findViewById(R.id.app_bar));
    }

    private boolean onNavigationItemSelected(MenuItem menuItem) {
        SemLog.d("AppFileFragment", "onNavigationItemSelected");
        
        // Only the delete item acts. Returning true for every item marks any tap as handled.
        if (menuItem.getItemId() == R.id.menu_delete) {
            showDeleteDialog();
        }
        
        return true;
    }

    private void initPresenter() {
        listPresenter = new FileListBehavior<>(activityContext);
        listPresenter.setFragment(this);
    }

    @Override
    public void setupBottomMenu(BottomNavigationView bottomNav) {
        // A null bar is ignored, and the stored bottomNavigationView stays as it was.
        if (bottomNav == null) {
            return;
        }

        bottomNavigationView = bottomNav;
        bottomNavigationView.inflateMenu(R.menu.menu_userfile);
        
        MenuItem deleteMenuItem = bottomNavigationView.getMenu().findItem(R.id.menu_delete);
        if (deleteMenuItem != null) {
            deleteMenuItem.setTitle(R.string.app_uninstall);
        }
        
        bottomNavigationView.setOnNavigationItemSelectedListener(menuItem -> onNavigationItemSelected(menuItem));
    }

    @Override
    public void uninstallSelectedApps() {
        pendingDeleteCount = appAdapter.getSelectedCount();
        deleteFailed = false;

        // Iterates a copy of the adapter's items, so changes to the adapter list while requests go
        // out don't disturb the loop.
        CopyOnWriteArrayList<AppData> appList = new CopyOnWriteArrayList<>(appAdapter.getItems());

        for (AppData app : appList) {
            if (app.isSelected()) {
                // Each request names deleteHandler as the reply target and passes the AppData,
                // which PkgDeleteHandler reads back from msg.obj. The user id is derived from
                // category2 through SepGlobalCompat.
                AppManagerUtils.deletePackageAsUser(activityContext, deleteHandler, app, app.getPackageName(),
                        SepGlobalCompat.getUserIdOf(app.getCategory2()));
            }
        }
    }

    @Override
    public void clearSelection() {
        listPresenter.ensureSelectAllVisible();
    }

    private AppOpsCallback connectionCallback = new AppOpsCallback() {
        // The single USE_APP permission is registered on connect and unregistered on disconnect.
        // Failures in either step are only logged.
        AppOpsController.AccessPermission[] accessPermissions = {AppOpsController.AccessPermission.USE_APP};

        @Override
        public void onDisconnected() {
            try {
                serviceConnector.unregister(accessPermissions);
            } catch (IllegalArgumentException | IllegalStateException | RemoteException | SecurityException e) {
                SemLog.e("AppFileFragment", "Disconnection fail : " + e.getMessage());
            }
        }

        @Override
        public void onConnected() {
            try {
                serviceConnector.register(accessPermissions);
            } catch (IllegalArgumentException | IllegalStateException | SecurityException | RemoteException e) {
                SemLog.e("AppFileFragment", "Connection fail : " + e.getMessage());
            } finally {
                // Placed in finally so the list still loads when register throws one of the caught
                // exceptions.
                viewModel.refresh();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 4097, sent by dismissDialogAndRefresh, is handled. It rebuilds the
            // dialog from the current selection.
            if (msg.what == 4097) {
                showDeleteDialog();
            }
        }
    };

    private PkgDeleteHandler deleteHandler = new PkgDeleteHandler(this);

    /**
     * Static and holding only a WeakReference, so pending uninstall replies don't keep the
     * fragment reachable. Replies arriving after the fragment is collected are dropped.
     */
    private static class PkgDeleteHandler extends Handler {
        private WeakReference<RarelyUsedAppListFragment> activityRef;
        private List<String> selectedPackages;

        public PkgDeleteHandler(RarelyUsedAppListFragment activity) {
            activityRef = new WeakReference<>(activity);
            selectedPackages = new ArrayList<>();
        }

        @Override
        public void dispatchMessage(Message msg) {
            RarelyUsedAppListFragment activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // msg.obj must be the AppData handed to deletePackageAsUser.
            AppData appItem = (AppData) msg.obj;
            // Decremented for every reply, whatever its code.
            activity.pendingDeleteCount--;

            switch (msg.what) {
                case 1:
                    SemLog.d("AppFileFragment", "pkg deleted: " + appItem.getPackageName());

                    if (selectedPackages != null) {
                        selectedPackages.add(appItem.getPackageName());
                    }
                    break;
                case -2:
                    activity.deleteFailed = true;
                    SemLog.d("AppFileFragment", "pkg deletion failed for " + appItem.getPackageName() + " fail admin policy");
                    break;
                default:
                    SemLog.d("AppFileFragment", "pkg deletion failed for " + appItem.getPackageName() + ". Error code = " + msg.what);
                    break;
            }

            // The package is passed to setFilter for every outcome, success or failure.
            activity.viewModel.setFilter(appItem.getPackageName());

            // With 3 selected and replies 1, -2, 1, the count drops 2, 1, 0. The third reply
            // releases deleteTask and, because -2 set deleteFailed, shows
            // UninstallFailAdminDialog.
            if (activity.pendingDeleteCount <= 0) {
                activity.deleteTask.release();

                if (activity.deleteFailed) {
                    UninstallFailAdminDialog dialog = new UninstallFailAdminDialog();
                    // The dialog needs activityContext to be an AppCompatActivity, since it is
                    // cast for its support fragment manager.
                    dialog.show(((AppCompatActivity) activity.activityContext).getSupportFragmentManager(), null);
                }

                if (selectedPackages != null) {
                    selectedPackages.clear();
                }
            }
        }
    }
}
