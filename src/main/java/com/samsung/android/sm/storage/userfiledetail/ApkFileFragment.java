/*
 * Shows a selectable list of APK files from ApkFileViewModel, lets the user pick items with a
 * select-all checkbox or shift-click ranges, and deletes the chosen ones after confirmation. The
 * view model's LiveData feeds apkListObserver, which copies the list into apkList, hands it to
 * ApkListAdapter and runs updateRunnable. The adapter also runs updateRunnable on selection
 * changes. updateRunnable syncs the header texts, collapsing toolbar title, select-all state,
 * accessibility text and delete-button enablement from the adapter's selection. The confirmation
 * dialog's positive button starts a DeleteTask with this fragment as its callback. onCreate must
 * run before onCreateView, and setupActionBar must run before any header widget is touched.
 */
package com.samsung.android.sm.storage.userfiledetail;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SemSystemProperties;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import appops.AppOpsCallback;
import appops.AppOpsController;

import app.storage.detail.ApkFileViewModel;

import app.storage.list.ApkListAdapter;

import app.logging4.SaLogger;

import app.media.ApkItem;

import app.selection.RangeSelectionCallback;
import app.selection.ShiftClickHelper;

import app.common.settings.UiUtils;

import app.context.AppContextHolder;
import app.util5.DeviceInfoUtils;
import storage.MediaStoreUtils;
import app.util5.FileSizeFormatter;

