package com.samsung.android.sm.score.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.AnchorDialogFragment;
import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import dashboard.DetailItemAdapter;
import dashboard.SelectionListener;

import app.dashboard.DeepSleepIssueFix;
import app.dashboard.DeepSleepIssueFix2;
import app.dashboard.IssueFix;
import app.dashboard.UninstallIssueFix;

import dashboard2.ErrorStatusViewModel;

import app.scoreboard.ActionHandler;
import app.scoreboard.ActionHandlerFactory;

import app.logging4.SaLogger;

import app.util5.PkgUtils;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * A fragment that hosts a dialog listing the apps affected by an issue category
 * and starting the fix for the checked ones.
 */
public class CScoreCategoryIssueFixDialogFragment extends AnchorDialogFragment {
    private static final String TAG = "CScoreCategoryIssueFixDialogFragment";
    /**
     * Only types 1, 3 and 4 map to a category. Any other value, or 0 from a missing key, leaves
     * issueCategory null.
     */
    private static final String ARG_ISSUE_FIX_TYPE = "issue_fix_type";

    public ErrorStatusViewModel viewModel;
    public IssueFix issueCategory;
    public DetailItemAdapter adapter;
    public SelectionListener listener;
    public Fragment hostFragment;
    public String screenId;
    public View.OnLayoutChangeListener layoutChangeListener;

