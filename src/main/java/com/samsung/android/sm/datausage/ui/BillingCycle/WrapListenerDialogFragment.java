/*
 * Extends an anchored dialog fragment with a layout listener on an anchor fragment's view, so a
 * showing dialog is placed again each time that view lays out, and with a DialogListeners object
 * that receives the dialog's cancel and dismiss events. configureWindow places the dialog,
 * attaches the listener and sets the soft input mode, while detachLayoutListener removes it.
 * onViewCreated does the dialog set-up itself: content view, owner activity, cancelability,
 * listeners and restored state. On foldable devices away from the primary display, a configuration
 * change moves the dialog to the bottom centre.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.sm.common.dialog.AnchorDialogFragment;

import dialog.DialogListeners;

import app.util5.DeviceInfoUtils;

public class WrapListenerDialogFragment extends AnchorDialogFragment {


    public String anchorTag;

    public Fragment anchorFragment;
    public int anchorOffset;
    /**
     * Set to null in onDetach while onViewCreated uses it without a check, so view creation has to
     * happen before detach.
     */
    public DialogListeners dismissHandler = new DialogListeners();

    public View.OnLayoutChangeListener layoutChangeListener;

    // Keeps the dialog at its anchor whenever the anchor fragment's layout changes.
    private void repositionDialog(View v, int left, int top, int right,
                                  int bottom, int oldLeft, int oldTop, int oldRight,
                                  int oldBottom) {
        // Layout changes while the dialog is missing or hidden are ignored; only a showing dialog
        // is moved.
        if (anchoredDialog != null && anchoredDialog.isShowing()) {
            positionDialog(anchoredDialog, anchor);
        }
    }

    @Override
    public void attachLayoutListener() {
        // The listener is built once and kept, so detachLayoutListener can remove the very
        // instance that was added.
        if (layoutChangeListener == null) {
            layoutChangeListener = (v, left, top, right, bottom, oldLeft,
                                    oldTop, oldRight, oldBottom) -> repositionDialog(v, left, top, right, bottom,
                    oldLeft, oldTop, oldRight, oldBottom);
        }

        // Nothing is attached when there is no anchor fragment or its view has not been created
        // yet.
        if (anchorFragment != null && anchorFragment.getView() != null) {
            anchorFragment.getView().addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    public void detachLayoutListener() {
        if (anchorFragment != null && anchorFragment.getView() != null) {
            if (layoutChangeListener != null) {
                anchorFragment.getView().removeOnLayoutChangeListener(layoutChangeListener);
                // Cleared after removal so the next attachLayoutListener call builds a new
                // listener.
                layoutChangeListener = null;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the fold-type, non-primary-display case is changed; elsewhere the dialog keeps the
        // position set by the anchor logic.
        if (DeviceInfoUtils.isFoldType() && !DeviceInfoUtils.isPrimaryDisplay(context)) {
            Dialog d = getDialog();
            if (d != null) {
                Window w = d.getWindow();
                WindowManager.LayoutParams attr = w.getAttributes();
                // Zero x and y with bottom and horizontal-centre gravity place the window flush at
                // the bottom middle of the screen.
                attr.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                attr.x = 0;
                attr.y = 0;
                w.setAttributes(attr);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dismissHandler = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag is read, set false, then set back to its saved value, so getShowsDialog is
        // unchanged once these lines finish.
        boolean isShowsDialog = getShowsDialog();
        setShowsDialog(false);
        setShowsDialog(isShowsDialog);

        // Both setters chain on the same object, making this fragment its cancel and dismiss
        // target; that object is then set on the dialog below.
        dismissHandler.setCancelListener(this).setDismissListener(this);

        if (isShowsDialog) {
            Dialog dialog = getDialog();
            if (dialog == null) {
                Log.w("SeslDialogFragment", "DialogFragment@onActivityCreated, Dialog is null");
                // With no dialog, the listener and state set-up below is skipped entirely.
                return;
            }
            // A view that already has a parent cannot become the dialog's content, so that case
            // throws instead of moving the view.
            if (view.getParent() == null) {
                dialog.setContentView(view);
            } else {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                dialog.setOwnerActivity(activity);
            }
            dialog.setCancelable(isCancelable());
            dialog.setOnCancelListener(dismissHandler);
            dialog.setOnDismissListener(dismissHandler);
            if (savedInstanceState != null) {
                // Dialog state saved earlier under the standard DialogFragment key is restored
                // only if both the bundle and its entry exist.
                Bundle dialogState = savedInstanceState.getBundle("android:savedDialogState");
                if (dialogState != null) {
                    dialog.onRestoreInstanceState(dialogState);
                }
            }
        }

    }

    public String getAnchorTag() {
        return anchorTag;
    }

    public int getAnchorOffset() {
        return anchorOffset;
    }

    /** The object (usually a preference) the dialog was opened for. */
    public Object anchorObject;

    public void setAnchorObject(Object anchorObject) {
        this.anchorObject = anchorObject;
    }

    public void setAnchorFragment(Fragment anchorFragment) {
        this.anchorFragment = anchorFragment;
    }

    public void setAnchorTag(String anchorTag) {
        this.anchorTag = anchorTag;
    }

    public void setAnchorOffset(int anchorOffset) {
        this.anchorOffset = anchorOffset;
    }

    public void configureWindow() {
        // Positions the dialog first, then attaches the layout listener so later layout passes of
        // the anchor fragment keep it in place.
        positionDialog(anchoredDialog, anchor);

        attachLayoutListener();

        if (anchoredDialog != null && anchoredDialog.getWindow() != null) {
            // With adjust-resize, the dialog window shrinks to fit above the on-screen keyboard
            // instead of being covered by it.
            anchoredDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
