/*
 * Anchored dialog used in the tile flow to choose a protection mode before protection is turned
 * on. currentValue holds the choice (1 maximum, 3 basic, 4 adaptive), is kept across recreation
 * through saved state, and is applied to the inflated items on the first global layout. Item taps
 * only change currentValue and the checks. Done writes the value with setEnabledGarraTix and
 * clears the previous values, while Cancel or dismissing finishes the host activity. Picking
 * adaptive while the customization service still needs activation dismisses this dialog and asks
 * the listener for the activation dialog.
 */
package com.samsung.android.sm.battery.ui.protection;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.battery.BatteryProtectUtils;

import com.samsung.android.sm.common.dialog.AnchorDialogFragment;
import com.samsung.android.sm.common.ui.SelectableItemView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import tile.BatteryProtectionTileListener;
import customization.CustomizationServiceHelper;

public class BatteryProtectionSelectDialog extends AnchorDialogFragment {
    public BatteryProtectionTileListener listener;
    public SelectableItemView basicItem, adaptiveItem, maximumItem;
    /**
     * The default of 3 preselects basic when nothing was saved.
     */
    public int currentValue = 3;
    public Fragment parentFragment;

    public View.OnLayoutChangeListener layoutChangeListener;

    /**
     * Keeps the dialog aligned with anchor on layout changes, but only while it is showing.
     */
    private void onLayoutChanged(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        SemLog.d(TAG, "onLayoutChange");
        if (dialog != null && dialog.isShowing()) {
            updateDialogPosition(dialog, anchor);
        }
    }

    private static final String TAG = "DC.BatteryProtectionSelectDialog";
    private static final String KEY_CURRENT_BATTERY_PROTECTION_VALUE = "key_current_battery_protection_value";

    public BatteryProtectionSelectDialog() {
    }

    public static BatteryProtectionSelectDialog newInstance() {
        return new BatteryProtectionSelectDialog();
    }

    @Override
    public void addLayoutListener() {
        if (layoutChangeListener == null) {
            layoutChangeListener = (v, l, t, r, b, ol, ot, or, ob) -> onLayoutChanged(v, l, t, r, b, ol, ot, or, ob);
        }
        if (parentFragment != null && parentFragment.getView() != null) {
            parentFragment.getView().addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    public void removeLayoutListener() {
        if (parentFragment != null && parentFragment.getView() != null && layoutChangeListener != null) {
            parentFragment.getView().removeOnLayoutChangeListener(layoutChangeListener);
            layoutChangeListener = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener leaves it null, which turns the adaptive
            // hand-off and the adaptive explanation step into no-ops.
            listener = (BatteryProtectionTileListener) context;
        } catch (ClassCastException e) {
            SemLog.i(TAG, "not used in tile");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentValue = savedInstanceState.getInt(KEY_CURRENT_BATTERY_PROTECTION_VALUE);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Every cancel path finishes the host activity, including the Cancel button and Done with
        // a non-adaptive value.
        requireActivity().finish();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.battery_protection_dialog_description))
            .setView(createDialogView())
            .setNegativeButton(context.getString(R.string.cancel), this::onNegativeClicked)
            .setPositiveButton(context.getString(R.string.sb_detail_done), this::onPositiveClicked)
        ;
        dialog = builder.create();
        updateDialogPosition(dialog, anchor);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_BATTERY_PROTECTION_VALUE, currentValue);
        super.onSaveInstanceState(outState);
    }

    public final View createDialogView() {
        View view = View.inflate(context, R.layout.battery_protection_dialog, null);
        bindItems(view);
        // The selection is applied after the first layout pass rather than during inflation. The
        // listener removes itself, so later layouts do not reset the user's choice.
        addGlobalLayoutListener(view);
        return view;
    }

    public final void addGlobalLayoutListener(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    restoreSelection();
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
    }

    public final void restoreSelection() {
        // Values other than 1, 3 or 4, such as 2, leave the items as they were inflated.
        switch (currentValue) {
            case 1:
                selectMaximum();
                break;
            case 3:
                selectBasic();
                break;
            case 4:
                selectAdaptive();
                break;
        }
    }

    public final void bindItems(View view) {
        basicItem = view.findViewById(R.id.basic_protection);
        adaptiveItem = view.findViewById(R.id.adaptive_protection);
        maximumItem = view.findViewById(R.id.maximum_protection);

        basicItem.setOnClickListener(this::onBasicClicked);
        maximumItem.setOnClickListener(this::onMaximumClicked);

        // When GarraTix is unavailable, the adaptive item stays hidden and has no click listener.
        if (BatteryProtectUtils.isGarraTixAvailable(context)) {
            adaptiveItem.setVisibility(View.VISIBLE);
            adaptiveItem.setOnClickListener(this::onAdaptiveClicked);
        } else {
            adaptiveItem.setVisibility(View.GONE);
        }

    }

    private void onBasicClicked(View v) {
        selectBasic();
    }

    private void onMaximumClicked(View v) {
        selectMaximum();
    }

    private void onAdaptiveClicked(View v) {
        selectAdaptive();
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        onCancel(dialog);
    }

    private void onPositiveClicked(DialogInterface dialog, int which) {
        applyValue();
    }

    public final void selectAdaptive() {
        // For example, if activation is needed while the dialog is up, it is dismissed and the
        // activation dialog is shown with fromParent true, so cancelling that dialog returns here.
        // currentValue and the checks stay unchanged.
        if (dialog != null && CustomizationServiceHelper.isActivationNeeded(context)) {
            dialog.dismiss();
            if (listener != null) {
                listener.showActivateCustomizationServiceDialog(true);
            }
            Log.w(TAG, "not supported runestone, can't selected adaptive");
            return;
        }
        basicItem.setChecked(false);
        adaptiveItem.setChecked(true);
        maximumItem.setChecked(false);
        currentValue = 4;
    }

    public final void selectBasic() {
        basicItem.setChecked(true);
        adaptiveItem.setChecked(false);
        maximumItem.setChecked(false);
        currentValue = 3;
    }

    public final void selectMaximum() {
        basicItem.setChecked(false);
        adaptiveItem.setChecked(false);
        maximumItem.setChecked(true);
        currentValue = 1;
    }

    public final void applyValue() {
        // Nothing is written until Done is pressed; the in-dialog taps only changed currentValue.
        Log.i(TAG, "Battery protection Tile turned on, value : " + currentValue);
        String screenId = getString(R.string.screenID_BatteryProtectionTile);
        BatteryProtectUtils.setEnabledGarraTix(context, currentValue, screenId);
        BatteryProtectUtils.clearPrevGarraTix(context);
        BatteryProtectUtils.clearPrevLtc(context);
        // For adaptive, the host shows the explanation dialog, flagged with
        // setNeedFinishOwnerActivity, instead of this onCancel finishing the activity.
        if (currentValue == 4 && listener != null) {
            listener.showDescribeAdaptiveProtectionDialog();
        } else {
            onCancel(dialog);
        }
    }
}
