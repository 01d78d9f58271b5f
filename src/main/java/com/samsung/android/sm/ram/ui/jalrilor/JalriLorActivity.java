/*
 * Lets the user pick one of the sizes from PrisaVelUtils.getExpandSizeList and turn the feature on
 * or off with a switch bar, and every change goes through a confirmation dialog. onCreate builds
 * one JalriLorItemView per listed size and wires up the switch. onResume calls updateUi, which
 * syncs the selection and enabled state with the stored expand size. Item clicks and switch flips
 * go through showDialog. The dialog field tracks at most one dialog: showDialog replaces it, and
 * the restart dialog's completion callback clears it and refreshes the UI.
 */
package com.samsung.android.sm.ram.ui.jalrilor;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SwitchCompat;

import app.base.DcAppCompatActivity;
import app.databinding.JalriLorBinding;
import app.util6.DeviceFeatures;
import app.logging4.SaLogger;
import app.ram.PrisaVelUtils;
import app.jalrilor.JalriLorCallback;
import app.jalrilor.JalriLorItemView;
import app.jalrilor.JalriLorOptionDialog;
import app.jalrilor.JalriLorRestartDialog;
import app.jalrilor.JalriLorTurnOffDialog;
import app.jalrilor.JalriLorTurnOnDialog;

import com.samsung.android.sm_cn.R;

/** @noinspection FieldMayBeFinal*/
public class JalriLorActivity extends DcAppCompatActivity {
    public JalriLorBinding binding;
    public AlertDialog dialog;
    public String screenId;
    public int selectedSize = 0;
    public String[] itemSizes;

    public enum JalriLorState {
        ON,
        OFF
    }

    /**
     * Marks the tapped size at once, but opens the restart dialog only when that item was not
     * already checked, so tapping the current size just logs. selectedSize keeps the pending
     * choice, and updateUi shows it while the dialog is up.
     */
    private void onItemClicked(View itemView) {
        JalriLorItemView clickedItem = (JalriLorItemView) itemView;
        selectedSize = clickedItem.getItemSize();
        if (!clickedItem.isChecked()) {
            showDialog(false, true);
        }

        setItemsSelected(selectedSize);

        SaLogger.insertEventLog(screenId, getString(R.string.eventID_JalriLor_SelectSize), Integer.toString(selectedSize));
    }

    /**
     * Flipping the switch never changes it directly. The switch is reverted, then the state read
     * from the stored expand size picks the dialog: the option dialog when OFF, the turn-off
     * dialog when ON.
     */
    public final SeslSwitchBar.OnSwitchChangeListener switchListener = new SeslSwitchBar.OnSwitchChangeListener() {
        @Override
        public void onSwitchChanged(SwitchCompat switchCompat, boolean isChecked) {
            // Keep the previous state until the change is confirmed in the dialog
            binding.switchBar.setCheckedInternal(!isChecked);
            JalriLorState state = getState();
            showDialog(true, state == JalriLorState.OFF);
            SaLogger.insertEventLog(getString(R.string.screenID_JalriLor), getString(R.string.eventID_JalriLor_MasterSwitch), isChecked ? 1L : 0L);
        }
    };

    /**
     * Child i of rootLayout is the item for itemSizes[i], because setupItems adds the items at
     * those indexes. The null check skips a missing child.
     */
    public final void setItemsSelected(int selectedSize) {
        for (int i = 0; i < itemSizes.length; i++) {
            JalriLorItemView itemView = (JalriLorItemView) binding.rootLayout.getChildAt(i);
            if (itemView != null) {
                itemView.setSelectedItemSize(selectedSize);
            }
        }
    }

    /**
     * Disabled items are also faded to 40% opacity.
     */
    public final void setItemsEnabled(boolean enabled) {
        for (int i = 0; i < itemSizes.length; i++) {
            JalriLorItemView itemView = (JalriLorItemView) binding.rootLayout.getChildAt(i);
            if (itemView != null) {
                itemView.setEnabled(enabled);
                itemView.setAlpha(enabled ? 1.0f : 0.4f);
            }
        }
    }

