/*
 * A dialog fragment that explains adaptive protection. It is placed relative to an anchor and
 * placed again whenever the anchor fragment's view lays out. Showing it records in
 * BatteryPreferences that the popup has been seen. The OK button routes through onCancel, so OK
 * and cancel behave the same way. When setNeedFinishOwnerActivity has been called, cancelling also
 * finishes the host activity, and that flag is saved and restored across recreation. The context,
 * dialog and anchor fields are inherited from AnchorDialogFragment.
 */
package com.samsung.android.sm.battery.ui.protection;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.battery.BatteryPreferences;

import com.samsung.android.sm.common.dialog.AnchorDialogFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util6.DeviceFeatures;

/**
 * 显示自适应保护功能描述
 */
public class DescribeAdaptiveProtectionDialog extends AnchorDialogFragment {
    public boolean needFinishOwnerActivity; //判断是否需要关闭容纳的活动
    public Fragment anchorFragment; //锚定的片段

    /**
     * Created once and kept, so removeAnchorLayoutListener can pass the same instance that was
     * added.
     */
    public View.OnLayoutChangeListener layoutListener;

    public static DescribeAdaptiveProtectionDialog newInstance() {
        return new DescribeAdaptiveProtectionDialog();
    }

    @Override
    public void addAnchorLayoutListener() {
        if (layoutListener == null) {
            layoutListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom); //布局变化监听器
        }
        // With no anchor fragment, or before its view exists, nothing is attached and the dialog
        // keeps only its initial position.
        if (anchorFragment != null && anchorFragment.getView() != null) {
            anchorFragment.getView().addOnLayoutChangeListener(layoutListener);
        }
    }

    @Override
    public void removeAnchorLayoutListener() {
        // Clearing the field lets the next add build a new listener; if the anchor view is gone,
        // the field is kept.
        if (anchorFragment != null && anchorFragment.getView() != null && layoutListener != null) {
            anchorFragment.getView().removeOnLayoutChangeListener(layoutListener);
            layoutListener = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // Finishes the activity only when the owner asked for it; otherwise cancelling closes just
        // the dialog.
        if (needFinishOwnerActivity) {
            SemLog.d("DC.DescribeAdaptiveProtectionDialog", "call onCancel for need finish owner activity");
            requireActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the flag saved in onSaveInstanceState. On first creation it keeps false, or
        // true if setNeedFinishOwnerActivity was called.
        if (savedInstanceState != null) {
            needFinishOwnerActivity = savedInstanceState.getBoolean("key_need_finish_owner_activity");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog is not used; the dialog returned is the AlertDialog built below.
        super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context); //构建器

        // 消息
        String message = buildMessage(); //信息

        // 按钮
        alertDialogBuilder.setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> onPositiveClick(dialog, which));


        // Stored in the inherited dialog field so onLayoutChange can check it and place it again
        // later.
        dialog = alertDialogBuilder.create();
        updateDialogPosition(dialog, anchor);
        return dialog;
    }

    private void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        SemLog.d("DC.DescribeAdaptiveProtectionDialog", "onLayoutChange");
        // Skips repositioning when no dialog exists yet or it is not showing.
        if (dialog != null && dialog.isShowing()) {
            updateDialogPosition(dialog, anchor);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onCreate.
        outState.putBoolean("key_need_finish_owner_activity", needFinishOwnerActivity);
        super.onSaveInstanceState(outState);
    }

    public final String buildMessage() {
        String message;
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            message = context.getString(R.string.battery_protection_first_selected_adaptive_popup_content_tablet);

        } else {
            message = context.getString(R.string.battery_protection_first_selected_adaptive_popup_content);
        }
        return message;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        BatteryPreferences batteryPreferences = BatteryPreferences.getInstance(context); //偏好设置对象
        // Marked as seen at show time, before the base show runs its transaction.
        batteryPreferences.putBoolean("key_have_ever_seen_adaptive_popup", true);
        super.show(fragmentManager, tag);
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        // OK reuses the cancel path, so it also finishes the owner activity when the flag is set.
        onCancel(dialog);
    }

    /**
     * Call this before show; the value then survives recreation through the saved state.
     */
    public void setNeedFinishOwnerActivity() {
        this.needFinishOwnerActivity = true;
    }
}
