/*
 * Anchored dialog fragment that asks the user to turn on the customization service and activates
 * it through CustomizationServiceHelper when confirmed. Both buttons route into onCancel, which
 * decides what follows from two flags: inTile, set by setFromParentDialog, and hasParentDialog.
 * Both flags are saved in onSaveInstanceState and restored in onCreate, so recreation keeps the
 * same flow. When the host implements BatteryProtectionTileListener, cancelling can reopen the
 * select dialog or finish the host. A layout-change listener on parentFragment's view repositions
 * the dialog against its anchor.
 */
package com.samsung.android.sm.battery.ui.protection;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.samsung.android.sm.common.dialog.AnchorDialogFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import tile.BatteryProtectionTileListener;
import customization.CustomizationServiceHelper;

public class BatteryCustomizationServiceDialog extends AnchorDialogFragment {
    public BatteryProtectionTileListener listener;
    public boolean inTile;
    public boolean hasParentDialog;
    public Fragment parentFragment;

    public View.OnLayoutChangeListener layoutChangeListener;

    /**
     * The dialog is repositioned only while it exists and is showing, so layout passes before show
     * or after dismiss are ignored.
     */
    private void onLayoutChanged(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        SemLog.d(TAG, "onLayoutChange");
        if (dialog != null && dialog.isShowing()) {
            updateDialogPosition(dialog, anchor);
        }
    }

    private static final String TAG = "DC.BatteryCustomizationServiceDialog";
    private static final String KEY_IN_TILE = "key_in_tile";
    private static final String KEY_HAVE_PARENT_DIALOG = "key_have_parent_dialog";

    public BatteryCustomizationServiceDialog() {
    }

    public static BatteryCustomizationServiceDialog newInstance() {
        return new BatteryCustomizationServiceDialog();
    }

    @Override
    public void addLayoutListener() {
        // The listener is created once and kept, so removeLayoutListener can detach the same
        // instance.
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
            // The field is cleared after removal, so a later addLayoutListener builds and attaches
            // a fresh listener.
            layoutChangeListener = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener leaves listener null, because the catch
            // only logs, and onCancel then skips the callback.
            listener = (BatteryProtectionTileListener) context;
        } catch (ClassCastException e) {
            SemLog.i(TAG, "not used in tile");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no saved state, the flags keep their current values, which are false unless
        // setFromParentDialog ran.
        if (savedInstanceState != null) {
            inTile = savedInstanceState.getBoolean(KEY_IN_TILE);
            hasParentDialog = savedInstanceState.getBoolean(KEY_HAVE_PARENT_DIALOG);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // When inTile is false, cancelling does nothing beyond the base behaviour. Opened from the
        // select dialog (inTile true, hasParentDialog true), it returns to that dialog; opened
        // directly from the tile (true, false), it finishes the activity.
        if (inTile) {
            if (hasParentDialog && listener != null) {
                listener.showBatteryProtectionSelectDialog();
            }
            if (!hasParentDialog) {
                SemLog.d(TAG, "Finish owner activity");
                requireActivity().finish();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.customization_service_title))
            .setMessage(context.getString(R.string.customization_service_dialog_description))
            .setPositiveButton(R.string.customization_service_turn_on, this::onTurnOnClicked)
            .setNegativeButton(R.string.customization_service_cancel, this::onCancelClicked)
        ;
        dialog = builder.create();
        // The dialog is placed against anchor right after it is created, and onLayoutChanged
        // handles later moves.
        updateDialogPosition(dialog, anchor);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_IN_TILE, inTile);
        outState.putBoolean(KEY_HAVE_PARENT_DIALOG, hasParentDialog);
        super.onSaveInstanceState(outState);
    }

    private void onTurnOnClicked(DialogInterface dialog, int which) {
        CustomizationServiceHelper.activate(context);
        // After activation, the same onCancel path runs as for the negative button, so the tile
        // flow continues the same way either way.
        onCancel(dialog);
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        onCancel(dialog);
    }

    public void setFromParentDialog(boolean hasParentDialog) {
        // Calling this marks the dialog as part of the tile flow; without it, onCancel leaves the
        // host activity alone.
        this.inTile = true;
        this.hasParentDialog = hasParentDialog;
    }
}
