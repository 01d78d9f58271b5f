/*
 * Shows a dialog listing the apps behind one category of issues and starts the fix for the ones
 * the user selects. newInstance stores a fix type, and onCreate maps it to an IssueFixInfo, which
 * supplies the texts, issue codes, mask and event ids. onCreateDialog builds an AlertDialog into
 * e, filling the list from the activity-scoped DashBoardErrorStatusRepo once for each issue code,
 * or from saved adapter state after recreation. The adapter reports count and loading changes
 * through CategoryItemListener, which retitles the dialog and toggles the positive button. Layout
 * changes of the parent fragment's view call N again while the dialog is showing.
 */
package com.samsung.android.sm.score.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.score.action.FixAnimAction;
import score.detail.IssueFixListAdapter;
import app.dashboard2.BatteryIssueFixInfo;
import app.dashboard2.IssueFixInfo;
import app.dashboard2.UninstallIssueFix;
import app.logging4.SaLogger;
import app.score2.DashBoardErrorStatusRepo;
import app.util3.AccessibilityUtils2;
import app.util5.PkgUtils;

import com.samsung.android.sm.common.dialog.AnchorDialogFragment;
import com.samsung.android.sm.core.data.AppData;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm.score.ui.category.CategoryItemListener;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import db.HapticPlayer;

import java.util.ArrayList;

public class CategoryIssueFixDialogFragment extends AnchorDialogFragment {

    private IssueFixListAdapter issueAdapter;
    private DashBoardErrorStatusRepo scoreViewModel;
    private CategoryItemListener detailListener;
    private Fragment parentFragment;
    private View.OnLayoutChangeListener layoutChangeListener;
    private String screenEventId;
    /**
     * Null for unknown fix types, and then onCreateDialog returns e without building anything.
     */
    private IssueFixInfo issueHandler;

    /**
     * The type goes into the arguments, which the fragment manager restores, so it survives
     * recreation.
     */
    static CategoryIssueFixDialogFragment newInstance(int fixType) {
        CategoryIssueFixDialogFragment f = new CategoryIssueFixDialogFragment();
        Bundle args = new Bundle();
        args.putInt("issue_fix_type", fixType);
        f.setArguments(args);
        return f;
    }