    /**
     * Dismisses any tracked dialog first, so a second one never stacks. Touches outside do not
     * close it, so the dialog's own buttons are the way out.
     */
    public final void showDialog(boolean isOnOff, boolean dialogFlag) {
        dismissDialog();
        dialog = createDialog(isOnOff, dialogFlag);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * When ON and a dialog is showing, the pending selectedSize stays highlighted. Otherwise the
     * stored expand size wins, so an unapplied choice reverts once the dialog is closed. When OFF,
     * the previous expand size is shown with all items disabled.
     */
    public final void updateUi() {
        if (getState() == JalriLorState.ON) {
            setItemsSelected(dialog != null && dialog.isShowing() ? selectedSize : PrisaVelUtils.getExpandSize(this));
            setItemsEnabled(true);
        } else {
            setItemsSelected(PrisaVelUtils.getPreviousExpandSize(this));
            setItemsEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ram_plus);
        screenId = getString(R.string.screenID_JalriLor);

        binding = JalriLorBinding.inflate(getLayoutInflater());
        setDataBindingView(binding);
        setDescription(binding);
        setupItems(binding);

        // The switch bar stays hidden unless expansion is supported.
        if (PrisaVelUtils.isExpandSupported(this)) {
            binding.switchBar.setVisibility(View.VISIBLE);
            // The initial state is set before the listener is added, so setting it does not open a
            // dialog.
            binding.switchBar.setCheckedInternal(PrisaVelUtils.getExpandSize(this) != 0);
            binding.switchBar.addOnSwitchChangeListener(switchListener);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the tracked dialog from outliving the activity.
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_NavigationUp));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUi();
    }

    /**
     * isOnOff chooses between the switch dialogs and the restart dialog for a size change.
     * dialogFlag then picks the turn-on option dialog over the turn-off dialog.
     */
    public final AlertDialog createDialog(boolean isOnOff, boolean dialogFlag) {
        if (isOnOff) {
            return dialogFlag ? new JalriLorOptionDialog(this, new JalriLorCallback() {
                @Override
                public void onModeSelected(int index) {
                    // The chosen mode index is handed to the turn-on dialog, which is shown
                    // without being stored in the dialog field.
                    dismissDialog();
                    new JalriLorTurnOnDialog(JalriLorActivity.this, index).createDialog().show();
                }

                @Override
                public void onCompleted() {

                }
            }).createDialog() : new JalriLorTurnOffDialog(JalriLorActivity.this).createDialog();
        }
        return new JalriLorRestartDialog(this, selectedSize, new JalriLorCallback() {
            @Override
            public void onModeSelected(int index) {

            }

            @Override
            public void onCompleted() {
                // Clearing the field before updateUi makes it read the stored expand size instead
                // of selectedSize.
                dismissDialog();
                updateUi();
            }
        }).createDialog();
    }

    public final JalriLorState getState() {
        // A stored expand size of 0 means OFF; any other value means ON.
        return PrisaVelUtils.getExpandSize(this) == 0 ? JalriLorState.OFF : JalriLorState.ON;
    }

    public final void setDescription(JalriLorBinding binding) {
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            binding.titleText.setText(getText(R.string.ram_plus_selection_change_description_tablet));
        } else {
            binding.titleText.setText(getText(R.string.ram_plus_selection_change_description_phone));
        }
    }

    public final void setupItems(JalriLorBinding binding) {
        // A null list ends the activity without building any items.
        itemSizes = PrisaVelUtils.getExpandSizeList(this);
        if (itemSizes == null) {
            finish();
            return;
        }

        for (int i = 0; i < itemSizes.length; i++) {
            JalriLorItemView itemView = new JalriLorItemView(this);
            // Listed values are scaled by 1024, so "4" becomes 4096. A non-numeric entry makes
            // parseInt throw NumberFormatException.
            itemView.setItemSize(Integer.parseInt(itemSizes[i]) * 1024);

            if (i == 0) {
                // Only the first item hides its divider.
                itemView.setDividerVisible(false);
            }
            itemView.setOnClickListener(this::onItemClicked);
            binding.rootLayout.addView(itemView, i);
        }
        binding.rootLayout.setRoundedCorners(15);
    }
}
