/*
 * Shows a dialog that lists the apps and items behind one category of optimization issues, lets
 * the user select some, and starts a fix for that selection. The issue type from the arguments
 * picks the IssueFix handler in onCreate. onCreateDialog then gets the activity-scoped
 * ErrorStatusViewModel, turns the current OptData of each of the handler's event ids into
 * DetailItem rows, and builds the alert. Confirming, or coming back from the junk list with result
 * 1, runs doManualFix, which launches the handler's intent and reports the chosen items to the
 * view model per event id. A layout listener on the host fragment's view re-anchors the dialog
 * while it is shown.
 */
package com.samsung.android.sm.score.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.dashboard.AppListFilter;
import app.dashboard.IssueFix;
import app.dashboard.StorageIssueFix;
import app.fenlarel.JunkDataHolder;
import app.scoreboard.ActionHandler;
import app.scoreboard.ActionHandlerFactory;
import app.util6.SepGlobalCompat;
import dashboard.DetailListAdapter2;
import dashboard.SelectionListener;
import dashboard2.ErrorStatusViewModel;
import app.util5.PkgUtils;
import app.util5.TaskRunner;
import theme.AnimationSettings;

import java.util.ArrayList;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class OptimizeCategoryIssueFixDialogFragment extends DialogFragment {
    public Context context;
    /**
     * Set in onCreate and null for any issue type other than 2, in which case onCreateDialog
     * builds no dialog.
     */
    public IssueFix fixHandler;
    /**
     * Obtained through ViewModelProvider with the activity as owner, so it is the same instance
     * any fragment of that activity gets.
     */
    public ErrorStatusViewModel issueViewModel;
    public DetailListAdapter2 adapter;
    public RecyclerView recyclerView;

    public Fragment hostFragment;
    public AlertDialog dialog;
    public View contentView;
    /**
     * Fallback icon shared by all instances, loaded the first time an app has no icon of its own.
     */
    public static volatile Drawable defaultAppIcon;
    /**
     * Created once and reused, so adding it to and removing it from the host view refer to the
     * same object.
     */
    public View.OnLayoutChangeListener layoutListener;

    public Button moreDetailsButton;
    public LinearLayout selectAllLayout;
    public CheckBox selectAllCheckBox;
    public TextView selectCountText;

    /**
     * Stores the type under "issue_fix_type" in the fragment arguments, which onCreate reads back,
     * including after the fragment is re-created.
     */
    public static OptimizeCategoryIssueFixDialogFragment newInstance(int issueType) {
        OptimizeCategoryIssueFixDialogFragment fragment = new OptimizeCategoryIssueFixDialogFragment();
        Bundle args = new Bundle();
        args.putInt("issue_fix_type", issueType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            int issueType = args.getInt("issue_fix_type");
            // Only type 2 yields a handler (StorageIssueFix); any other value leaves fixHandler
            // null.
            fixHandler = createFixHandler(issueType);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // setHostFragment must be called before the dialog is created, otherwise the listener is
        // created but attached to nothing.
        registerLayoutListener();
        FragmentActivity activity = getActivity();

        if (activity != null && fixHandler != null) {
            // Must be assigned before createView, because collectOptItems returns an empty list
            // while issueViewModel is null.
            issueViewModel = new ViewModelProvider(activity).get(ErrorStatusViewModel.class);

            View dialogView = createView(savedInstanceState);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            builder.setView(dialogView)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> onCancelClicked(dialog, which))
                    .setPositiveButton(fixHandler.getTitleRes(), (dialog, which) -> onConfirmClicked(dialog, which));

            dialog = builder.create();
            dialog.setContentView(dialogView);
            // Anchors the dialog to the view passed to setLayoutView; if none was passed, nothing
            // is anchored.
            applyDialogBlur(dialog, contentView);
        }
        // Returns the dialog field, which this method assigns only when both the activity and the
        // handler are present.
        return dialog;
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        cancelDialog();
    }

    private void onConfirmClicked(DialogInterface dialog, int which) {
        // The dialog is cancelled first, and then the adapter's checked rows are fixed; false
        // means the selection comes from the adapter, not from the junk list.
        cancelDialog();
        doManualFix(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the adapter's selection so createView can restore it after re-creation.
        adapter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.detachListener();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Detaches the listener registered in onCreateDialog, then passes the dismiss on to the
        // host fragment when it implements OnDismissListener.
        removeLayoutListener();
        if (hostFragment instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) hostFragment).onDismiss(dialog);
        }
    }

    /**
     * Static accessors used by the selection listener created in createView.
     */
    public static AlertDialog getDialog(OptimizeCategoryIssueFixDialogFragment arg) {
        return arg.dialog;
    }

    public static void updateSelectCountFor(OptimizeCategoryIssueFixDialogFragment arg, int arg2) {
        arg.updateSelectCount(arg2);
    }

    public final View createView(Bundle savedInstanceState) {
        View dialogView = View.inflate(context, R.layout.c_issue_fix_dialog, null);
        recyclerView = dialogView.findViewById(R.id.expandable_list_View);
        SelectionListener selectionListener = new SelectionListener() {
            @Override
            public void onSelectionCountChanged(int selectedItemCount) {
                updateSelectCountFor(OptimizeCategoryIssueFixDialogFragment.this, selectedItemCount);
            }

            @Override
            public void onEmptyStateChanged(boolean empty) {
                if (OptimizeCategoryIssueFixDialogFragment.getDialog(OptimizeCategoryIssueFixDialogFragment.this) != null) {
                    // -1 is DialogInterface.BUTTON_POSITIVE, so the fix button is enabled only
                    // while the list has items; the Optional skips a null button.
                    java.util.Optional.ofNullable(OptimizeCategoryIssueFixDialogFragment.getDialog(OptimizeCategoryIssueFixDialogFragment.this).getButton(-1)).ifPresent(btn -> {
                        btn.setEnabled(!empty);
                    });
                }
            }
        };
        adapter = new DetailListAdapter2(context, selectionListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // An empty result leaves the adapter untouched instead of setting an empty list.
        ArrayList<DetailItem> dataList = collectOptItems();
        if (!dataList.isEmpty()) {
            adapter.setItems(dataList);
        }

        moreDetailsButton = dialogView.findViewById(R.id.btn_more_details);
        AnimationSettings.setButtonContainerInsets(dialogView.findViewById(R.id.container_btn_more), moreDetailsButton,
            context.getResources().getDimensionPixelSize(R.dimen.c_dashboard_category_issue_fix_dialog_bottom_btn_container_horizontal_inset),
            context.getResources().getDimensionPixelSize(R.dimen.c_dashboard_category_issue_fix_dialog_bottom_btn_container_vertical_inset));
        moreDetailsButton.setOnClickListener(v -> onMoreDetailsClicked(v));

        selectAllLayout = dialogView.findViewById(R.id.selectAllLayout);
        selectAllCheckBox = dialogView.findViewById(R.id.cbSelectAll);
        selectCountText = dialogView.findViewById(R.id.tvSelectCount);
        // Fills in the counter text and the select-all state from the adapter's current selection
        // before any click happens.
        updateSelectCount(adapter.getSelectedItems().size());
        selectAllLayout.setOnClickListener(v -> onSelectAllClicked(v));

        // Restored only after the items are loaded, so the saved selection applies to rows that
        // exist.
        if (savedInstanceState != null) {
            adapter.restoreState(savedInstanceState);
        }
        return dialogView;
    }

    public void removeLayoutListener() {
        // Does nothing without a host view; clearing the field makes a later
        // registerLayoutListener create a new listener.
        if (hostFragment != null && hostFragment.getView() != null && layoutListener != null) {
            hostFragment.getView().removeOnLayoutChangeListener(layoutListener);
            layoutListener = null;
        }
    }

    public void setLayoutView(View view) {
        contentView = view;
    }

    public void setHostFragment(Fragment fragment) {
        hostFragment = fragment;
    }

    /**
     * Adds the listener to the host fragment's view; with no host, or a host that has no view yet,
     * the listener is created but not attached.
     */
    public void registerLayoutListener() {
        if (layoutListener == null) {
            layoutListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> handleLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }
        if (hostFragment != null && hostFragment.getView() != null) {
            hostFragment.getView().addOnLayoutChangeListener(layoutListener);
        }
    }

    public final void cancelDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public final void openJunkList() {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.sm.ACTION_SHOW_JUNK_LIST");
        // The intent is limited to this app's own package; request code 1 is the code
        // onActivityResult checks.
        intent.setPackage(getContext().getPackageName());
        startActivityForResult(intent, 1);
    }

    /**
     * Runs on TaskRunner. Items that come from the junk list skip filterList, and in every case
     * the view model entry for issueType then receives an empty list through startOpt.
     */
    private void dispatchFixResult(boolean selectedTrashApps, ArrayList<DetailItem> filteredItems, int issueType) {
        if (!selectedTrashApps) {
            ((AppListFilter) fixHandler).filterList(filteredItems, issueType);
        }
        java.util.Optional.of(issueViewModel).ifPresent(viewModel -> clearItems(issueType, viewModel));
    }

    public static void clearItems(int i, ErrorStatusViewModel viewModel) {
        viewModel.startOpt(i, new ArrayList<>());
    }

    /**
     * Anchors the dialog to the given view through SepGlobalCompat; nothing happens if either the
     * dialog or the view is null.
     */
    public final void applyDialogBlur(Dialog dialog, View layoutView) {
        if (layoutView != null && dialog != null) {
            SepGlobalCompat.setDialogAnchorView(dialog, layoutView);
        }
    }

    private void handleLayoutChange(View view, int left, int top, int right, int bottom,
                                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
        SemLog.d("DashBoard.OptimizeCategoryIssueFixDialogFragment", "onLayoutChange");
        Dialog currentDialog = dialog;
        // Re-anchors only while the dialog is on screen, so layout passes after a dismiss change
        // nothing.
        if (currentDialog != null && currentDialog.isShowing()) {
            applyDialogBlur(dialog, contentView);
        }
    }

    public final void updateSelectCount(int selectCount) {
        // The select-all box is checked exactly when the count equals the row count: 3 rows with 3
        // selected checks it, and 2 of 3 unchecks it. Zero rows with zero selected also checks it.
        selectAllCheckBox.setChecked(adapter.getItemCount() == selectCount);
        // A count of zero shows the prompt text; any other count is passed to the plural string
        // both as the quantity and as the format argument.
        if (selectCount == 0) {
            selectCountText.setText(R.string.select_items);
        } else {
            selectCountText.setText(context.getResources().getQuantityString(R.plurals.count_selected_title, selectCount, selectCount));
        }
    }

    private void onSelectAllClicked(View v) {
        // The box is toggled first, and its new state is applied to every row through the adapter.
        selectAllCheckBox.toggle();
        boolean newSelectState = selectAllCheckBox.isChecked();
        adapter.selectAll(newSelectState);
    }

    private void onMoreDetailsClicked(View v) {
        openJunkList();
    }

    /**
     * Reads the current value of each event id's LiveData once rather than observing it. Ids whose
     * LiveData or value is null add no rows, and rows are built with the application context.
     */
    public final ArrayList<DetailItem> collectOptItems() {
        ArrayList<DetailItem> items = new ArrayList<>();
        if (issueViewModel != null) {
            ArrayList<Integer> allIssueTypes = fixHandler.getEventIds();
            ArrayList<OptData> optDataList = new ArrayList<>();
            
            for(Integer issueType : allIssueTypes) {
                LiveData<OptData> dataLive = issueViewModel.getItemData(issueType.intValue());
                if (dataLive != null) {
                    OptData liveData = dataLive.getValue();
                    if (liveData != null) {
                        optDataList.add(liveData);
                    }
                }
            }
            
            for(OptData data : optDataList) {
                items.addAll(
                    buildDetailItems(context.getApplicationContext(), data)
                );
            }
        }
        return items;
    }

    public final ArrayList<DetailItem> buildDetailItems(Context context, OptData item) {
        ArrayList<DetailItem> details = new ArrayList<>();
        ArrayList<AppData> apps = item.getAppList();

        // A null or empty app list yields no rows.
        if (apps != null && !apps.isEmpty()) {
            PkgUtils pkgUtils = new PkgUtils(context);
            Resources.getSystem().getDrawable(android.R.mipmap.sym_def_app_icon, null);

            // The index i is the app's position in the list and becomes the row id, even when
            // earlier apps were skipped.
            for (int i = 0; i < apps.size(); i++) {
                AppData appData = apps.get(i);
                DetailItem detail;
                // Level 1 entries become text-only rows named by package name; entries of other
                // levels get a resolved label and icon.
                if (appData.getLevel() == 1) {
                    detail = buildDetailItem(i, item.getType(), appData.getPackageName(), appData.getLabel(), 1, appData.getLaunchTime());
                } else {
                    String label = pkgUtils.getLabel(appData.toPkgUid());
                    Drawable icon = pkgUtils.getDrawable(appData.toPkgUid());
                    if (icon == null) {
                        // Loaded once into the static field and shared from then on.
                        if (defaultAppIcon == null) defaultAppIcon = Resources.getSystem().getDrawable(android.R.mipmap.sym_def_app_icon, null);
                        icon = defaultAppIcon;
                    }
                    // After the fallback the icon is normally set, so it is mainly a missing label
                    // that drops the app.
                    if (label == null || icon == null) {
                        continue; 
                    }
                    detail = buildIconDetailItem(i, item.getType(), label, icon, appData.toPkgUid(), appData.getLabel(), appData.getLevel(), appData.getLaunchTime());
                }
                details.add(detail);
            }
        }
        return details;
    }

    /**
     * Category is always 1; the AppData label is stored as the key, the level as the count and the
     * launch time as the timestamp.
     */
    public final DetailItem buildIconDetailItem(int i, int type, String name, Drawable icon, PkgUid uid, String subName, int level, long launchTime) {
        return new DetailItem.Builder(i, type, name)
                .withIcon(icon)
                .withPkgUid(uid)
                .withCategory(1)
                .withKey(subName)
                .withCount(level)
                .withTimestamp(launchTime)
                .build();
    }

    /**
     * Sets the same fields as buildIconDetailItem, but with no icon and no PkgUid.
     */
    public final DetailItem buildDetailItem(int i, int type, String name, String subName, int level, long launchTime) {
        return new DetailItem.Builder(i, type, name)
                .withCategory(1)
                .withKey(subName)
                .withCount(level)
                .withTimestamp(launchTime)
                .build();
    }

    /**
     * Maps the argument issue type to a handler; only 2 is supported.
     */
    public final IssueFix createFixHandler(int number) {
        if (number != 2) {
            return null;
        }
        return new StorageIssueFix();
    }

    /**
     * isDoubleActionItem is true when the junk list has returned; the selection then comes from
     * the junk data instead of the adapter's checkboxes.
     */
    public final void doManualFix(boolean isDoubleActionItem) {
        if (adapter == null) {
            return;
        }
        ArrayList<DetailItem> newItems;
        if (isDoubleActionItem) {
            newItems = getSelectedTrashItems();
        } else {
            newItems = adapter.getCheckedGroupItems();
        }
        SemLog.d("DashBoard.OptimizeCategoryIssueFixDialogFragment", "doManualFix type: " + fixHandler.getIssueType() + ", selected items size: " + newItems.size());

        ActionHandler filter = ActionHandlerFactory.createHandler(fixHandler.getIssueMask());
        // If no action handler exists for the mask, nothing is launched and the view model is not
        // updated.
        if (filter == null) {
            return;
        }

        // Duplicates are dropped and at most 6 items go into the launch intent, so 9 distinct
        // selections pass only the first 6; the view model updates below still use the full list.
        ArrayList<DetailItem> detailedUids = newItems.stream()
                .distinct()
                .limit(6)
                .collect(Collectors.toCollection(ArrayList::new));

        // A failed launch is only logged, so the view model updates below still run.
        try {
            context.startActivity(filter.createIntent(detailedUids));
        } catch (ActivityNotFoundException e) {
            SemLog.e("DashBoard.OptimizeCategoryIssueFixDialogFragment", "start Activity : " + e.getMessage());
        } catch (RuntimeException e2) {
             SemLog.e("DashBoard.OptimizeCategoryIssueFixDialogFragment", "start Activity : " + e2.getMessage());
        }

        // Items are split per event id by comparing their score field, so each id receives only
        // its own rows.
        for (int eventId : fixHandler.getEventIds()) {
            ArrayList<DetailItem> filteredSelectedItems = filterByType(newItems, eventId);
            // AppListFilter handlers go through dispatchFixResult on TaskRunner, which ends by
            // clearing the entry; other handlers send the selected PkgUids to startOpt.
            if (fixHandler instanceof AppListFilter) {
                TaskRunner.getInstance().execute(() -> dispatchFixResult(isDoubleActionItem, filteredSelectedItems, eventId));
            } else {
                ArrayList<PkgUid> pkgUids = filteredSelectedItems.stream()
                        .map(OptimizeCategoryIssueFixDialogFragment::getPkgUid)
                        .collect(Collectors.toCollection(ArrayList::new));
                java.util.Optional.of(issueViewModel).ifPresent(viewModel -> updateItems(eventId, pkgUids, viewModel));
            }
        }
    }

    public static PkgUid getPkgUid(DetailItem detailItem) {
        return detailItem.packageUid;
    }

    public static void updateItems(int type, ArrayList<PkgUid> list, ErrorStatusViewModel viewModel) {
        viewModel.startOpt(type, list);
    }

    /**
     * Returns the package name when there is one, otherwise the description; getSelectedTrashItems
     * compares these keys against package names.
     */
    public final String getTrashKey(TrashDataModel trashDataModel) {
        if (trashDataModel.getPackageName() != null) {
            return trashDataModel.getPackageName();
        }
        return trashDataModel.getDescription();
    }

    public final ArrayList<DetailItem> filterByType(ArrayList<DetailItem> newItems, final int type) {
        return newItems.stream()
                .filter(item -> hasIssueType(type, item))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    public static boolean hasIssueType(int type, DetailItem detailItem) {
        return detailItem.score == type;
    }

    public final ArrayList<DetailItem> getSelectedTrashItems() {
        ArrayList<DetailItem> selected = new ArrayList<>();
        ArrayList<DetailItem> allItems = adapter.getAllGroupedItems();
        // Collects the keys of models marked selected in the shared JunkDataHolder. An adapter row
        // is kept when its package name is among them, and rows without a PkgUid are left out.
        Set<String> selectedKeys = JunkDataHolder.getInstance().getModels().stream()
                .filter(TrashDataModel::isSelected)
                .map(this::getTrashKey)
                .collect(Collectors.toSet());
        for (DetailItem item : allItems) {
            if (item.packageUid != null && selectedKeys.contains(item.packageUid.getPackageName())) {
                selected.add(item);
            }
        }
        return selected;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SemLog.secD("DashBoard.OptimizeCategoryIssueFixDialogFragment", "VI was finished with " + resultCode);
        // Only request 1 (from openJunkList) with result code 1 triggers the fix; the dialog is
        // cancelled whatever the result.
        if (resultCode == 1 && requestCode == 1) {
            doManualFix(true);
        }
        cancelDialog();
    }

}
