/*
 * Shows the installed themes list and deletes the selected ones through a bound themes service.
 * For loading, onResume sets currentTask to THEMES_CLEAN and binds. On connection a callback is
 * registered, a ThemeFileLoader fills the list, and the service is unbound. For deleting,
 * onCleanConfirmed sets THEMES_DELETE and binds; once the service reports its uninstall data
 * ready, a worker thread uninstalls the chosen themes one at a time, each completion callback
 * starting the next. FragmentHandler applies each row removal and the final result on the main
 * thread. currentTask is the shared state that tells every callback which flow it belongs to.
 */
package com.samsung.android.sm.storage.userfile.ui;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.files2.ThemeFileLoader;
import app.files2.ThemeItem;
import app.logging2.ClickStreamLogger;
import app.logging4.SaLogger;
import app.theme.ThemeCleanCallback;
import app.theme.ThemeManager;
import app.userfile.ui.ListBehavior;
import app.userfile.ui.ThemeListAdapter;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.common.view.AbsUserFileFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThemesDetailFragment extends AbsUserFileFragment implements SimpleDialogFragment.DialogActionListener {
    private static final String TAG = "TAG-SMART:ThemesFrag";

    // ui
    private View rootView;
    /**
     * Adapter for the loaded themes; it holds the selection and supplies the counts, sizes and
     * keys that logging and saved state read.
     */
    private ThemeListAdapter itemModel;
    private Context context;
    private Resources resources;
    private ProgressDialog progressDialog;
    /**
     * The full loaded list, replaced on each load; the worker snapshots it to choose what to
     * delete, and the main handler removes each deleted entry from it.
     */
    private List<ThemeItem> selectedItems2;

    /**
     * 0 when idle, THEMES_CLEAN while loading and THEMES_DELETE while deleting; the service
     * callbacks, onResume and onDestroyView all branch on it.
     */
    private int currentTask = 0;
    /**
     * Set by onResume while a task is still running, so that when the delete finishes the list is
     * reloaded from the service instead of only refreshed.
     */
    private boolean mRefreshThemes = false;

    //process
    private ListBehavior pageController;
    private ThemeManager themesService;
    private Handler workThreadHandler;
    private HandlerThread workThread;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment; worker results reach the views only through it.
     */
    private FragmentHandler fragmentHandler = new FragmentHandler(this);

    private int fileType = -1;
    private ThemeFileLoader cleaner;
    private String screenId;
    /**
     * Guards unbindService: it is set on connection and cleared on disconnect or unbind.
     */
    private boolean isServiceBound = false;
    /**
     * The id under which the callback was registered; cancelServiceTask hands it back to the
     * service.
     */
    private String mTaskId;
    /**
     * Values 1 to 3 are worker-handler messages, and THEMES_CLEAN and THEMES_DELETE also serve as
     * currentTask states; 4 and 5 go to FragmentHandler.
     */
    private static final int THEMES_CLEAN = 1;
    private static final int THEMES_DELETE = 2;
    private static final int THEMES_PROCESSING = 3;
    private static final int DELETE_UI_UPDATE = 4;
    private static final int DELETE_COMPLETE = 5;
    private final ThemeCleanCallback uninstallCallback = new ThemeCleanCallback.ThemeCleanCallbackStub() {


        @Override
        public void onUninstallCompleted(String pkg, int rstCode) {
            SemLog.d(TAG, "onUninstallCompleted + pkg = " + pkg + " percent=" + rstCode);
            if (workThreadHandler != null) {
                workThreadHandler.sendEmptyMessage(THEMES_PROCESSING);
            }
        }

        @Override
        public void onApplyCompleted(String pkg, int rstCode) {
        }

        @Override
        public void onUninstallProgress(String pkg, int rstCodeOrRunning) {
            SemLog.d(TAG, "onUninstallProgress + pkg = " + pkg + " percent=" + rstCodeOrRunning);
        }

        @Override
        public void onCacheCleared(String pkg, int rstCodeOrRemainSize) {
        }

        @Override
        public void onGetAllUninstallDataCompleted() {
            // This is where a delete actually begins. Only in the delete flow is a worker thread
            // created and sent THEMES_CLEAN; during a load this signal is ignored.
            if (currentTask == THEMES_DELETE) {
                createWorkHandler();
                workThreadHandler.sendEmptyMessage(THEMES_CLEAN);
            }
        }

        @Override
        public void onInstallCompleted(String pkg, int rstCode) {

        }

        @Override
        public void onDataCleared(String pkg, String dataType, int rstCodeOrRemainSize) {

        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isServiceBound = true;
            themesService = ThemeManager.Stub.asInterface(service);
            if (themesService != null) {
                SemLog.d(TAG, "themes service successfully connected ");
                try {
                    // A failed registration is only logged; the connection still proceeds.
                    registerThemeCallback(uninstallCallback);
                } catch (Exception e) {
                    SemLog.w(TAG, "error", e);
                }
                // During a delete the connection only registers the callback, and the work starts
                // from onGetAllUninstallDataCompleted.
                if (currentTask == THEMES_CLEAN) {
                    initCleaner();
                }
            } else {
                SemLog.d(TAG, "themes service is null ");
            }
        }

        private void registerThemeCallback(ThemeCleanCallback uninstallCallback) throws RemoteException {
            // The millisecond suffix gives each connection its own id, for example "theme"
            // followed by the current time.
            mTaskId = "theme" + System.currentTimeMillis();
            themesService.registerCallback(mTaskId, uninstallCallback);
        }

        private void initCleaner() {
            // Kept in a field so onDestroyView can detach its callback before the view goes away.
            cleaner = new ThemeFileLoader(getContext(), themesService);
            cleaner.setCallback(cleanListener);

            cleaner.load();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            SemLog.d(TAG, "Themes onServiceDisconnected");
            themesService = null;
            isServiceBound = false;
        }
    };

    private final ThemeFileLoader.ThemeCallback cleanListener = new ThemeFileLoader.ThemeCallback() {
        @Override
        public void onThemesLoaded(List<ThemeItem> items) {
            // The service is no longer needed once loading is done, so it is unbound before the
            // list is populated.
            unbindThemesService();
            // A null result is shown as an empty list.
            selectedItems2 = Optional.ofNullable(items).orElse(new ArrayList<>());
            // 8 is the same type value the activity uses to open this fragment.
            pageController.onDataLoaded(selectedItems2, 8);
            updateActionBar(selectedItems2.isEmpty());
            // selectedItems holds the keys restored from saved state in onCreateView; they are
            // applied once and cleared so a later reload does not apply them again.
            if (selectedItems != null && !selectedItems.isEmpty()) {
                Log.i(TAG, "update SelectedList");
                itemModel.restoreSelection(selectedItems);
                selectedItems.clear();
                pageController.runRefresh();
            }
            // Back to idle, so the next onResume starts a fresh load.
            currentTask = 0;
        }
    };

    public ThemesDetailFragment() {

    }

    private void refreshList() {
        pageController.runRefresh();
    }

    private void updateModelData() {
        // When nothing is left after a delete, there is nothing to show, so the activity closes.
        if (itemModel.getItemCount() == 0) {
            if (getActivity() != null)
                getActivity().finish();
            return;
        }
        SemLog.d(TAG, "updateModelData:mRefreshThemes " + mRefreshThemes);
        if (mRefreshThemes) {
            mRefreshThemes = false;
            currentTask = THEMES_CLEAN;
            bindThemeService();
        } else {
            currentTask = 0;
            refreshList();
        }
    }

    private void cancelServiceTask() {
        // Without mTaskId no callback was registered, so there is nothing to hand back.
        if (themesService != null && mTaskId != null) {
            try {
                themesService.deleteTheme(mTaskId);
            } catch (RemoteException e) {
                SemLog.w(TAG, "error", e);
            }
        }
    }

    private void unbindThemesService() {
        cancelServiceTask();
        // unbindService throws IllegalArgumentException for a connection that is not bound, hence
        // the flag check.
        if (isServiceBound) {
            getActivity().unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    private void bindThemeService() {
        Intent themeIntent = new Intent();
        themeIntent.setComponent(new ComponentName(
                "com.samsung.android.themecenter",
                "com.samsung.android.thememanager.ThemeManagerService"));
        // Starting the service as well keeps it running apart from the binding. bindService is
        // skipped when already bound, and then no new onServiceConnected arrives.
        getActivity().startService(themeIntent);
        if (!isServiceBound) {
            getActivity().bindService(themeIntent,
                    serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void createWorkHandler() {
        // A new thread is made for each delete and quits itself after THEMES_DELETE.
        workThread = new HandlerThread("ThemesCleanUp_BGThread");
        workThread.start();
        workThreadHandler = new Handler(workThread.getLooper()) {
            // Themes still to uninstall; the head is the one currently being uninstalled. Only the
            // worker thread touches it.
            private ArrayList<ThemeItem> pendingItems;

            private void releaseWorkThread() {
                if (workThread != null) {
                    // quitSafely lets messages already due finish before the looper stops.
                    workThread.quitSafely();
                    workThread = null;
                }
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case THEMES_CLEAN:
                        //make list to be deleted
                        CopyOnWriteArrayList<ThemeItem> items = new CopyOnWriteArrayList<>(selectedItems2);
                        pendingItems = new ArrayList<>();
                        for (ThemeItem item : items) {
                            // Hidden themes are skipped even when selected.
                            if (item.isSelected() && !item.isHidden()) {
                                pendingItems.add(item);
                            }
                        }

                        // Only the first theme is sent here; the rest are chained from
                        // THEMES_PROCESSING. With A, B and C selected: delete A, A's completion
                        // deletes B, B's deletes C, and C's sends THEMES_DELETE with TRUE.
                        if (!pendingItems.isEmpty()) {
                            ThemeItem firstItem = pendingItems.get(0);
                            deleteItem(firstItem);
                        }
                        break;
                    case THEMES_DELETE:
                        // delete clean list and update UI
                        SaLogger.insertEventLog(screenId, pageController.getOptionLabel(THEMES_DELETE), itemModel.getSelectedCount());
                        Message uiUpdate = fragmentHandler.obtainMessage();
                        uiUpdate.obj = msg.obj;
                        uiUpdate.what = DELETE_COMPLETE;
                        fragmentHandler.sendMessage(uiUpdate);
                        releaseWorkThread();
                        break;
                    case THEMES_PROCESSING:
                        // send uninstall completed file name
                        if (pendingItems != null && !pendingItems.isEmpty()) {
                            ThemeItem item = pendingItems.get(0);
                            Message itemDeleted = fragmentHandler.obtainMessage();
                            itemDeleted.obj = item;
                            itemDeleted.what = DELETE_UI_UPDATE;

                            fragmentHandler.sendMessage(itemDeleted);
                            pendingItems.remove(0);
                            if (!pendingItems.isEmpty()) {
                                deleteItem(pendingItems.get(0));
                            } else {
                                Message delete = obtainMessage();
                                delete.obj = Boolean.TRUE;
                                delete.what = THEMES_DELETE;
                                sendMessage(delete);
                            }
                        }
                        break;
                }
            }

        };
    }

    /**
     * Runs on the worker thread. A missing service or a RemoteException ends the whole batch with
     * FALSE, skips the remaining themes and leads to the failure toast.
     */
    private void deleteItem(ThemeItem themeItem) {
        try {
            if (themesService != null) {
                themesService.setTheme(themeItem.getName(), themeItem.getPath());
            } else {
                // failure to bind themes delete service
                Message delete = workThreadHandler.obtainMessage();
                delete.obj = Boolean.FALSE;
                delete.what = THEMES_DELETE;
                workThreadHandler.sendMessage(delete);
            }
        } catch (RemoteException e) {
            SemLog.w(TAG, "error", e);
            // failure to bind themes delete service
            Message delete = workThreadHandler.obtainMessage();
            delete.obj = Boolean.FALSE;
            delete.what = THEMES_DELETE;
            workThreadHandler.sendMessage(delete);
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup contentFrame = getActivity().findViewById(R.id.content_frame);
        if (contentFrame != null) {
            // Earlier content is cleared; rootView is inflated unattached and returned by
            // onCreateView.
            contentFrame.removeAllViews();
        }
        rootView = inflater.inflate(R.layout.user_file_detail_view, contentFrame, false);
        screenId = resources.getString(R.string.screenID_Storage_Themes);

        itemModel = new ThemeListAdapter(context);
        itemModel.setSelectionEnabled(true);

        pageController.setPageId(screenId);
        pageController.attachAdapter(itemModel);
        // The activity sets this argument, so the value is the type that selected this fragment.
        fileType = getArguments().getInt("user_file_type");
        pageController.setRootView(rootView);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setElevation(0);
        }
        pageController.initActionBar(getActivity().findViewById(R.id.app_bar), getString(R.string.themes));
        pageController.onLoadStarted(null, fileType);
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                SemLog.w(TAG, "error", e);
            }
        }
    }

    private void initPageController() {
        pageController = new ListBehavior(context, 0);
        pageController.setFragment(this);
    }

    @Override
    public SimpleDialogFragment.DialogActionListener getDialogListener() {
        // The fragment handles its own dialog actions, including onCleanConfirmed.
        return ThemesDetailFragment.this;
    }

    @Override
    public void onNeutralClick(int requestCode, PkgUid pkgUid) {
        SemLog.secV(TAG, "onNeutralClick()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a retained instance, the service connection, currentTask and the worker thread
        // survive configuration changes. onCreate runs only once, so context is captured a single
        // time here and refreshed in onCreateView.
        setRetainInstance(true);
        context = getContext();
        initPageController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (savedInstanceState != null) {
            // Saved selection keys; onThemesLoaded applies them after the next load.
            selectedItems = savedInstanceState.getStringArrayList("key_selected_list");
            Log.i(TAG, "selectedKeySize =" + (selectedItems != null ? selectedItems.size() : "0"));
        }
        context = getContext();
        // The page controller gets the new context too, so it does not keep the one from an
        // earlier activity.
        pageController.context = context;
        resources = getResources();
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (cleaner != null) {
            // Detaching the callback keeps a late onThemesLoaded from touching a destroyed view.
            cleaner.setCallback(null);
            cleaner = null;
        }
        // A load or delete still running is abandoned with its service binding; onResume loads
        // the list again.
        if (currentTask != 0) {
            unbindThemesService();
            currentTask = 0;
        }
        if (workThread != null) {
            workThread.quitSafely();
            workThread = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        SemLog.d(TAG, "onResume");
        // A running task is left alone, and mRefreshThemes makes the post-delete path reload.
        // Otherwise every resume reloads the list from the service.
        if (currentTask == THEMES_DELETE || currentTask == THEMES_CLEAN) {
            SemLog.d(TAG, "currentTask delete:" + currentTask);
            mRefreshThemes = true;
        } else {
            SemLog.d(TAG, "currentTask not delete, load themes:" + currentTask);
            currentTask = THEMES_CLEAN;
            bindThemeService();
            mRefreshThemes = false;
        }
        SaLogger.insertScreenFlowLog(screenId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (itemModel != null)
            outState.putStringArrayList("key_selected_list", itemModel.getSelectedKeys());
    }

    @Override
    public int getSelectedCount() {
        return itemModel.getSelectedCount();
    }

    @Override
    public int getItemType() {
        return fileType;
    }

    @Override
    public void prepareContentView() {
        // Ctrl+A in the activity reaches this method.
        pageController.refreshSelection();
    }

    @Override
    public void onCleanConfirmed(int requestCode, PkgUid pkgUid) {
        // The dialog cannot be cancelled; DELETE_COMPLETE handling dismisses it.
        showProgressDialog(context, context.getResources().getString(R.string.deleting));
        currentTask = THEMES_DELETE;
        ClickStreamLogger.logEventWithValue(getString(R.string.action_CleanTheme),
                (int)(itemModel.getSelectedSize() / (1000 * 1000)));
        // Because currentTask is THEMES_DELETE, the connection only registers the callback and
        // does not start a load.
        bindThemeService();
    }

    private void showProgressDialog(Context context, CharSequence msg) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.show();
    }

    private static class FragmentHandler extends Handler {


        /**
         * A weak reference keeps queued messages from holding the fragment alive; once it is
         * collected, messages are dropped.
         */
        private final WeakReference fragmentRef;

        FragmentHandler(ThemesDetailFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ThemesDetailFragment fragment = (ThemesDetailFragment) fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case DELETE_COMPLETE:
                        boolean success = (Boolean) msg.obj;
                        // Grouping is updated, the service released and the dialog closed before
                        // updateModelData decides whether to finish, reload or refresh.
                        fragment.itemModel.retainGroupedItems();
                        fragment.unbindThemesService();
                        fragment.dismissProgressDialog();
                        if (!success) {
                            Toast.makeText(fragment.context, R.string.cache_delete_failed,
                                    Toast.LENGTH_LONG).show();
                        }
                        fragment.updateModelData();
                        break;
                    case DELETE_UI_UPDATE:
                        final ThemeItem compItem = (ThemeItem) msg.obj;
                        // The theme is removed from both the list the worker snapshots and the
                        // adapter, so each row disappears as its uninstall completes.
                        fragment.selectedItems2.remove(compItem);
                        fragment.itemModel.removeItem(compItem);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
