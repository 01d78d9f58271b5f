/*
 * Shows a dialog of document categories with checkboxes and reports the chosen set through
 * FilterSelectionListener. The caller seeds menuItems and checkedItems with setFilterState, which
 * copies both lists, and after recreation they come back from the saved bundle in onCreate. Each
 * tap toggles a category in checkedItems, and OK stays enabled only while at least one remains
 * checked; OK logs an event, passes checkedItems to the listener and dismisses. While the dialog
 * shows, layout changes of the activity's decor view re-apply its anchor position.
 */
package com.samsung.android.sm.storage.userfile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging4.SaLogger;

import com.samsung.android.sm.common.dialog.AnchorDialogFragment;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog Fragment to show list of document categories for filter
 */
public class DocFilterDialogFragment extends AnchorDialogFragment {

    public interface FilterSelectionListener {
        void onFilterSelectionChanged(List<String> checksList);
    }

    public List<String> menuItems;
    public List<String> checkedItems;
    public FilterSelectionListener filterListener;
    public SelectableItemAdapter filterAdapter;
    public View.OnLayoutChangeListener layoutChangeListener;

    @Override
    public void registerLayoutListener() {
        // The lambda is created once and kept in a field so unregisterLayoutListener removes the
        // same instance; with no activity nothing is registered.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (layoutChangeListener == null) {
            layoutChangeListener = (v, l, t, r, b, ol, ot, orr, ob) ->
                    onDecorLayoutChanged(v, l, t, r, b, ol, ot, orr, ob);
        }
        activity.getWindow().getDecorView().addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public void unregisterLayoutListener() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().removeOnLayoutChangeListener(layoutChangeListener);
        layoutChangeListener = null;
    }

    private void onDecorLayoutChanged(View view, int left, int top,
                                      int right, int bottom,
                                      int oldLeft, int oldTop,
                                      int oldRight, int oldBottom) {
        // Re-anchors only while the dialog is visible.
        if (dialog != null && dialog.isShowing()) {
            applyAnchor(dialog, anchor);
        }
    }

    private void toggleItem(String item) {
        // Membership decides the toggle: with checked [PDF], tapping PDF leaves [] and disables
        // OK, and tapping it again gives [PDF] and enables it.
        if (checkedItems.contains(item)) {
            checkedItems.remove(item);
        } else {
            checkedItems.add(item);
        }
        boolean hasChecked = !checkedItems.isEmpty();
        updateOkButton(hasChecked);
    }

    private void onPositiveClicked(final DialogInterface dialog, final int button) {
        SaLogger.insertEventLog(getString(R.string.screenID_Storage_Documents),
                getString(R.string.event_document_clean_filter));
        // The listener receives this fragment's own list, not a copy.
        filterListener.onFilterSelectionChanged(checkedItems);
        dialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A key absent from the bundle leaves the matching field unchanged.
        if (savedInstanceState != null) {
            ArrayList<String> items = savedInstanceState.getStringArrayList("KEY_SPINNER_MENU_STATE");
            if (items != null) {
                menuItems = new ArrayList<>(items);
            }

            ArrayList<String> checked = savedInstanceState.getStringArrayList("KEY_SPINNER_CHECK_STATE");
            if (checked != null) {
                checkedItems = new ArrayList<>(checked);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.documents_multi_select_dialog, null, false);
        RecyclerView filterView = view.findViewById(R.id.recycler_view);

        filterAdapter = new SelectableItemAdapter(getContext(), menuItems, checkedItems);
        // Row taps from the adapter go to toggleItem.
        filterAdapter.setListener(this::toggleItem);
        filterView.setAdapter(filterAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        filterView.setLayoutManager(layoutManager);

        builder.setTitle(context.getString(R.string.filter));
        builder.setView(view);
        builder.setPositiveButton(R.string.ok,
                (dialog, which) -> onPositiveClicked(dialog, which));
        // Kept in the inherited dialog field so updateOkButton and the layout listener can reach
        // it.
        dialog = builder.create();

        applyAnchor(dialog, anchor);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the keys that onCreate reads back.
        outState.putStringArrayList("KEY_SPINNER_MENU_STATE", new ArrayList<>(menuItems));
        outState.putStringArrayList("KEY_SPINNER_CHECK_STATE", new ArrayList<>(checkedItems));
    }

    public void setFilterListener(FilterSelectionListener listener) {
        this.filterListener = listener;
    }

    public void setFilterState(List<String> menuItems, List<String> checkedItems) {
        this.menuItems = new ArrayList<>(menuItems);
        this.checkedItems = new ArrayList<>(checkedItems);
    }

    public final void updateOkButton(boolean enable) {
        // Does nothing before the dialog exists; a disabled OK button is dimmed to 40% opacity.
        if (dialog == null) {
            return;
        }
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setEnabled(enable);
        okButton.setAlpha(enable ? 1f : 0.4f);
    }
}
