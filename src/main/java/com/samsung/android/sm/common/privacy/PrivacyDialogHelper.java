/*
 * Shows, replaces, dismisses and rebinds a ThirdPartyAccessDialog that a FragmentManager holds
 * under one fixed tag. Each show path first dismisses whatever fragment is under that tag. It then
 * builds a new non-cancelable dialog with the given callback and notice type and shows it under
 * the same tag. restoreDialog attaches a new callback to a dialog already held under the tag. The
 * remaining public methods only forward to showDialog, showDialogWithViews or restoreDialog.
 */
package com.samsung.android.sm.common.privacy;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.sm.privacy.ThirdPartyAccessDialog;
import com.samsung.android.util.SemLog;

public abstract class PrivacyDialogHelper {
    /**
     * Shared by show, dismiss and restore lookups; they only find each other's dialog while all
     * use this one tag.
     */
    private static final String TAG_DIALOG = "ThirdPartyAccess";

    public static void showDialogWithViews(FragmentManager fragmentManager, ThirdPartyAccessDialog.ThirdPartyAccessCallback callback, int dialogType, View topView, View bottomView) {
        // Dismisses first so an earlier dialog under the same tag is not left on screen beneath
        // the new one.
        dismissDialog(fragmentManager);
        ThirdPartyAccessDialog dialogFragment = new ThirdPartyAccessDialog();
        // Back press and outside touches do not close it, so the dialog stays until its own code
        // or dismissDialog closes it.
        dialogFragment.setCancelable(false);
        dialogFragment.setCallback(callback);
        dialogFragment.setNoticeType(dialogType);
        // topView and bottomView anchor the dialog on the vendor platform; an AOSP dialog is not
        // anchored, so they are not used.
        dialogFragment.show(fragmentManager, TAG_DIALOG);
    }

    public static void showDialog(FragmentManager fragmentManager, ThirdPartyAccessDialog.ThirdPartyAccessCallback callback, int dialogType) {
        dismissDialog(fragmentManager);
        ThirdPartyAccessDialog dialogFragment = new ThirdPartyAccessDialog();
        dialogFragment.setCancelable(false);
        dialogFragment.setCallback(callback);
        dialogFragment.setNoticeType(dialogType);
        dialogFragment.show(fragmentManager, TAG_DIALOG);
    }

    public static void dismissDialog(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_DIALOG);
        // The cast assumes any fragment under this tag is a ThirdPartyAccessDialog; another type
        // there would throw ClassCastException.
        if (fragment != null) {
            ((ThirdPartyAccessDialog) fragment).dismiss();
        }
    }

    public static void restoreDialog(FragmentManager fragmentManager, ThirdPartyAccessDialog.ThirdPartyAccessCallback callback) {
        SemLog.d(TAG_DIALOG, "restore Dialog");
        ThirdPartyAccessDialog dialogFragment =
                (ThirdPartyAccessDialog) fragmentManager.findFragmentByTag(TAG_DIALOG);
        // With no dialog under the tag, the callback is dropped and only a debug line is logged.
        if (dialogFragment != null) {
            dialogFragment.setCallback(callback);
        } else {
            SemLog.d(TAG_DIALOG, "dialog fragment not exist");
        }
    }

    public static void showThirdPartyAccessDialog(FragmentManager fragmentManager, ThirdPartyAccessDialog.ThirdPartyAccessCallback callback, int dialogType) {
        showDialog(fragmentManager, callback, dialogType);
    }

    public static void show(FragmentManager fragmentManager, ThirdPartyAccessDialog.ThirdPartyAccessCallback callback, int dialogType) {
        showDialog(fragmentManager, callback, dialogType);
    }

    /**
     * anchorView and rootView arrive as topView and bottomView, which showDialogWithViews does not
     * pass to the dialog.
     */
    public static void showDialogWithAnchor(FragmentManager fragmentManager, ThirdPartyAccessDialog.ThirdPartyAccessCallback callback, int dialogType, View anchorView, View rootView) {
        showDialogWithViews(fragmentManager, callback, dialogType, anchorView, rootView);
    }

    public static void restoreListener(FragmentManager fragmentManager, ThirdPartyAccessDialog.ThirdPartyAccessCallback callback) {
        restoreDialog(fragmentManager, callback);
    }
}
