/*
 * Shows the full app-issue history in a hosted fragment and offers a delete action from the
 * toolbar menu only while that history has entries. An observer on the history data of a view
 * model, which the hosted fragment shares by using the same activity scope, updates itemCount, and
 * each update rebuilds the options menu so onCreateOptionsMenu inflates it and
 * onPrepareOptionsMenu clears it when nothing is left. Choosing the menu entry opens a
 * confirmation dialog whose positive button calls deleteItems. A layout listener, added in onStart
 * and removed in onStop, re-anchors an open dialog to the toolbar whenever the fragment container
 * is laid out again.
 */
package com.samsung.android.sm.carereport.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.util6.SepGlobalCompat;

import app.history.AppIssueHistoryViewModel;

import com.samsung.android.sm.history.data.AppIssueHistoryData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

import logging.EventLogger;

import app.dashboard2.BaseDashboardActivity;

public class AppIssueHistoryDetailActivity extends BaseDashboardActivity {
    public AlertDialog alertDialog;
    public AppIssueHistoryViewModel detailViewModel;
    public View.OnLayoutChangeListener layoutChangeListener;
    /**
     * A value of -1 marks "no items"; hasItems tests for more than zero, so both -1 and 0 hide the
     * delete entry. The same value is the quantity given to the plural dialog text.
     */
    public int itemCount = -1;

    /**
     * The raw Observer receives an untyped value, so each emission is cast to a list before the
     * count is updated.
     */
    public Observer historyObserver = list -> {
        updateItemCount((ArrayList<AppIssueHistoryData>) list);
    };

    // Keeps the delete dialog anchored to the toolbar when the layout changes.
    private void repositionDialog(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (alertDialog != null && alertDialog.isShowing()) {
            SepGlobalCompat.setDialogAnchorView(alertDialog, findViewById(R.id.toolbar));
        }
    }

    /**
     * An empty or null list resets the count to -1 and rebuilds the menu, so onPrepareOptionsMenu
     * clears the delete entry. A non-empty list stores the size and rebuilds the menu, so the
     * delete entry appears.
     */
    private void updateItemCount(ArrayList<AppIssueHistoryData> historyData) {
        if (historyData == null || historyData.isEmpty()) {
            itemCount = -1;
            invalidateOptionsMenu();
        } else {
            itemCount = historyData.size();
            invalidateOptionsMenu();
        }
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        deleteItems();
    }

    /**
     * The listener is built only when the field is null. Because removeLayoutListener nulls it,
     * each onStart builds a fresh lambda, and the instance added here is the one later removed.
     */
    public final void addLayoutListener() {
        if (layoutChangeListener == null) {
            layoutChangeListener = (View.OnLayoutChangeListener) (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                    repositionDialog(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }
        findViewById(R.id.app_issue_history_detail_fragment_container).addOnLayoutChangeListener(layoutChangeListener);
    }

    public final void deleteItems() {
        if (detailViewModel != null) {
            // Does nothing if onCreate has not yet set the view model.
            detailViewModel.checkHistory();
        }
    }

    public final boolean hasItems() {
        return itemCount > 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_issue_history_detail_activity);
        setTitle(getApplicationContext().getString(R.string.app_issue_history_title));

        // After a configuration change the fragment manager restores the fragment under its
        // class-name tag, so a new one is added only when none is found; otherwise two copies
        // would stack in the container.
        AppIssueHistoryDetailFragment detailFragment = (AppIssueHistoryDetailFragment) getSupportFragmentManager().findFragmentByTag(AppIssueHistoryDetailFragment.class.getSimpleName());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (detailFragment == null) {
            AppIssueHistoryDetailFragment fragment = new AppIssueHistoryDetailFragment();
            ft.replace(R.id.app_issue_history_detail_fragment_container, fragment, AppIssueHistoryDetailFragment.class.getSimpleName()).commit();
        }
        detailViewModel = ViewModelProviders.of(this).get(AppIssueHistoryViewModel.class);
        // The activity is the lifecycle owner, so updates arrive only while it is started and stop
        // when it is destroyed.
        detailViewModel.getHistoryData().observe(this, historyObserver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu exists only after the observer has seen a non-empty list and called
        // invalidateOptionsMenu.
        if (hasItems()) {
            getMenuInflater().inflate(R.menu.menu_app_issue_history, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.app_history_detail_menu) {
            // The item is consumed even when the list has emptied; in that case nothing is logged
            // and no dialog opens.
            if (hasItems()) {
                EventLogger.logSimpleEvent(getString(R.string.screenID_AppIssueHistory), getString(R.string.eventID_AppIssueHistory_More));
                showDeleteDialog();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clears the toolbar's own menu when no items remain, so a delete entry inflated earlier
        // does not stay visible.
        if (!hasItems()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.getMenu().clear();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        addLayoutListener();
    }

    @Override
    public void onStop() {
        // Removed before super.onStop so the listener is attached only between onStart and onStop.
        removeLayoutListener();
        super.onStop();
    }

    public final void removeLayoutListener() {
        findViewById(R.id.app_issue_history_detail_fragment_container).removeOnLayoutChangeListener(layoutChangeListener);
        // Nulled so the next addLayoutListener builds a new listener instead of re-adding this
        // one.
        layoutChangeListener = null;
    }

    public final void showDeleteDialog() {
        Context context = getApplicationContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // itemCount both picks the plural form and fills its number; with 3 items the quantity
        // string for 3 is chosen and 3 is substituted into it.
        String dialogMessage = getResources().getQuantityString(R.plurals.app_history_detail_delete_dialog_text, itemCount, itemCount);
        builder.setMessage(dialogMessage);
        builder.setNegativeButton(getString(R.string.dlg_cancel),
                (dialog, which) -> onCancelClicked(dialog, which));
        builder.setPositiveButton(getString(R.string.app_history_detail_delete_dialog_btn),
                (dialog, which) -> onDeleteConfirmed(dialog, which));
        // Kept in a field so the button handlers and repositionDialog can reach the dialog.
        alertDialog = builder.create();
        // A touch outside cancels the dialog without calling either button handler, so nothing is
        // deleted.
        alertDialog.setCanceledOnTouchOutside(true);
        SepGlobalCompat.setDialogAnchorView(alertDialog, findViewById(R.id.toolbar));
        alertDialog.show();
        // The dialog's buttons exist only once it is shown, so the colour is applied after show().
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                context.getColor(R.color.winset_dialog_delete_button_text_color_theme));
    }
}