    /**
     * Creates a new instance of this dialog fragment.
     * 
     * @param issueFixType The type of issue to fix
     * @return A new CScoreCategoryIssueFixDialogFragment instance
     */
    public static CScoreCategoryIssueFixDialogFragment newInstance(int issueFixType) {
        CScoreCategoryIssueFixDialogFragment fragment = new CScoreCategoryIssueFixDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ISSUE_FIX_TYPE, issueFixType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the host fragment that owns this dialog for layout change handling.
     * 
     * @param fragment The fragment hosting this dialog
     */
    public void setHostFragment(Fragment fragment) {
        this.hostFragment = fragment;
    }

    @Override
    public void registerAnchorListener() {
        // One listener instance is kept so that the removal call finds the same object that was
        // added.
        if (layoutChangeListener == null) {
            layoutChangeListener = this::onLayoutChange;
        }
        if (hostFragment != null && hostFragment.getView() != null) {
            hostFragment.getView().addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    public void unregisterAnchorListener() {
        // The reference is cleared only after a removal. If the host view is gone, the listener
        // object is kept and reused by the next register call.
        if (hostFragment != null && hostFragment.getView() != null && layoutChangeListener != null) {
            hostFragment.getView().removeOnLayoutChangeListener(layoutChangeListener);
            layoutChangeListener = null;
        }
    }

    /**
     * Handles layout changes of the host fragment view by repositioning the dialog.
     * 
     * @param v       The view that changed
     * @param left    New left position
     * @param top     New top position
     * @param right   New right position
     * @param bottom  New bottom position
     * @param oldLeft Old left position
     * @param oldTop  Old top position
     * @param oldRight Old right position
     * @param oldBottom Old bottom position
     */
    private void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        SemLog.d(TAG, "onLayoutChange");
        // Layout callbacks can come before the dialog exists or after it has closed, so the dialog
        // is repositioned only while it is showing.
        if (alertDialog != null && alertDialog.isShowing()) {
            positionDialog(alertDialog, anchor);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        if (args != null) {
            int issueType = args.getInt(ARG_ISSUE_FIX_TYPE);
            issueCategory = createIssueCategory(issueType);
            
            // For an unknown type screenId stays null, and every event log call here receives null
            // as the screen id.
            if (issueCategory != null) {
                screenId = context.getString(issueCategory.getScreenId());
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        
        FragmentActivity activity = getActivity();
        // With no activity or no category, the inherited alertDialog field is returned unchanged,
        // and no adapter or view model is set up.
        if (activity == null || issueCategory == null) {
            return alertDialog;
        }

        // The view model must be set before buildContentView, because loadIssueItems reads item
        // data from it.
        viewModel = new ViewModelProvider(activity).get(ErrorStatusViewModel.class);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // This call creates the adapter, so it must run before the checked items are counted
        // below.
        View baseContentView = buildContentView(savedInstanceState);
        int checkedCount = adapter.getCheckedItems().size();

        builder.setTitle(issueCategory.getDialogMessage(context, checkedCount))
                .setView(baseContentView)
                .setNegativeButton(R.string.cancel, this::onNegativeClick)
                .setPositiveButton(issueCategory.getTitleRes(), this::onPositiveClick);

        alertDialog = builder.create();
        // The title count is taken once here. Later changes reach the title through the selection
        // listener.
        positionDialog(alertDialog, anchor);
        return alertDialog;
    }

    /**
     * Handles the cancel/negative button click.
     * 
     * @param dialog The dialog interface
     * @param which  Which button was clicked
     */
    private void onNegativeClick(DialogInterface dialog, int which) {
        cancelDialog();
        SaLogger.insertEventLog(screenId,
                context.getString(R.string.eventID_ScoreBoardItem_IssueFixDialog_action_negative));
    }

    /**
     * Handles the positive/action button click.
     * 
     * @param dialog The dialog interface
     * @param which  Which button was clicked
     */
    private void onPositiveClick(DialogInterface dialog, int which) {
        // The checked items are read after cancelDialog, because dismissal clears only the
        // adapter's listener, not its items.
        cancelDialog();
        ArrayList<DetailItem> apps = adapter.getCheckedItems();
        showItemList(apps);
        startIssueFixActivity(apps);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This depends on the adapter that onCreateDialog builds.
        adapter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        adapter.clearListener();
        listener = null;
        
        // The host is told of the dismissal before the base class handles it.
        if (hostFragment instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) hostFragment).onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    /**
     * Creates the {@link IssueFix} instance based on issue type.
     * 
     * @param issueType The issue category type constant
     * @return The corresponding IssueFix instance, or null if type is unknown
     */
    public final IssueFix createIssueCategory(int issueType) {
        switch (issueType) {
            case 1:
                return new DeepSleepIssueFix();
            case 3:
                return new DeepSleepIssueFix2();
            case 4:
                return new UninstallIssueFix();
            default:
                return null;
        }
    }

    /**
     * Builds the content view for the dialog based on restored state or fresh load.
     * 
     * @param savedInstanceState The saved instance state, may be null
     * @return The inflated content view
     */
    public final View buildContentView(Bundle savedInstanceState) {
        View baseContentView = View.inflate(context, R.layout.issue_fix_dialog, null);
        RecyclerView recyclerView = baseContentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        listener = new SelectionListener() {
            @Override
            public void onSelectionCountChanged(int count) {
                // alertDialog is still unset while the adapter first fills, since the builder
                // creates it afterwards, so early count changes are skipped.
                if (alertDialog != null) {
                    alertDialog.setTitle(issueCategory.getDialogMessage(context, count));
                }
            }

            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                // getButton gives null until the dialog has been shown, so the enable state is
                // applied only once the button exists.
                View positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    positiveButton.setEnabled(!isEmpty);
                }
            }
        };

        adapter = new DetailItemAdapter(context, listener);
        recyclerView.setAdapter(adapter);

        ArrayList<DetailItem> items = new ArrayList<>();
        // A fresh start loads items from the view model. After recreation the adapter restores its
        // saved items, and the list stays empty if none come back.
        if (savedInstanceState == null) {
            items = loadIssueItems();
            adapter.setItems(items);
        } else {
            adapter.restoreState(savedInstanceState);
            ArrayList<DetailItem> restoredItems = adapter.getItems();
            if (restoredItems != null) {
                items = restoredItems;
            }
        }

        // Only the first item's package is checked. The link appears when the category needs
        // confirmation and reports that package as resolved.
        if (issueCategory.isConfirmRequired() && !items.isEmpty()) {
            DetailItem firstItem = items.get(0);
            if (firstItem != null) {
                PkgUid pkgUid = firstItem.packageUid;
                if (pkgUid != null) {
                    String pkgName = pkgUid.getPackageName();
                    if (issueCategory.isIssueResolved(context, pkgName)) {
                        setupMoreInfo(baseContentView, pkgName);
                    }
                }
            }
        }

        return baseContentView;
    }

    /**
     * Builds the detail items for every issue type of the category.
     * 
     * @return List of detail items to display in the dialog
     */
    public final ArrayList<DetailItem> loadIssueItems() {
        // Item order follows the event id order. Ids with no LiveData or a null value add nothing.
        ArrayList<Integer> typeIds = issueCategory.getEventIds();
        java.util.List<OptData> itemsList = new ArrayList<>(typeIds.size());

        for (Integer typeId : typeIds) {
            LiveData<OptData> liveData = viewModel.getItemData(typeId);
            if (liveData != null) {
                OptData optData = liveData.getValue();
                if (optData != null) {
                    itemsList.add(optData);
                }
            }
        }

        ArrayList<DetailItem> detailItems = new ArrayList<>();
        for (OptData optData : itemsList) {
            detailItems.addAll(collectDetailItems(context.getApplicationContext(), optData));
        }

        return detailItems;
    }

    /**
     * Collects detail items for applications in the optimization data.
     * 
     * @param context The application context
     * @param data    The optimization data containing app list
     * @return List of detail items for applications that have a label
     */
    public final ArrayList<DetailItem> collectDetailItems(Context context, OptData data) {
        ArrayList<DetailItem> items = new ArrayList<>();
        ArrayList<AppData> appList = data.getAppList();

        if (appList == null || appList.isEmpty()) {
            return items;
        }

        PkgUtils pkgUtils = new PkgUtils(context);

        // The index is the position within this OptData's list, so ids repeat across types.
        // Unlabelled apps are skipped without renumbering. Example: three apps with the middle one
        // unlabelled give ids 0 and 2.
        for (int i = 0; i < appList.size(); i++) {
            AppData appData = appList.get(i);
            String label = pkgUtils.getLabel(appData.toPkgUid());
            if (label != null) {
                DetailItem item = buildDetailItem(i, data.getType(), label, appData.toPkgUid());
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Creates a DetailItem instance with the given parameters.
     * 
     * @param id         The item ID
     * @param type       The item type
     * @param label      The display label
     * @param packageUid The package unique identifier
     * @return A new DetailItem instance
     */
    public final DetailItem buildDetailItem(int id, int type, String label, PkgUid packageUid) {
        return new DetailItem.Builder(id, type, label)
                .withPkgUid(packageUid)
                .withCategory(1)
                .build();
    }

    /**
     * Sets up and displays the "more info" link.
     * 
     * @param contentView The parent view containing the more info view
     * @param pkgName      The package name to use for the info action
     */
    public final void setupMoreInfo(View contentView, String pkgName) {
        TextView moreInfoView = contentView.findViewById(R.id.more_info);
        // OR-ing in 8 (Paint.UNDERLINE_TEXT_FLAG) underlines the link and keeps the existing paint
        // flags.
        moreInfoView.setPaintFlags(moreInfoView.getPaintFlags() | 8);
        moreInfoView.setOnClickListener(v -> onMoreInfoClick(pkgName, v));
        moreInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the click on "more info" link.
     * 
     * @param pkgName The package name to show info for
     * @param view    The view that was clicked
     */
    private void onMoreInfoClick(String pkgName, View view) {
        // The link hands the package to the category's runFix instead of acting itself.
        issueCategory.runFix(context, pkgName);
        SaLogger.insertEventLog(screenId,
                context.getString(R.string.eventID_ScoreBoardItem_IssueFixDialog_moreInfo));
    }

    /**
     * Starts the activity that performs the issue fix and hands the selected
     * packages of each issue type to the view model.
     * 
     * @param selectedItems The list of items selected by the user for fixing
     */
    public final void startIssueFixActivity(ArrayList<DetailItem> selectedItems) {
        // If no handler exists for the mask, the method returns before both the activity start and
        // the view model updates.
        ActionHandler actionHandler = ActionHandlerFactory.createHandler(issueCategory.getIssueMask());
        if (actionHandler == null) {
            return;
        }
        // Launch failures are only logged, and the view model updates below still run.
        try {
            context.startActivity(actionHandler.createIntent(selectedItems));
        } catch (ActivityNotFoundException e) {
            SemLog.e(TAG, "start Activity : " + e.getMessage());
        } catch (RuntimeException e) {
            SemLog.e(TAG, "start Activity : " + e.getMessage());
        }

        // startOpt is called once per event id, with an empty list when no selected item has that
        // type.
        for (int typeId : issueCategory.getEventIds()) {
            ArrayList<DetailItem> filteredItems = filterByType(selectedItems, typeId);
            ArrayList<PkgUid> pkgUids = filteredItems.stream()
                .map(item -> item.packageUid)
                .collect(Collectors.toCollection(ArrayList::new));
            // viewModel is null when onCreateDialog returned early.
            if (viewModel != null) {
                viewModel.startOpt(typeId, pkgUids);
            }
        }
    }

    /**
     * Filters detail items by type.
     * 
     * @param selectedItems   The items to filter
     * @param targetType      The type to filter by
     * @return Filtered list of items matching the target type
     */
    public final ArrayList<DetailItem> filterByType(ArrayList<DetailItem> selectedItems, int targetType) {
        return selectedItems.stream()
                .filter(item -> hasType(targetType, item))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Checks if a detail item has the specified type.
     * 
     * @param type The type to check for
     * @param item The item to check
     * @return true if the item has the specified type, false otherwise
     */
    public static boolean hasType(int type, DetailItem item) {
        // Items are matched on their score field against each event id.
        return item.score == type;
    }

    /**
     * Cancels the dialog if it has been created.
     */
    public final void cancelDialog() {
        if (alertDialog != null) {
            alertDialog.cancel();
        }
    }

    /**
     * Logs the action event with the package names of the selected items.
     * 
     * @param apps The selected items
     */
    public final void showItemList(ArrayList<DetailItem> apps) {
        // Every selected item needs a non-null packageUid. The same array is passed for both
        // package arguments.
        String[] pkgNames = apps.stream()
                .map(CScoreCategoryIssueFixDialogFragment::pkgNameOf)
                .toArray(String[]::new);

        String eventId = context.getString(issueCategory.getActionEventId());
        SaLogger.insertEventLog(screenId, eventId, eventId, pkgNames, pkgNames);
    }

    /**
     * Gets the package name from a DetailItem.
     * 
     * @param item The DetailItem
     * @return The package name
     */
    public static String pkgNameOf(DetailItem item) {
        return item.packageUid.getPackageName();
    }
}
