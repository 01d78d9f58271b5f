/*
 * Shows the user's installed themes as a selectable list and deletes the selected ones through a
 * bound remote theme manager service. Every load and every delete starts by binding that service:
 * on connection it registers an uninstall callback and, when the task state is 1, starts a loader
 * whose result fills the list and releases the binding again. A delete (state 2) waits for the
 * service to report that all uninstalls finished. A background HandlerThread then uninstalls the
 * pending themes one at a time, advancing on each completion callback, and posts item removals and
 * a final result to a UI-thread handler. The task state (0 idle, 1 loading, 2 deleting) and
 * refreshPending coordinate these paths with onResume and onDestroyView.
 */
package com.samsung.android.sm.storage.userfiledetail;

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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.storage.list.FileListBehavior;
import app.storage.list.ThemeListAdapter;
import app.logging4.SaLogger;
import app.media.ThemeFile;
import app.media.ThemesFileLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import theme.IThemeManager;
import theme.ThemeCallback;

/**
 * Expects arguments carrying user_file_type, which setupView reads. It also serves as the delete
 * dialog's result listener.
 */
public class ThemesDetailFragment extends AbsUserFileFragment implements SimpleDialogFragment.DialogResultListener {
    private static final String TAG = "TAG-SMART:ThemesFrag";
    private Resources resources;
    private Context context;
    private List<ThemeFile> themeList;
    private View contentView;
    private ThemesFileLoader themeLoader;
    private int userFileType = -1;
    private BottomNavigationView bottomNav;
    private ThemeListAdapter selectionHelper;
    private FileListBehavior adapter;
    /**
     * 0 when idle, 1 while the list loads, 2 while a delete runs. onServiceConnected,
     * onAllUninstallsFinished, onResume and onDestroyView branch on it.
     */
    private int taskState = 0;
    /**
     * Set by onResume when it arrives during a load or delete, so that updateModelData reloads the
     * list after a delete instead of only redrawing it.
     */
    private boolean refreshPending = false;

    /**
     * Key under which uninstallCallback is registered with the service; removeThemeCallback passes
     * it to clearTheme to drop the registration.
     */
    private String callbackToken;
    /**
     * True from onServiceConnected until unbind or disconnect. bindThemeService skips a second
     * bind while it is set.
     */
    private boolean serviceBound = false;
    private IThemeManager themesService;
    private String screenId;
    private ProgressDialog progressDialog;
    /**
     * Built with the looper of the thread that constructs the fragment; codes 4 and 5 sent here
     * touch adapter and views.
     */
    private final WeakFragmentHandler uiHandler = new WeakFragmentHandler(this);
    private HandlerThread cleanupThread;
    /**
     * Replaced on each startCleanupThread call and null until the first delete reaches it.
     */
    private Handler workerHandler;

    /**
     * Holds the fragment only weakly, so a queued message does not keep it reachable; a message
     * that arrives after the fragment is collected is dropped.
     */
    private static class WeakFragmentHandler extends Handler {
        private final WeakReference<ThemesDetailFragment> fragmentRef;

