/*
 * A fragment that lists APK files and lets the user filter, select and delete them. In onCreate it
 * reads the SD card flag, gets the view model and binds a service connection; once connected, that
 * connection asks the view model to load the current filter. onCreateView builds the list and
 * fills the action bar header. onViewCreated observes the view model's list, and each update is
 * copied on the UI thread into the shared apkList and handed to the adapter. Adapter selection
 * changes run updateSelectionUi, which syncs the counts, toolbar title, select-all box and bottom
 * bar. Changing the spinner shows the loading view and requests a new filter.
 */
package com.samsung.android.sm.storage.userfile.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SemSystemProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.common.view.AbsUserFileFragment;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.selection.ItemActionListener;
import app.selection.EventLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import app.util5.FileSizeFormatter;
import app.util5.DeviceInfoUtils;
import app.util5.StorageUtils;

import connection.ConnectionCallback;
import connection.ServiceConnector;

import app.category.item.DeleteListener;
import app.category.item.StorageDeleteFileTask;
import app.category.item.MediaFile;

import app.files2.ApkInfo;

import app.context.AppContextHolder;

import app.logging2.ClickStreamLogger;
import app.logging4.SaLogger;

import app.storage.viewmodel.ApkFileViewModel;

import app.userfile.ui.ApkDetailAdapter;