import app.storage.DeleteCallback;
import app.storage.DeleteTask;
import app.storage.MediaFileTypes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class ApkFileFragment extends AbsUserFileFragment implements View.OnClickListener, SimpleDialogFragment.DialogResultListener, DeleteCallback, RangeSelectionCallback {
    private static final String TAG = "ApkFileFragment";
    private ApkListAdapter adapter;
    private ArrayList<ApkItem> apkList;
    private AppBarLayout appBarLayout;
    private AppOpsController appOpsController;
    private BottomNavigationView bottomNavigation;
    private CollapsingToolbarLayout collapsingToolbar;
    private Context context;
    private DeleteTask deleteTask;
    private SimpleDialogFragment deleteDialog;
    private View emptyContainer;
    private TextView emptyText;
    /**
     * LiveData delivers to this observer, and onViewCreated also calls it directly. Work is posted
     * to the UI thread and is skipped once the activity is gone or finishing. A null list leaves
     * apkList unchanged, but the empty state, adapter and selection header are still refreshed.
     */
    private Observer<ArrayList<ApkItem>> apkListObserver = new Observer<ArrayList<ApkItem>>() {

        @Override
        public void onChanged(final ArrayList<ApkItem> apkList) {
            if (ApkFileFragment.this.getActivity() != null && !ApkFileFragment.this.getActivity().isFinishing()) {
                ApkFileFragment.this.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Optional.ofNullable(apkList).ifPresent(it -> replaceApkList(apkList, it));
                        ApkFileFragment apkFileFragment = ApkFileFragment.this;
                        // Passes true when at least one APK is present; with zero items the
                        // select-all header is disabled and the empty view is shown.
                        apkFileFragment.updateEmptyState(!apkFileFragment.apkList.isEmpty());
                        ApkFileFragment.this.hideLoadingView();
                        // The adapter gets the new items before updateRunnable, so the counts and
                        // the select-all state reflect the new list.
                        ApkFileFragment.this.adapter.setItems(ApkFileFragment.this.apkList);
                        if (ApkFileFragment.this.updateRunnable != null) {
                            ApkFileFragment.this.updateRunnable.run();
                        }
                        // Set by onViewCreated when a reload was requested without app-ops access.
                        // performClick flips the checkbox and fires onClick, so everything is
                        // selected once the list arrives. The flag is then cleared so this happens
                        // only once.
                        if (ApkFileFragment.this.pendingSelectAll) {
                            ApkFileFragment.this.selectAllCheckBox.performClick();
                            ApkFileFragment.this.pendingSelectAll = false;
                        }
                    }

                    // Logs the size, and the names on debuggable builds, then replaces apkList's
                    // contents in place, so the field keeps the same list instance.
                    private void replaceApkList(ArrayList<ApkItem> apkList, ArrayList<ApkItem> it) {
                        SemLog.d(ApkFileFragment.TAG, "Apk List size : " + apkList.size());
                        ApkFileFragment.this.logApkNames(apkList);
                        ApkFileFragment.this.apkList.clear();
                        ApkFileFragment.this.apkList.addAll(apkList);
                    }
                });
            }
        }
    };
    private ApkFileViewModel viewModel;
    /**
     * Runs from the adapter's selection listener, from the list observer and from
     * refreshSelection. Reads count and size from the adapter and caches the count in
     * selectedCount.
     */
    Runnable updateRunnable = new Runnable() {

        @Override
        public void run() {
            if (ApkFileFragment.this.getActivity() != null && !ApkFileFragment.this.getActivity().isFinishing()) {
                ApkFileFragment apkFileFragment = ApkFileFragment.this;
                apkFileFragment.selectedCount = apkFileFragment.adapter.getSelectedCount();
                long selectedSize = ApkFileFragment.this.adapter.getSelectedSize();
                int total = ApkFileFragment.this.adapter.getItemCount();
                // With 3 selected, the header and collapsing toolbar show the plural title for 3
                // plus the formatted size. With none, a prompt replaces the count, the size text
                // becomes INVISIBLE (4) so it keeps its space, and x receives an empty string.
                if (ApkFileFragment.this.selectedCount > 0) {
                    ApkFileFragment.this.selectCountText.setText(ApkFileFragment.this.context.getResources().getQuantityString(R.plurals.count_selected_title, ApkFileFragment.this.selectedCount, Integer.valueOf(ApkFileFragment.this.selectedCount)));
                    ApkFileFragment.this.selectSizeText.setText(ApkFileFragment.this.context.getResources().getString(R.string.select_size, FileSizeFormatter.formatFileSize(ApkFileFragment.this.context, selectedSize)));
                    ApkFileFragment.this.selectSizeText.setVisibility(0);
                    ApkFileFragment.this.collapsingToolbar.setTitle(ApkFileFragment.this.context.getResources().getQuantityString(R.plurals.count_selected_title, ApkFileFragment.this.selectedCount, Integer.valueOf(ApkFileFragment.this.selectedCount)));
                    ApkFileFragment.this.collapsingToolbar.x(FileSizeFormatter.formatFileSize(ApkFileFragment.this.context, selectedSize));
                } else {
                    ApkFileFragment.this.selectCountText.setText(R.string.select_items);
                    ApkFileFragment.this.selectSizeText.setVisibility(4);
                    ApkFileFragment.this.collapsingToolbar.setTitle(ApkFileFragment.this.context.getString(R.string.select_items));
                    ApkFileFragment.this.collapsingToolbar.x("");
                }
                // Checked only when every item is selected: 5 of 5 checks it, while 4 of 5 leaves
                // it unchecked. An empty list (0 == 0) also leaves it unchecked because total must
                // be above 0.
                ApkFileFragment.this.selectAllCheckBox.setChecked(total > 0 && ApkFileFragment.this.selectedCount == total);
                ApkFileFragment apkFileFragment2 = ApkFileFragment.this;
                apkFileFragment2.updateContentDescription(apkFileFragment2.selectedCount, total);
                // Menu updates need setupBottomMenu to have run; before that, the header is
                // updated and the method stops here.
                if (ApkFileFragment.this.bottomNavigation == null) {
                    SemLog.i(ApkFileFragment.TAG, "mDeleteButton is null");
                    return;
                }
                // Delete is disabled with no selection or when DeviceInfoUtils.isRestricted holds.
                // Any open delete dialog is dismissed so it cannot act on that selection.
                if (ApkFileFragment.this.selectedCount <= 0 || app.util6.SepLocalCompat.isSettingsChangesRestricted(ApkFileFragment.this.context, false)) {
                    ApkFileFragment.this.bottomNavigation.getMenu().getItem(0).setEnabled(false);
                    if (ApkFileFragment.this.deleteDialog != null) {
                        ApkFileFragment.this.deleteDialog.dismissDialog();
                    }
                } else {
                    ApkFileFragment.this.bottomNavigation.getMenu().getItem(0).setEnabled(true);
                }
            }
        }
    };
    /**
     * Read from the launching intent's sdCard_mode extra in onCreate and passed to getApkFiles.
     */
    private boolean sdCardMode = false;
    /**
     * Forwards app-ops changes for the USE_APP permission to AppOpsController. Controller failures
     * are only printed. On revoke, the view model reloads in the finally block, so the list is
     * refreshed even when revokeAccess throws.
     */
    private AppOpsCallback appOpsCallback = new AppOpsCallback() {
        AppOpsController.AccessPermission[] accessPermissions = {AppOpsController.AccessPermission.USE_APP};

        @Override
        public void onAccessGranted() {
            try {
                ApkFileFragment.this.appOpsController.grantAccess(this.accessPermissions);
            } catch (IllegalArgumentException | IllegalStateException | SecurityException | RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAccessRevoked() {
            try {
                ApkFileFragment.this.appOpsController.revokeAccess(this.accessPermissions);
            } catch (IllegalArgumentException | IllegalStateException | SecurityException | RemoteException e) {
                e.printStackTrace();
            } finally {
                ApkFileFragment.this.viewModel.reload();
            }
        }
    };
    private RoundedCornerRecyclerView recyclerView;
    private View rootView;
    private TextView selectAllLabel;
    private RelativeLayout selectAllLayout;
    private TextView selectCountText;
    /**
     * Cached by updateRunnable from the adapter. showDeleteDialog and onPositiveClick read this
     * cached value, so it is only as current as the last updateRunnable run.
     */
    private int selectedCount = 0;
    private TextView selectSizeText;
    private String screenName;
    private CheckBox selectAllCheckBox;
    private LayoutInflater inflater;
    private View loadingView;
    /**
     * True only between onViewCreated requesting a reload without access and the next list
     * delivery.
     */
    private boolean pendingSelectAll = false;

    /**
     * Sets the loading view to GONE (8); it does nothing before createContentView assigns the
     * view.
     */
    private void hideLoadingView() {
        View view = this.loadingView;
        if (view != null) {
            view.setVisibility(8);
        }
    }

    /**
     * setupActionBar must run before the lines that use selectSizeText and selectAllCheckBox,
     * because it assigns them from the action bar's custom view; otherwise they are null. Only the
     * loading view starts visible (0); the list and the empty container stay GONE (8) until the
     * first list arrives.
     */
    private View createContentView(ViewGroup container) {
        // onCreateView normally sets the inflater; the system service is only a fallback.
        if (this.inflater == null) {
            this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        }
        View rootView2 = this.inflater.inflate(R.layout.c_apk_file_detail_view, container, false);
        setupActionBar();
        ApkListAdapter listAdapter = new ApkListAdapter(this.context, this);
        this.adapter = listAdapter;
        listAdapter.setStableIds(true);
        RoundedCornerRecyclerView roundedCornerRecyclerView = (RoundedCornerRecyclerView) rootView2.findViewById(R.id.list);
        this.recyclerView = roundedCornerRecyclerView;
        roundedCornerRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so the list container itself is not reported to
        // accessibility services.
        this.recyclerView.setImportantForAccessibility(2);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.h3(true);
        this.recyclerView.g3(true);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.e3(true);
        this.recyclerView.setRoundedCorners(15);
        this.emptyContainer = rootView2.findViewById(R.id.empty_container);
        this.emptyText = (TextView) rootView2.findViewById(android.R.id.empty);
        this.loadingView = rootView2.findViewById(R.id.loadingContainer);
        this.recyclerView.setVisibility(8);
        this.emptyContainer.setVisibility(8);
        this.loadingView.setVisibility(0);
        // The size text is primed from the newly built adapter before any items are set.
        this.selectSizeText.setText(this.context.getResources().getString(R.string.select_size, FileSizeFormatter.formatFileSize(this.context, this.adapter.getSelectedSize())));
        this.selectAllCheckBox.setOnClickListener(this);
        // Connects updateRunnable to the adapter's selection changes.
        registerUpdateCallback();
        return rootView2;
    }

    /**
     * Every item reports handled (true); only the delete item opens the dialog.
     */
    private boolean onBottomMenuItemSelected(MenuItem item) {
        SemLog.d(TAG, "onNavigationItemSelected");
        if (item.getItemId() != R.id.menu_delete) {
            return true;
        }
        showDeleteDialog();
        return true;
    }

    /**
     * value is the bar's y divided by its scroll range and is negative when scrolled up. For
     * example, y -150 with range 200 gives -0.75, which is past -0.5, so the header alpha becomes
     * 0.75. Otherwise alpha is 1 or 0 depending on layout.b().
     */
    private void onAppBarOffsetChanged(AppBarLayout layout, int offset) {
        float value = layout.getY() / layout.getTotalScrollRange();
        SemLog.d(TAG, "onOffsetChanged : " + value);
        if (value < -0.5f) {
            setHeaderAlpha(-1.0f * value);
        } else if (layout.b()) {
            setHeaderAlpha(1.0f);
        } else {
            setHeaderAlpha(0.0f);
        }
    }

    /**
     * Runs after the checkbox has flipped, so isChecked is the target state: checked selects all,
     * unchecked clears all. The list is then refreshed and the action is logged.
     */
    private void toggleSelectAll() {
        this.adapter.selectAll(this.selectAllCheckBox.isChecked());
        this.adapter.refresh();
        SaLogger.insertEventLog(this.screenName, this.context.getString(R.string.event_StorageAPKSelectAll));
    }

    /**
     * Only when ro.debuggable reads 1 is each label logged, one verbose line per item.
     */
    private void logApkNames(ArrayList<ApkItem> apkList2) {
        if (SemSystemProperties.getInt("ro.debuggable", 0) == 1) {
            Iterator<ApkItem> it = apkList2.iterator();
            while (it.hasNext()) {
                SemLog.v(TAG, "appname : " + it.next().getLabel());
            }
        }
    }

    /**
     * Does nothing until setupActionBar has assigned both header texts.
     */
    private void setHeaderAlpha(float alpha) {
        if (this.selectCountText != null && this.selectSizeText != null) {
            this.selectCountText.setAlpha(alpha);
            this.selectSizeText.setAlpha(alpha);
        }
    }

    /**
     * Requires an AppCompatActivity host with a support action bar and a layout holding app_bar
     * and collapsing_toolbar; otherwise the cast or a dereference throws. The title is replaced by
     * a custom header view, and the header widgets are taken from it. The toolbar's content insets
     * are zeroed so the header has no inset margins.
     */
    private void setupActionBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.user_file_category_custom_action_bar);
        actionBar.setElevation(0.0f);
        View customView = actionBar.getCustomView();
        this.selectAllLayout = (RelativeLayout) customView.findViewById(R.id.selectAllLayout);
        this.selectAllCheckBox = (CheckBox) customView.findViewById(R.id.cbSelectAll);
        this.selectAllLabel = (TextView) customView.findViewById(R.id.tvAll);
        this.selectCountText = (TextView) customView.findViewById(R.id.tvSelectCount);
        this.selectSizeText = (TextView) customView.findViewById(R.id.tvSelectSize);
        Object parent = customView.getParent();
        if (parent instanceof Toolbar) {
            ((Toolbar) parent).setContentInsetsAbsolute(0, 0);
        }
        this.appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar);
        this.appBarLayout.o((layout, offset) -> onAppBarOffsetChanged(layout, offset));
        this.collapsingToolbar = (CollapsingToolbarLayout) getActivity().findViewById(R.id.collapsing_toolbar);
    }

    /**
     * Only acts when the list has items. performClick flips the checkbox and triggers onClick, and
     * toggleSelectAll then applies the checkbox's current state to the adapter.
     */
    @Override
    public void clearSelection() {
        if (this.adapter.getItemCount() > 0) {
            this.selectAllCheckBox.performClick();
            toggleSelectAll();
        }
    }

    /**
     * Item 0 starts disabled; only updateRunnable enables it, once something is selected and the
     * restriction check passes.
     */
    @Override
    public void setupBottomMenu(BottomNavigationView view) {
        this.bottomNavigation = view;
        this.bottomNavigation.e(R.menu.menu_userfile);
        this.bottomNavigation.setOnNavigationItemSelectedListener(item -> onBottomMenuItemSelected(item));
        this.bottomNavigation.getMenu().getItem(0).setEnabled(false);
    }

    /**
     * No dialog is shown when selectedCount is 0, although the deleteDialog field is still
     * replaced. With 1 selected, the single-APK title and message are used. With 3, the plural
     * title is used and the plural message is formatted with 3.
     */
    @Override
    public void showDeleteDialog() {
        this.deleteDialog = new SimpleDialogFragment();
        Bundle args = new Bundle();
        args.putInt("itemType", 7);
        int i = this.selectedCount;
        if (i > 0) {
            if (i > 1) {
                args.putInt("titleResId", R.string.delete_multiple_apk_title);
            } else {
                args.putInt("titleResId", R.string.delete_apk_title);
            }
            args.putInt("negativeResId", R.string.cancel);
            args.putInt("positiveResId", R.string.delete);
            if (this.selectedCount > 1) {
                args.putString("bodystr", String.format(getResources().getString(R.string.delete_multiple_apk_message), Integer.valueOf(this.selectedCount)));
            } else {
                args.putString("bodystr", getResources().getString(R.string.delete_single_apk_message));
            }
            this.deleteDialog.setArguments(args);
            this.deleteDialog.setResultListener(this);
            this.deleteDialog.show(getChildFragmentManager(), null);
        }
    }

    /**
     * Starts a DeleteTask with this fragment as its DeleteCallback and the itemType reported by
     * the dialog. The event log records the cached selectedCount.
     */
    @Override
    public void onPositiveClick(int itemType, PkgUid pkgUid) {
        SemLog.v(TAG, "onPositiveClick()");
        this.deleteTask = new DeleteTask(this.context, this, itemType);
        this.deleteTask.start();
        SaLogger.insertEventLog(this.screenName, this.context.getString(R.string.event_StorageAPKDelete), this.selectedCount);
    }

    @Override
    public void onNeutralClick(int itemType, PkgUid pkgUid) {
        SemLog.v(TAG, "onNeutralClick()");
    }

    @Override
    public void onDialogDismiss() {
    }

    /**
     * A totalItemCount of -1 means the adapter's count is used. For 0 of 5, the text is
     * nothing-selected plus the select-all hint; 5 of 5 gives selected 5 plus the deselect-all
     * hint; 3 of 5 gives selected 3 plus the select-all hint. A negative count that differs from
     * the total yields null and leaves the description unchanged.
     */
    protected void updateContentDescription(int selectedItemCount, int totalItemCount) {
        String contentDesc;
        if (this.selectAllCheckBox != null) {
            if (totalItemCount == -1) {
                totalItemCount = this.adapter.getItemCount();
            }
            if (selectedItemCount == 0) {
                contentDesc = getResources().getString(R.string.tts_nothing_selected) + " " + getResources().getString(R.string.tts_double_tap_select_all);
            } else if (selectedItemCount < 0 || selectedItemCount == totalItemCount) {
                contentDesc = selectedItemCount == totalItemCount ? getResources().getString(R.string.tts_selected, Integer.valueOf(selectedItemCount)) + " " + getResources().getString(R.string.tts_double_tap_deselect_all) : null;
            } else {
                contentDesc = getResources().getString(R.string.tts_selected, Integer.valueOf(selectedItemCount)) + " " + getResources().getString(R.string.tts_double_tap_select_all);
            }
            if (contentDesc != null) {
                this.selectAllCheckBox.setContentDescription(contentDesc);
            }
        }
    }

    /**
     * The select-all checkbox is the only view this fragment registers as a click listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cbSelectAll) {
            toggleSelectAll();
        }
    }

    /**
     * context is the host activity, used for resources and system services. sdCardMode stays false
     * without an intent or extra. apkList and the view model must exist before onViewCreated
     * subscribes the observer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        if (!(getActivity() == null || getActivity().getIntent() == null)) {
            this.sdCardMode = getActivity().getIntent().getBooleanExtra("sdCard_mode", false);
        }
        this.apkList = new ArrayList<>();
        // Scoped to this fragment, so the view model and its LiveData value survive view
        // recreation; onViewCreated relies on this to repost an existing list.
        this.viewModel = new ViewModelProvider(this).get(ApkFileViewModel.class);
        this.appOpsController = new AppOpsController(this.context, this.appOpsCallback);
    }

    /**
     * The inflater is stored before createContentView, which uses it; the screen name is logged
     * after the view is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater2, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater2, container, savedInstanceState);
        this.inflater = inflater2;
        this.rootView = createContentView(container);
        this.screenName = this.context.getString(R.string.screen_StorageUserDataAPK);
        SaLogger.insertScreenFlowLog(this.screenName);
        return this.rootView;
    }

    /**
     * Releases the controller created in onCreate before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        this.appOpsController.release();
        super.onDestroyView();
    }

    /**
     * Subscribes with the fragment as lifecycle owner. If the LiveData already holds a list, it is
     * pushed to the observer immediately. Otherwise, and only when app-ops access is not allowed,
     * a reload is requested and pendingSelectAll is set. With access allowed and no value, nothing
     * is requested here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LiveData<ArrayList<ApkItem>> apkLiveData = this.viewModel.getApkFiles(this.sdCardMode);
        apkLiveData.observe(this, this.apkListObserver);
        boolean allowed = this.appOpsController.isAccessAllowed();
        if (apkLiveData.getValue() != null) {
            SemLog.d(TAG, "repost data");
            this.apkListObserver.onChanged(apkLiveData.getValue());
        } else if (!allowed) {
            this.viewModel.reload();
            this.pendingSelectAll = true;
        }
    }

    /**
     * true enables the header and shows the list. false unchecks and disables select-all, dims the
     * label and count to 0.4, and shows the empty view with a fade-in. When the bottom bar exists
     * and button backgrounds are enabled, false also sets the bar's background drawable. The
     * loading view is left alone; the observer hides it.
     */
    public void updateEmptyState(boolean showContent) {
        if (showContent) {
            this.selectAllCheckBox.setEnabled(true);
            this.selectAllCheckBox.setFocusable(true);
            this.selectAllLabel.setAlpha(1.0f);
            this.selectCountText.setAlpha(1.0f);
            this.selectAllLayout.setEnabled(true);
            this.recyclerView.setVisibility(0);
            this.emptyContainer.setVisibility(8);
            return;
        }
        this.selectAllCheckBox.setChecked(false);
        this.selectAllCheckBox.setEnabled(false);
        this.selectAllCheckBox.setFocusable(false);
        this.selectAllLabel.setAlpha(0.4f);
        this.selectCountText.setAlpha(0.4f);
        this.selectAllLayout.setEnabled(false);
        this.recyclerView.setVisibility(8);
        this.emptyContainer.setVisibility(0);
        fadeIn(this.emptyText);
        if (this.bottomNavigation != null && UiUtils.isButtonBackgroundEnabled(this.context)) {
            this.bottomNavigation.setBackgroundResource(R.drawable.tw_btn_button_background_enable_material);
        }
    }

    /**
     * Collects the adapter's selected paths, drops nulls, and has MediaStoreUtils scan them
     * against the files content URI by the _data column, using the application context.
     */
    @Override
    public void refreshMediaStore() {
        MediaStoreUtils.scanFiles(AppContextHolder.getAppContext(), this.adapter.getSelectedPaths().stream().filter(Objects::nonNull).collect(Collectors.toList()), MediaFileTypes.filesContentUri, "_data");
    }

    private void registerUpdateCallback() {
        this.adapter.setSelectionListener(this.updateRunnable);
    }

    /**
     * Hands a shift-click range between two positions to ShiftClickHelper with this adapter.
     */
    @Override
    public void selectRange(int sourcePosition, int targetPosition) {
        ShiftClickHelper.handleShiftClick(this.adapter, sourcePosition, targetPosition, TAG);
    }

    /**
     * Reruns the header and menu sync synchronously on the calling thread.
     */
    @Override
    public void refreshSelection() {
        this.updateRunnable.run();
    }
}