    /**
     * Creates the listener only once and attaches it to the parent fragment's view when that view
     * exists.
     */
    @Override
    protected void K() {
        // layoutChangeListener will start to track dimension changes of affiliate fragment's view.
        if (layoutChangeListener == null) {
            layoutChangeListener = this::onLayoutChanged;
        }

        if (parentFragment != null && parentFragment.getView() != null) {
            parentFragment.getView().addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    /**
     * The listener is removed and nulled only when the parent view exists; otherwise the old
     * instance is kept for the next K.
     */
    @Override
    protected void L() {
        // layoutChangeListener will stop tracking affiliate fragment's view.
        if (parentFragment != null && parentFragment.getView() != null) {
            if (layoutChangeListener != null) {
                parentFragment.getView().removeOnLayoutChangeListener(layoutChangeListener);
                layoutChangeListener = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments issueHandler stays null.
        Bundle args = getArguments();
        if (args != null) {
            int fixType = args.getInt("issue_fix_type");
            issueHandler = createIssueHandler(fixType);
            if (issueHandler != null) {
                screenEventId = d.getString(issueHandler.getScreenIdResId());
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        FragmentActivity activity = getActivity();
        // Without an activity or a handler, e is returned as it is.
        if (activity == null || issueHandler == null) {
            return e;
        }

        scoreViewModel = ViewModelProviders.of(activity).get(DashBoardErrorStatusRepo.class);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The view must be built first, because createDialogView creates issueAdapter, which the
        // next line reads.
        View contentView = createDialogView(savedInstanceState);

        int selectedCount = issueAdapter.getSelectedItems().size();

        builder.setTitle(issueHandler.getMessage(d, selectedCount))
                .setView(contentView)
                .setNegativeButton(R.string.cancel, this::onNegativeClicked)
                .setPositiveButton(issueHandler.getTitleResId(), this::onPositiveClicked);

        // e must be set before the adapter's listener callbacks use it.
        e = builder.create();

        N(e, f);

        return e;
    }

    private View createDialogView(Bundle savedInstanceState) {
        View contentView = View.inflate(d, R.layout.issue_fix_dialog, null);
        RecyclerView listView = contentView.findViewById(R.id.recycler_view);

        listView.setLayoutManager(new LinearLayoutManager(d));

        detailListener = createDetailListener();
        issueAdapter = new IssueFixListAdapter(d, detailListener);
        listView.setAdapter(issueAdapter);

        ArrayList<DetailItem> items = new ArrayList<>();
        // First creation reads from the repo; recreation restores what onSaveInstanceState saved.
        // If the restored adapter has no items, the list stays empty.
        if (savedInstanceState == null) {
            items = collectDetailItems();
            issueAdapter.setItems(items);
        } else {
            issueAdapter.restoreState(savedInstanceState);
            if (issueAdapter.getItems() != null) {
                items = issueAdapter.getItems();
            }
        }

        // The more-info link is shown only for handlers that require confirmation, and it uses the
        // first item's package.
        if (issueHandler.requiresConfirmation() && !items.isEmpty()) {
            DetailItem item = items.get(0);
            if (item != null && item.pkgUid != null) {
                String packageName = item.pkgUid.getPackageName();
                bindMoreInfo(contentView, packageName);
            }
        }

        return contentView;
    }

    private CategoryItemListener createDetailListener() {
        return new CategoryItemListener() {
            @Override
            public void onFixedCountChanged(int count) {
                // Keeps the title in step with the current selection count.
                if (e != null) {
                    e.setTitle(issueHandler.getMessage(d, count));
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // e is assumed to be an AlertDialog; if the button does not exist yet, nothing
                // changes.
                Button button = ((AlertDialog) e).getButton(DialogInterface.BUTTON_POSITIVE);

                if (button != null) {
                    button.setEnabled(!isLoading);
                }
            }
        };
    }

    private void onLayoutChanged(View v, int in, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        SemLog.d("DashBoard.CategoryIssueFixDialogFragment", "onLayoutChange");
        // Runs N only while the dialog is showing.
        if (e != null && e.isShowing()) {
            N(e, f);
        }
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        dismissDialog();
        SaLogger.insertEventLog(screenEventId, d.getString(R.string.eventID_ScoreBoardItem_IssueFixDialog_action_negative));
    }

    private void onPositiveClicked(DialogInterface dialog, int which) {
        // The dialog is cancelled before logging and launching, and the selection is still read
        // from the adapter afterwards.
        dismissDialog();

        ArrayList<DetailItem> selectedItems = issueAdapter.getSelectedItems();

        logFixAction(selectedItems);
        launchFixActivity(selectedItems);
    }

    private void dismissDialog() {
        if (e != null) {
            e.cancel();
        }
    }

    private void bindMoreInfo(View contentView, String pkgName) {
        TextView moreInfo = contentView.findViewById(R.id.more_info);
        moreInfo.setPaintFlags(moreInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        AccessibilityUtils2.applyLinkStyle(d, moreInfo, moreInfo.getText());
        moreInfo.setOnClickListener(v -> onMoreInfoClicked(pkgName, v));
        moreInfo.setVisibility(View.VISIBLE);
    }

    private void onMoreInfoClicked(String pkgName, View view) {
        issueHandler.onFixRequested(d, pkgName);
        SaLogger.insertEventLog(screenEventId, d.getString(R.string.eventID_ScoreBoardItem_IssueFixDialog_moreInfo));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The adapter's listener is cleared so that no further callbacks reach this dialog, and a
        // parent that implements OnDismissListener is then told.
        issueAdapter.clearListener();

        detailListener = null;

        if (parentFragment instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) parentFragment).onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The adapter is null when the dialog was never built, for example with an unknown fix
        // type.
        if (issueAdapter != null) {
            issueAdapter.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    public void setParentFragment(Fragment parent) {
        parentFragment = parent;
    }

    private void launchFixActivity(ArrayList<DetailItem> detailItems) {
        HapticPlayer vibe = new HapticPlayer();
        // When no action exists for the mask, nothing starts, even though the fix was already
        // logged.
        FixAnimAction action = vibe.createAction(issueHandler.getIssueMask());

        if (action == null) {
            return;
        }

        Intent intent = action.buildIntent(detailItems);

        this.d.startActivity(intent);
    }

    private IssueFixInfo createIssueHandler(int fixType) {
        // Only types 1 and 4 map to a handler.
        switch (fixType) {
            case 1:
                return new BatteryIssueFixInfo();
            case 4:
                return new UninstallIssueFix();
            default:
                return null;
        }
    }

    private void logFixAction(ArrayList<DetailItem> selectedItems) {
        String logLabel = d.getString(issueHandler.getActionLabelResId());

        // Logs how many apps were selected.
        SaLogger.insertEventLog(screenEventId, logLabel, selectedItems.size());
    }

    private ArrayList<DetailItem> collectDetailItems() {
        ArrayList<Integer> issueCodes = issueHandler.getIssueCodes();

        ArrayList<OptData> dataList = new ArrayList<>(issueCodes.size());
        // Codes with no LiveData, or with no value yet, add nothing.
        for (int issueCode : issueCodes) {
            LiveData<OptData> itemLiveData = scoreViewModel.getItem(issueCode);
            OptData optData;

            if (itemLiveData != null && (optData = itemLiveData.getValue()) != null) {
                dataList.add(optData);
            }
        }

        ArrayList<DetailItem> itemList = new ArrayList<>();
        for (OptData optData : dataList) {
            itemList.addAll(buildDetailItems(d.getApplicationContext(), optData));
        }

        return itemList;
    }

    private ArrayList<DetailItem> buildDetailItems(Context context, OptData optData) {
        ArrayList<DetailItem> detailItems = new ArrayList<>();
        ArrayList<AppData> apps = optData.getApps();

        if (apps == null || apps.isEmpty()) {
            return detailItems;
        }

        PkgUtils helper = new PkgUtils(context);
        // The index is the position in this OptData's app list, so apps without a label or icon
        // leave gaps. Example: apps A, B and C with B lacking an icon give items with indexes 0
        // and 2.
        for (int i = 0; i < apps.size(); i++) {
            AppData appData = apps.get(i);
            String appLabel = helper.getLabel(appData.toPkgUid());
            Drawable appIcon = helper.getDrawable(appData.toPkgUid());

            if (appLabel == null || appIcon == null) {
                continue;
            }

            detailItems.add(createDetailItem(i, optData.getType(), appLabel, appIcon, appData.toPkgUid()));
        }

        return detailItems;
    }

    private DetailItem createDetailItem(int index, int optDataType, String appLabel, Drawable appIcon, PkgUid pkgUid) {
        return new DetailItem.DetailItemBuilder(index, optDataType, appLabel)
                .setIcon(appIcon)
                .setPkgUid(pkgUid)
                .setType(1)
                .build();
    }
}