public class ApkFileFragment extends AbsUserFileFragment implements View.OnClickListener,
        SimpleDialogFragment.DialogActionListener, DeleteListener, ItemActionListener,
        AdapterView.OnItemSelectedListener {
    private static final String TAG = "ApkFileFragment";
    public Context context;
    /**
     * A copy of the adapter's selected count, refreshed by updateSelectionUi. It is returned by
     * getSelectedCount and logged on delete.
     */
    public int selectedCount = 0;
    public View rootView;
    public ApkDetailAdapter adapter;
    public RoundedCornerRecyclerView recyclerView;
    public ArrayList apkList;
    public View emptyContainer;
    public View loadingContainer;
    public ApkFileViewModel viewModel;
    public ServiceConnector usageHelper;
    public TextView allLabel;
    public TextView selectCountView;
    public TextView selectSizeView;
    public RelativeLayout selectAllLayout;
    public CheckBox selectAllCheckBox;
    public CollapsingToolbarLayout collapsingToolbar;
    public String screenId;
    /**
     * Set when there is no earlier data and usage access is missing. It makes the next list update
     * click select-all once and then clears itself.
     */
    public boolean pendingAutoSelect = false;
    public boolean sdCardMode = false;

    public AppBarLayout appBar;

    public Spinner sortSpinner;
    public View spinnerContainer;

    public LayoutInflater inflater;
    public TextView emptyText;
    /**
     * The three filter values match spinner positions 0, 1 and 2, as onItemSelected maps them.
     */
    static final int FILTER_ALL = 0;
    static final int FILTER_INSTALLED = 1;
    static final int FILTER_NOT_INSTALLED = 2;

    /**
     * The active filter. It starts at 0 (all) and is passed to the view model on connect and on
     * each spinner change.
     */
    public int filterType;
    public View bottomDivider;
    public StorageDeleteFileTask deleteTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        Activity activity = getActivity();
        if (activity != null && activity.getIntent() != null) {
            // When the intent lacks the extra, the flag is false, so the internal storage list is
            // used.
            sdCardMode = getActivity().getIntent().getBooleanExtra("sdCard_mode", false);
        }

        // Created once. updateUi clears and refills this same list, so the adapter always receives
        // the same instance.
        apkList = new ArrayList<ApkInfo>();

        viewModel = new ViewModelProvider(this).get(ApkFileViewModel.class);
        // The connection is bound here and released in onDestroyView. Its onConnected callback
        // triggers the first load through setFilter.
        usageHelper = new ServiceConnector(context, permissionCallback);
        usageHelper.bind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        this.inflater = inflater;

        // createContentView relies on context set in onCreate. It also calls setupActionBar before
        // it touches the header views.
        rootView = createContentView(container);

        screenId = context.getString(R.string.screenID_StorageUserDataAPK);
        SaLogger.insertScreenFlowLog(screenId);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        usageHelper.release();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The sdCardMode flag picks which file list the view model returns.
        LiveData liveData = viewModel.getFileList(sdCardMode);

        liveData.observe(ApkFileFragment.this, listObserver);

        boolean isGranted = app.util5.StorageUtils.hasUsageAccess(context);

        // When the LiveData already holds a list, it is passed to the observer at once, so the
        // screen fills without waiting for a reload.
        if (liveData.getValue() != null) {
            SemLog.d(TAG, "repost data");
            listObserver.onChanged((ArrayList) liveData.getValue());
        } else {
            // With no data yet, the filter resets to all. Without usage access, the list is
            // requested right away and select-all is armed. With access, the load comes from
            // onConnected.
            filterType = FILTER_ALL;
            if (!isGranted) {
                viewModel.setFilter(FILTER_ALL, true);
                pendingAutoSelect = true;
            }
        }
    }

    public Observer<ArrayList<ApkInfo>> listObserver = new Observer<ArrayList<ApkInfo>>() {
        @Override
        public void onChanged(ArrayList apkInfos) {
            postToUi((ArrayList<ApkInfo>) apkInfos);
        }

        public void postToUi(ArrayList<ApkInfo> apkInfos) {
            // Updates are dropped when the fragment has no activity or the activity is finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(() -> {
                    updateUi(apkInfos);
                });
            }
        }

        private void updateUi(ArrayList<ApkInfo> apkInfos) {
            // A null list leaves apkList as it was. The loading view is still hidden, and the
            // adapter, empty state and selection are still refreshed.
            Optional.ofNullable(apkInfos).ifPresent((apkInfoList) -> {
                SemLog.d(TAG, "Apk List size : " + apkInfoList.size());

                logAppNames(apkInfoList);

                apkList.clear();
                apkList.addAll(apkInfos);
            });

            hideLoadingView();

            // The list/empty view swap is applied by setSelectAllEnabled below.

            adapter.setItems(apkList);
            // Besides the select-all state, this swaps between the list and the empty view: a
            // non-empty list shows the RecyclerView and an empty one shows the empty text.
            setSelectAllEnabled(!apkList.isEmpty());

            if (updateSelectionUi != null) {
                updateSelectionUi.run();
            }

            if (pendingAutoSelect) {
                // performClick toggles the checkbox and routes through onClick to
                // onSelectAllClicked. The flag is cleared right after, so this happens once.
                selectAllCheckBox.performClick();
                pendingAutoSelect = false;
            }

            // Only under the all filter does an empty result hide the spinner and divider. Under
            // the other filters they keep their current visibility.
            if (filterType == 0) {
                spinnerContainer.setVisibility(apkList.isEmpty() ? View.GONE : View.VISIBLE);
                // The divider always copies the spinner container's visibility.
                bottomDivider.setVisibility(spinnerContainer.getVisibility());
            }
        }
    };

    public final void hideLoadingView() {
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    public Runnable updateSelectionUi = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            selectedCount = adapter.getSelectedCount();
            long selectedSize = adapter.getSelectedSize();
            // adapter.getItemCount() is the selectable total. Select-all shows checked only when the total is
            // positive and every item is selected, so 0 of 0 stays unchecked.
            int selectedMax = adapter.getItemCount();

            // With at least one item selected, the plural string is chosen by the count and the
            // size line shows the formatted selected size. With nothing selected, a fixed prompt
            // is shown.
            if (selectedCount > 0) {
                String formattedSize = FileSizeFormatter.formatFileSize(context, selectedSize);
                selectCountView.setText(context.getResources().getQuantityString(R.plurals.count_selected_title, selectedCount, selectedCount));
                selectSizeView.setText(context.getResources().getString(R.string.select_size, formattedSize));
                selectSizeView.setVisibility(View.VISIBLE);
                collapsingToolbar.setTitle(context.getResources().getQuantityString(R.plurals.count_selected_title, selectedCount, selectedCount));
                // vendor-only collapsing toolbar subtitle setter (y) dropped
            } else {
                selectCountView.setText(R.string.select_items);

                // INVISIBLE keeps the size line's space in the header, so the layout does not
                // jump.
                selectSizeView.setVisibility(View.INVISIBLE);

                collapsingToolbar.setTitle(context.getString(R.string.select_items));
                // vendor-only collapsing toolbar subtitle setter (y) dropped
            }
            // For example, 5 selected of 5 items checks the box, while 4 of 5 leaves it unchecked.
            selectAllCheckBox.setChecked(selectedMax > 0 && selectedCount == selectedMax);

            updateDeleteMenuTitle(selectedMax > 0 && selectedCount == selectedMax);
            updateSelectAllDescription(selectedCount, selectedMax);
            // The bottom bar appears only when something is selected on a device that
            // isDeviceInfoUtils.isSpecialDevice reports false for. Every other case hides it.
            if (selectedCount > 0) {
                if (DeviceInfoUtils.isSpecialDevice(context)) {
                    //hide for special device
                    setBottomNavVisible(false);
                    setBottomNavVisible(false);
                } else {
                    //show when at least one item is selected
                    setBottomNavVisible(true);
                }
            } else {
                setBottomNavVisible(false);
                setBottomNavVisible(false);
            }
        }
    };

    public final void logAppNames(ArrayList<ApkInfo> appInfoList) {
        // App names are logged only when the system property ro.debuggable is 1.
        if (SemSystemProperties.getInt("ro.debuggable", 0) == 1) {
            for (ApkInfo apkInfo : appInfoList) {
                SemLog.v(TAG, "appname : " + apkInfo.getLabel());
            }
        }
    }

    public final View createContentView(ViewGroup container) {
        // Falls back to the system inflater when onCreateView did not supply one.
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        View contentView = inflater.inflate(R.layout.c_apk_file_list_fragment, container, false);
        // setupActionBar assigns selectSizeView and selectAllCheckBox, which are used a few lines
        // below, so it must come first.
        setupActionBar();

        adapter = new ApkDetailAdapter(context, this);
        // Stable ids let the RecyclerView match rows across notifyDataSetChanged calls.
        adapter.setHasStableIds(true);
        recyclerView = (RoundedCornerRecyclerView) contentView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        recyclerView.setAdapter(adapter);
        // vendor-only RecyclerView call (l3) dropped
        // vendor-only RecyclerView call (k3) dropped
        recyclerView.setItemAnimator(null);
        // vendor-only RecyclerView call (i3) dropped
        recyclerView.setRoundedCorners(15);

        emptyContainer = contentView.findViewById(R.id.empty_container);
        emptyText = (TextView) contentView.findViewById(android.R.id.empty);
        loadingContainer = contentView.findViewById(R.id.loadingContainer);

        // The screen starts in the loading state: list and empty view hidden, spinner showing. The
        // first list update reverses this.
        recyclerView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);

        selectSizeView.setText(context.getResources().getString(R.string.select_size, FileSizeFormatter.formatFileSize(context, adapter.getSelectedSize())));

        selectAllCheckBox.setOnClickListener(this);

        sortSpinner = (Spinner) contentView.findViewById(R.id.list_sort_spinner);
        spinnerContainer = contentView.findViewById(R.id.spinner_container);
        bottomDivider = contentView.findViewById(R.id.bottomDividerView);
        bottomDivider.setVisibility(View.VISIBLE);

        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.apk_spinner_sort, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        sortSpinner.setAdapter(spinnerAdapter);

        sortSpinner.setOnItemSelectedListener(this);
        spinnerContainer.setOnClickListener(v -> onSpinnerContainerClick(v));
        // From here on, every adapter selection change runs updateSelectionUi.
        registerUpdateListener();

        return contentView;
    }

    /**
     * Requests the USE_APP feature once the service connects. The finally block loads the list
     * under the current filter even when connect throws.
     */
    public ConnectionCallback permissionCallback = new ConnectionCallback() {
        public ServiceConnector.Feature[] types = { ServiceConnector.Feature.USE_APP };

        @Override
        public void onConnected() {
            try {
                usageHelper.connect(types);
            } catch (IllegalArgumentException | IllegalStateException | SecurityException
                    | RemoteException e) {
                e.printStackTrace();
            } finally {
                viewModel.setFilter(filterType, true);
            }
        }

        @Override
        public void onDisconnected() {
            try {
                usageHelper.disconnect(types);
            } catch (IllegalArgumentException | IllegalStateException | SecurityException
                    | RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    private void onOffsetChanged(AppBarLayout layout, int i) {
        // The result is negative as the app bar collapses. For example, y = -150 with a range of
        // 200 gives -0.75, and the header alpha becomes 0.75. At or above -0.5 the alpha is 0.
        float offsetPercentage = layout.getY() / layout.getTotalScrollRange();
        SemLog.d(TAG, "onOffsetChanged : " + offsetPercentage);
        if (offsetPercentage < -0.5F) {
            setHeaderAlpha(offsetPercentage * -1.0F);
        } else if (false) { // vendor-only AppBarLayout state check (b) dropped
            setHeaderAlpha(1.0F);
        } else {
            setHeaderAlpha(0.0F);
        }
    }

    public final void registerUpdateListener() {
        adapter.setChangeListener(updateSelectionUi);
    }

    @Override
    public void onItemAction(int action, int pos) {
        // Selection changes from rows are passed to EventLogger together with the adapter and the
        // position.
        EventLogger.handleSelectionChanged(adapter, action, pos, TAG);
    }

    @Override
    public void onNeutralClick(int position, PkgUid pkgUid) {
        SemLog.v(TAG, "onNeutralClick()");
    }

    @Override
    public void onDeleteConfirmed(int position, PkgUid pkgUid) {
        SemLog.v(TAG, "onPositiveClick()");
        // The task receives this fragment as its DeleteListener, which leads to deleteFiles and
        // onDeleteComplete.
        deleteTask = new StorageDeleteFileTask(context, this, position);
        deleteTask.execute();
        // The selected size is logged in whole units of 1,000,000 bytes, so 2,500,000 bytes logs
        // as 2.
        ClickStreamLogger.logEventWithValue(getString(R.string.action_DeleteAPKFiles), (int) (adapter.getSelectedSize() / 1000000L));
        SaLogger.insertEventLog(screenId, context.getString(R.string.event_StorageAPKDelete), selectedCount);

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public int getItemType() {
        return 7;
    }

    @Override
    public int getSelectedCount() {
        return selectedCount;
    }

    @Override
    public void deleteFiles() {
        // Null paths are filtered out first. The remaining paths are deleted from MediaStore's
        // files table by matching the _data column, using the application context.
        StorageUtils.deleteMediaStoreFiles(AppContextHolder.getAppContext(),
                (List) adapter.getSelectedPaths().stream().filter(Objects::nonNull).collect(Collectors.toList()),
                MediaFile.filesUri, "_data");
    }

    @Override
    public void onDeleteComplete() {
        // Re-reads counts and sizes from the adapter after deletion.
        updateSelectionUi.run();
    }

    @Override
    public SimpleDialogFragment.DialogActionListener getDialogListener() {
        return this;
    }

    @Override
    public String getMultipleFileMessage(int deleteCount) {
        return getContext().getResources().getString(R.string.delete_multiple_apk_message, deleteCount);
    }

    @Override
    public String getSingleFileMessage() {
        return getContext().getResources().getString(R.string.delete_single_apk_message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cbSelectAll) {
            onSelectAllClicked();
        }
    }

    public final void onSelectAllClicked() {
        // The click has already toggled the checkbox, so its state is the target: checked selects
        // every item and unchecked clears them.
        boolean isSelectAll = selectAllCheckBox.isChecked();
        adapter.selectAll(isSelectAll);

        // Redraws every row so that the row checkboxes match the new selection.
        adapter.notifyDataSetChanged();

        SaLogger.insertEventLog(screenId, context.getString(R.string.event_StorageAPKSelectAll));
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        // Picking the current filter again does nothing. This also covers the spinner's initial
        // callback for position 0 while filterType is still 0.
        if (filterType == i) return;

        switch (i) {
            case 1:
                filterType = FILTER_INSTALLED;
                SaLogger.insertEventLog(screenId, getString(R.string.event_apk_clean_filter), getString(R.string.app_installed));
                break;
            case 2:
                filterType = FILTER_NOT_INSTALLED;
                SaLogger.insertEventLog(screenId, getString(R.string.event_apk_clean_filter), getString(R.string.app_not_installed));
                break;
            case 0:
            default:
                filterType = FILTER_ALL;
                break;
        }

        // The loading state is shown again until the filtered list reaches the observer.
        recyclerView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);

        viewModel.setFilter(filterType, false);
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {

    }

    private void onSpinnerContainerClick(View v) {
        // A tap anywhere on the container opens the spinner's dropdown.
        sortSpinner.performClick();
    }

    public final void setupActionBar() {
        // The cast assumes the host is an AppCompatActivity with a support action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setCustomView(R.layout.user_file_category_custom_action_bar);
        actionBar.setElevation(0);

        View customView = actionBar.getCustomView();

        selectAllLayout = (RelativeLayout) customView.findViewById(R.id.selectAllLayout);
        selectAllCheckBox = (CheckBox) customView.findViewById(R.id.cbSelectAll);
        allLabel = (TextView) customView.findViewById(R.id.tvAll);
        selectCountView = (TextView) customView.findViewById(R.id.tvSelectCount);
        selectSizeView = (TextView) customView.findViewById(R.id.tvSelectSize);

        // Zero content insets let the custom header span the full toolbar width.
        if (customView.getParent() instanceof Toolbar) {
            ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);
        }

        appBar = (AppBarLayout) getActivity().findViewById(R.id.app_bar);
        // Each app bar scroll updates the header alpha through onOffsetChanged.
        appBar.addOnOffsetChangedListener((layout, i) -> onOffsetChanged(layout, i));

        collapsingToolbar = (CollapsingToolbarLayout) getActivity().findViewById(R.id.collapsing_toolbar);
    }

    /**
     * Enabled shows the header and the list. Disabled unchecks and greys select-all, hides its
     * layout and the list, and fades in the empty text.
     */
    public void setSelectAllEnabled(boolean enabled) {
        if (enabled) {
            selectAllCheckBox.setEnabled(true);
            selectAllCheckBox.setFocusable(true);
            allLabel.setAlpha(1.0f);
            selectCountView.setAlpha(1.0f);
            selectAllLayout.setEnabled(true);
            selectAllLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);

        } else {
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setEnabled(false);
            selectAllCheckBox.setFocusable(false);
            allLabel.setAlpha(0.4f);
            selectCountView.setAlpha(0.4f);
            selectAllLayout.setEnabled(false);
            selectAllLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            fadeInText(emptyText);
        }
    }

    public final void setHeaderAlpha(float alpha) {
        // Returns without effect while either header text view is unset.
        if (selectCountView == null || selectSizeView == null) {
            return;
        }
        selectCountView.setAlpha(alpha);
        selectSizeView.setAlpha(alpha);
    }

    public void updateSelectAllDescription(int selectedCount, int countTotal) {
        if (selectAllCheckBox == null) {
            return;
        }

        // -1 means the total is read from adapter.getItemCount().
        if (countTotal == -1) {
            countTotal = adapter.getItemCount();
        }

        String tts = null;
        // For example, 0 selected reads nothing selected plus the select-all hint, 2 of 5 reads 2
        // selected plus the select-all hint, and 5 of 5 reads 5 selected plus the deselect-all
        // hint. A negative count that differs from the total leaves the description unchanged.
        if (selectedCount == 0) {
            tts = getResources().getString(R.string.tts_nothing_selected) + " " +
                    getResources().getString(R.string.tts_double_tap_select_all);
        } else if (selectedCount >= 0 && selectedCount != countTotal) {
            tts = getResources().getString(R.string.tts_selected, selectedCount) + " " +
                    getResources().getString(R.string.tts_double_tap_select_all);
        } else if (selectedCount == countTotal) {
            tts = getResources().getString(R.string.tts_selected, selectedCount) + " " +
                    getResources().getString(R.string.tts_double_tap_deselect_all);
        }

        if (tts != null) {
            selectAllCheckBox.setContentDescription(tts);
        }
    }

    @Override
    public void prepareContentView() {
        // performClick already reaches onSelectAllClicked through onClick. The direct call then
        // runs it again with the same checkbox state.
        if (adapter.getItemCount() > 0) {
            selectAllCheckBox.performClick();
            onSelectAllClicked();
        }
    }
}