        WeakFragmentHandler(ThemesDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ThemesDetailFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Code 5 ends a delete batch, and msg.obj is false when a service call failed. The
                // adapter is regrouped, the service released and the progress dialog hidden before
                // updateModelData, which may close the activity or reload.
                if (msg.what == 5) {
                    boolean result = (boolean) msg.obj;
                    fragment.selectionHelper.groupItems();
                    fragment.unbindThemeService();
                    fragment.dismissProgress();
                    if (!result) {
                        Toast.makeText(fragment.context, R.string.cache_delete_failed, Toast.LENGTH_LONG).show();
                    }
                    fragment.updateModelData();  //Refresh whole
                } else if (msg.what == 4) {
                    ThemeFile item = (ThemeFile) msg.obj;
                    fragment.themeList.remove(item);
                    fragment.selectionHelper.removeItem(item);

                }
            }
        }
    }

    /**
     * The service invokes these methods from a binder thread, so the delete work is forwarded to
     * workerHandler instead of running here.
     */
    private final ThemeCallback uninstallCallback = new ThemeCallback.Stub() {
        @Override
        public void onUninstallStarted(String packageName, String pkgLabel, int result) {
        }

        @Override
        public void onUninstallCompleted(String packageName, int result) {
            SemLog.d(TAG, "onUninstallCompleted + pkg = " + packageName + " percent=" + result);
            //reuse cleanThread
            if (workerHandler != null) {
                // Each completion advances the worker to the next pending theme (code 3). Before
                // startCleanupThread has run, workerHandler is null and the event is ignored.
                workerHandler.sendEmptyMessage(3);
            }
        }

        @Override
        public void onUninstallProgress(String packageName, int progress) {
            SemLog.d(TAG, "onUninstallProgress + pkg = " + packageName + " percent=" + progress);
        }

        @Override
        public void onAllUninstallsFinished() {
            // Only a delete in progress reacts. The worker thread is created here, and code 1
            // collects the items to uninstall.
            if (taskState == 2) {
                startCleanupThread();
                workerHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onApplyProgress(String packageName, int progress) {

        }

        @Override
        public void onApplyCompleted(String packageName, int result) {

        }

        @Override
        public void onPreviewReady(String packageName, int result) {

        }
    };

    private final ThemesFileLoader.ThemeListCallback loadCallback = new ThemesFileLoader.ThemeListCallback() {
        @Override
        public void onThemesLoaded(List<ThemeFile> themeFiles) {
            // Loading needs the service only until the list arrives, so the callback and binding
            // are released first.
            unbindThemeService();
            // A null result becomes an empty list, so later uses of themeList never see null.
            themeList = Optional.ofNullable(themeFiles).orElse(new ArrayList<>());
            adapter.showList(themeList, 8);
            // Selection keys restored from saved state are applied once and then cleared, so later
            // reloads keep the adapter's own selection.
            if (filePaths != null && !filePaths.isEmpty()) {
                Log.i(TAG, "update SelectedList");
                selectionHelper.restoreSelection(filePaths);
                filePaths.clear();
                adapter.runUpdate();
            }
            taskState = 0;
        }
    };

    /**
     * Asks the service to act on one theme by type and package name; completion returns through
     * onUninstallCompleted. With no service, or when the call throws, the worker gets code 2 with
     * false. That ends the whole batch as failed and leaves the remaining pending items
     * unprocessed.
     */
    private void deleteThemeItem(ThemeFile item) {
        try {
            if (themesService != null) {
                themesService.setThemeProperty(item.getType(), item.getPackageName());
            } else {
                Message msg = workerHandler.obtainMessage();
                msg.obj = false;
                msg.what = 2;
                workerHandler.sendMessage(msg);
            }
        } catch (RemoteException e) {
            SemLog.w(TAG, "error", e);
            Message msg = workerHandler.obtainMessage();
            msg.obj = false;
            msg.what = 2;
            workerHandler.sendMessage(msg);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                SemLog.w(TAG, "error", e);
            }
        }
    }

    /**
     * Clears the activity's content_frame and inflates the detail layout without attaching it,
     * since onCreateView returns it. It then wires a selectable ThemeListAdapter into the list
     * behavior and sets up the action bar. initAdapter must already have run in onCreate.
     */
    private void setupView() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        ViewGroup rootView = (ViewGroup) getActivity().findViewById(R.id.content_frame);
        if (rootView != null) {
            rootView.removeAllViews();
        }

        contentView = inflater.inflate(R.layout.user_file_detail_view, rootView, false);
        screenId = resources.getString(R.string.screenID_Storage_Themes);
        selectionHelper = new ThemeListAdapter(this.context);
        selectionHelper.setSelectable(true);
        adapter.setLogKey(screenId);
        adapter.attachAdapter(selectionHelper);
        userFileType = getArguments().getInt("user_file_type");
        adapter.bindViews(contentView, bottomNav);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar bar = activity.getSupportActionBar();
        if (null != bar) {
            bar.setDisplayHomeAsUpEnabled(false);
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayShowCustomEnabled(true);
            bar.setElevation(0);
        }
        adapter.initActionBar(getActivity().findViewById(R.id.app_bar));
        // Starts in the loading state; onThemesLoaded later replaces it with the list, passing
        // type 8.
        adapter.showLoading(null, userFileType);
    }

    private void initAdapter() {
        // Created once in onCreate. Because the instance is retained, this object outlives view
        // recreation, and setupView rebinds it to each new view.
        adapter = new FileListBehavior<ThemeFile>(this.context, 0);
        adapter.setFragment(this);
    }

    private void showProgress(Context context, CharSequence message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Not cancelable, so it stays until dismissProgress runs when the batch result arrives.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.show();
    }

    /**
     * Each delete gets a new HandlerThread. Worker codes: 1 collects the items and requests the
     * first, 3 means one uninstall finished, and 2 finishes with a Boolean result, after which the
     * thread quits.
     */
    private void startCleanupThread() {
        cleanupThread = new HandlerThread("ThemesCleanUp_BGThread");
        cleanupThread.start();
        workerHandler = new Handler(cleanupThread.getLooper()) {
            // Themes still to uninstall; index 0 is always the one most recently sent to the
            // service.
            private ArrayList<ThemeFile> pendingItems;

            private void quitCleanupThread() {
                if (cleanupThread != null) {
                    cleanupThread.quitSafely();
                    cleanupThread = null;
                }
            }

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:
                        // The loop runs over a copy, so removals from themeList by the UI handler
                        // do not affect it. An item qualifies when it is selected and not checked:
                        // of selected A and B with B checked, only A is uninstalled.
                        CopyOnWriteArrayList<ThemeFile> tempList = new CopyOnWriteArrayList<>(themeList);
                        pendingItems = new ArrayList<>();
                        for (ThemeFile item : tempList) {
                            if (item.isSelected() && !item.isChecked()) {
                                pendingItems.add(item);
                            }
                        }
                        deleteThemeItem(pendingItems.get(0));
                        break;
                    case 2:
                        // Logs the delete event with the selection count before the UI regroups
                        // items, then passes the result to the UI handler as code 5 and stops this
                        // thread.
                        SaLogger.insertEventLog(screenId, adapter.getEventLabel(2),
                                selectionHelper.getSelectedCount());
                        Message toFragment = uiHandler.obtainMessage();
                        toFragment.obj = msg.obj;
                        toFragment.what = 5;
                        uiHandler.sendMessage(toFragment);
                        quitCleanupThread();
                        break;
                    case 3:
                        // The finished theme is the head of the queue. The UI removes it (code 4)
                        // while the next one is requested, and an empty queue posts code 2 with
                        // true to this same handler. With three pending themes, three completions
                        // run this case and the third ends the batch.
                        ThemeFile item = pendingItems.get(0);
                        Message removeIt = uiHandler.obtainMessage();
                        removeIt.obj = item;
                        removeIt.what = 4;
                        uiHandler.sendMessage(removeIt);
                        pendingItems.remove(0);
                        if (!pendingItems.isEmpty()) {
                            deleteThemeItem(pendingItems.get(0));
                        } else {
                            Message doFinal = obtainMessage();
                            doFinal.obj = true;
                            doFinal.what = 2;
                            sendMessage(doFinal);
                        }
                        break;

                }
            }
        };
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        private void connectLoader() {
            themeLoader = new ThemesFileLoader(getContext(), themesService);
            themeLoader.setListener(loadCallback);
            themeLoader.load();
        }

        private void registerCallback(ThemeCallback callback) throws RemoteException {
            // A fresh key per connection, built from the current time in milliseconds;
            // removeThemeCallback clears the most recent one.
            callbackToken = "theme" + System.currentTimeMillis();
            themesService.registerListener(callbackToken, callback);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBound = true;
            themesService = IThemeManager.Stub.asInterface(service);
            if (themesService == null) {
                SemLog.d(TAG, "themes service is null ");
            } else {
                SemLog.d(TAG, "themes service successfully connected ");
                try {
                    // Registered on every connection, for loads as well as deletes, because a
                    // delete only starts from onAllUninstallsFinished.
                    registerCallback(uninstallCallback);
                } catch (Exception e) {
                    SemLog.w(TAG, "error", e);
                }
                // Only a load starts the loader here; a delete waits for the service's finished
                // callback.
                if (taskState == 1) {
                    connectLoader();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            SemLog.d(TAG, "Themes onServiceDisconnected");
            // With the reference cleared, removeThemeCallback does nothing and deleteThemeItem
            // ends any running batch as failed.
            themesService = null;
            serviceBound = false;
        }
    };

    private void bindThemeService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.samsung.android.themecenter",
                "com.samsung.android.thememanager.ThemeManagerService"));
        // The service is started as well as bound, so it keeps running apart from this binding.
        // The bind is skipped while a connection is already held.
        getActivity().startService(intent);
        if (!serviceBound) {
            getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindThemeService() {
        // The callback is cleared first, while themesService may still be set.
        removeThemeCallback();
        if (serviceBound) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    private void removeThemeCallback() {
        if (themesService != null && callbackToken != null) {
            try {
                themesService.clearTheme(callbackToken);
            } catch (RemoteException e) {
                SemLog.w(TAG, "error", e);
            }
        }
    }

    /**
     * Runs after a delete. An empty adapter means nothing is left to show, so the activity is
     * closed. Otherwise a pending refresh reloads the list through the service in state 1; without
     * one the adapter is only redrawn and the state returns to idle.
     */
    private void updateModelData() {
        if (selectionHelper.getItemCount() == 0) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        SemLog.d(TAG, "updateModelData:mRefreshThemes " + refreshPending);
        if (refreshPending) {
            refreshPending = false;
            taskState = 1;
            bindThemeService();
        } else {
            taskState = 0;
            refreshAdapter();
        }
    }

    /**
     * Called by the host activity on each creation, so a retained fragment is rewired to the
     * current bottom navigation view. Only the delete item has an action, yet every selection is
     * reported as handled.
     */
    @Override
    public void setupBottomMenu(BottomNavigationView menu) {
        bottomNav = menu;
        bottomNav.e(R.menu.menu_userfile);
        bottomNav.setOnNavigationItemSelectedListener(
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    SemLog.d(TAG, "onNavigationItemSelected");
                    if (item.getItemId() == R.id.menu_delete) {
                        showDeleteDialog();
                    }
                    return true;
                }
            });
    }

    @Override
    public void showDeleteDialog() {
        // With no selection no dialog is shown. For example, 3 selected items format the plural
        // message with 3, while 1 uses the single-file message.
        int selected = selectionHelper.getSelectedCount();
        SimpleDialogFragment deleteDialogFragment = new SimpleDialogFragment();
        Bundle args = new Bundle();
        args.putInt("itemType", userFileType);

        if (selected > 0) {
            String message;
            args.putInt("negativeResId", R.string.cancel);
            args.putInt("positiveResId", R.string.delete);
            if (selected > 1) {
                message = String.format(getResources().getString(R.string.delete_multiple_file_message), selected);
            } else {
                message = context.getResources().getString(R.string.delete_single_file_message);
            }

            args.putString("bodystr", message);
            deleteDialogFragment.setArguments(args);
            deleteDialogFragment.setResultListener(this);
            deleteDialogFragment.show(getFragmentManager(), null);
        }
    }

    @Override
    public void onDeleteConfirmed(int which, PkgUid list) {
        showProgress(context, context.getResources().getString(R.string.deleting));
        taskState = 2;
        bindThemeService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps taskState, the list behavior and the service fields across
        // configuration changes.
        setRetainInstance(true);
        context = getContext();
        initAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (savedInstanceState != null) {
            // Keys saved by onSaveInstanceState are kept here until onThemesLoaded applies them.
            filePaths = savedInstanceState.getStringArrayList("key_selected_list");
            Log.i(TAG, "selectedKeySize =" + (filePaths != null ? filePaths.size() : "0"));
        }
        context = getContext();
        resources = this.getResources();
        setupView();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        if (themeLoader != null) {
            themeLoader.setListener(null);
            themeLoader = null;
        }
        // A load or delete still running is abandoned with its service binding; onResume loads
        // the list again.
        if (taskState != 0) {
            unbindThemeService();
            taskState = 0;
        }

        if (cleanupThread != null) {
            cleanupThread.quitSafely();
            cleanupThread = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        SemLog.d(TAG, "onResume");
        // A resume during a load or delete only flags a refresh. Otherwise a new load starts, so
        // the list is read again each time the screen returns while idle.
        if (taskState == 2 || taskState == 1) {
            SemLog.d(TAG, "currentTask delete:" + taskState);
            refreshPending = true;

        } else {
            SemLog.d(TAG, "currentTask not delete, load themes:" + taskState);
            taskState = 1;
            bindThemeService();
            refreshPending = false;
        }
        SaLogger.insertScreenFlowLog(screenId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectionHelper != null) {
            // onCreateView reads these keys back under the same name.
            outState.putStringArrayList("key_selected_list", selectionHelper.getSelectedKeys());
        }
    }

    private void refreshAdapter() {
        adapter.runUpdate();
    }

    @Override
    public void clearSelection() {
        adapter.ensureSelectAllVisible();
    }

    @Override
    public void onNeutralClick(int which, PkgUid list) {
        SemLog.secV(TAG, "onNeutralClick()");
    }
}
