/*
 * Lets the user pick one of several sizes, where a change only takes effect after a device
 * restart. Each option string becomes a tappable item. A tap records the pick and highlights it.
 * If the pick differs from the stored size, it also asks to reboot. Confirming stores the pick and
 * reboots; cancelling or backing out returns the highlight to the stored size. On resume, the
 * pending pick stays highlighted while the dialog is up, otherwise the stored size is highlighted.
 */
package com.samsung.android.sm.ram.jalrilor;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sm.common.theme.BaseThemeActivity;
import app.util6.DeviceFeatures;
import app.logging4.SaLogger;
import com.samsung.android.sm.databinding.RamPlusBinding;
import com.samsung.android.sm.ram.JalriLorUtils;
import com.samsung.android.sm_cn.R;

public class JalriLorActivity extends BaseThemeActivity {
    /**
     * Last tapped size, in the same units as the item views (option value times 1024); it is
     * written to storage only when the reboot is confirmed.
     */
    private int selectedSize = 0;
    private String screenId;
    private RamPlusBinding binding;
    private String[] sizeOptions;
    private AlertDialog restartDialog;

    private void showRestartDialog() {
        int oldValue = JalriLorUtils.getCurrentSize(this);
        // Picking the size that is already stored shows no dialog, so nothing is saved or
        // rebooted; the caller still highlights the pick.
        if (this.selectedSize == oldValue) {
            return;
        }

        String title = getString(R.string.ram_plus_restart_dialog_title);
        // The same property also picks the message in getRestartMessageId, so the title and
        // message switch together.
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            title = getString(R.string.protect_battery_dialog_title);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title)
                .setMessage(getRestartMessageId())
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    // oldValue is captured when the dialog is built, so both the cancel button and
                    // the cancel listener re-highlight the size that was stored at that moment.
                    dismissRestartDialog(oldValue);
                })
                .setPositiveButton(R.string.kap_reboot_now, (dialog, which) -> rebootDevice());

        builder.setOnCancelListener(dialog -> dismissRestartDialog(oldValue));

        restartDialog = builder.create();
        // Taps outside the dialog are ignored, but the back key still cancels it because the
        // dialog is cancelable, and that runs the cancel listener.
        restartDialog.setCanceledOnTouchOutside(false);
        restartDialog.show();
    }

    private void updateSelection(int selectedValue) {
        // Children are matched to options by index; an index with no child view is skipped.
        for (int i = 0; i < sizeOptions.length; i++) {
            JalriLorItemView view = (JalriLorItemView) binding.itemContainer.getChildAt(i);
            if (view != null) {
                view.setSelectedSize(selectedValue);
            }
        }
    }

    private void rebootDevice() {
        // The pick is stored before the reboot so it survives the restart; if no power service is
        // returned, the size is stored but no reboot happens.
        JalriLorUtils.saveSize(this, this.selectedSize);

        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // PowerManager.reboot needs the REBOOT permission and throws SecurityException without
            // it.
            pm.reboot("JalriLorChanged");
        }
    }

    private void dismissRestartDialog(int oldValue) {
        if (restartDialog != null && restartDialog.isShowing())
            restartDialog.dismiss();

        updateSelection(oldValue);
    }

    private int getRestartMessageId() {
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            return R.string.ram_plus_restart_dialog_message_tablet;
        }

        return R.string.ram_plus_restart_dialog_message;
    }

    private void onItemSizeSelected(View view) {
        JalriLorItemView itemView = (JalriLorItemView) view;
        selectedSize = itemView.getItemSize();
        showRestartDialog();
        // The new pick is highlighted even when a dialog opens; cancelling the dialog later rolls
        // the highlight back to the stored size.
        updateSelection(selectedSize);

        SaLogger.insertEventLog(screenId, getString(R.string.eventID_JalriLor_SelectSize), selectedSize);
    }

    private void setupSizeItems(RamPlusBinding binding) {
        sizeOptions = JalriLorUtils.getSizeOptions(this);
        if (sizeOptions == null) {
            // With no options the screen closes at once and no items are added.
            finish();
            return;
        }

        for (int i = 0; i < sizeOptions.length; ++i) {
            JalriLorItemView itemView = new JalriLorItemView(this);
            // Options are whole-number strings scaled by 1024, so "4" gives an item size of 4096;
            // a non-numeric entry throws NumberFormatException.
            itemView.setItemSize(Integer.parseInt(sizeOptions[i]) * 1024);
            if (i == sizeOptions.length - 1) {
                itemView.setDividerVisible(false);
            }
            itemView.setOnClickListener(this::onItemSizeSelected);
            binding.itemContainer.addView(itemView, i);
        }
        binding.itemContainer.setRoundedCorners(15);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ram_plus);
        screenId = getString(R.string.screenID_JalriLor);
        binding = RamPlusBinding.inflate(getLayoutInflater());
        setContentBinding(binding);
        setupSizeItems(binding);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_NavigationUp));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the restart dialog is up, keep the pending pick highlighted; otherwise show what
        // is stored.
        if (restartDialog != null && restartDialog.isShowing()) {
            updateSelection(selectedSize);
        } else {
            updateSelection(JalriLorUtils.getCurrentSize(this));
        }
    }
}
