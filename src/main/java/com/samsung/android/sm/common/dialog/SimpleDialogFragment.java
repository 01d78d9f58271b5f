package com.samsung.android.sm.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.sm.common.data.PkgUid;

/**
 * A plain alert dialog built from its arguments: "titleResId", "bodyResId" or "bodystr",
 * "positiveResId", "negativeResId", "neutralResId" (each button only when its id is given) and
 * "itemType", which is handed back to the listener with every button.
 *
 * The hosts listen through one of several listener types; each names its callbacks its own way.
 * The names that mean the same event chain into each other by default, so a host overrides only
 * the one it uses.
 */
public class SimpleDialogFragment extends DialogFragment {

    public static final String TAG = "SimpleDialogFragment";

    /** Button callbacks carrying the itemType argument. The dialog carries no package: pkgUid is null. */
    public interface DialogActionListener {
        default void onPositiveClick(int itemType, PkgUid pkgUid) {
            onPositiveClicked(itemType, pkgUid);
        }

        default void onPositiveClicked(int itemType, PkgUid pkgUid) {
            onDeleteConfirmed(itemType, pkgUid);
        }

        default void onDeleteConfirmed(int itemType, PkgUid pkgUid) {
            onCleanConfirmed(itemType, pkgUid);
        }

        default void onCleanConfirmed(int itemType, PkgUid pkgUid) {
            onDeleteRequested(itemType, pkgUid);
        }

        default void onDeleteRequested(int itemType, PkgUid pkgUid) {
            onDialogPositiveClick(itemType, pkgUid);
        }

        default void onDialogPositiveClick(int itemType, PkgUid pkgUid) {
            onPopupPositiveClicked(itemType, pkgUid);
        }

        default void onPopupPositiveClicked(int itemType, PkgUid pkgUid) {
            onPackageAction(itemType, pkgUid);
        }

        default void onPackageAction(int itemType, PkgUid pkgUid) {
        }

        default void onNegativeClick(int itemType, PkgUid pkgUid) {
            onNegativeClicked(itemType, pkgUid);
        }

        default void onNegativeClicked(int itemType, PkgUid pkgUid) {
            onDialogNegativeClick(itemType, pkgUid);
        }

        default void onDialogNegativeClick(int itemType, PkgUid pkgUid) {
            onItemDismissed(itemType, pkgUid);
        }

        default void onItemDismissed(int itemType, PkgUid pkgUid) {
            onPackageSelected(itemType, pkgUid);
        }

        default void onPackageSelected(int itemType, PkgUid pkgUid) {
        }

        default void onItemSelectedCallback(int itemType, PkgUid pkgUid) {
        }

        default void onNeutralClick(int itemType, PkgUid pkgUid) {
            onPopupNeutralClicked(itemType, pkgUid);
        }

        default void onPopupNeutralClicked(int itemType, PkgUid pkgUid) {
        }
    }

    /** Button and dismiss callbacks of the delete and popup dialogs (pkgUid is null). */
    public interface DialogResultListener {
        default void onPositiveClick(int itemType, com.samsung.android.sm.core.data.PkgUid pkgUid) {
            onDeleteConfirmed(itemType, pkgUid);
        }

        default void onDeleteConfirmed(int itemType, com.samsung.android.sm.core.data.PkgUid pkgUid) {
        }

        default void onNegativeClick(int itemType, com.samsung.android.sm.core.data.PkgUid pkgUid) {
        }

        default void onNeutralClick(int itemType, com.samsung.android.sm.core.data.PkgUid pkgUid) {
        }

        default void onDialogDismiss() {
            onDialogDismissed();
        }

        default void onDialogDismissed() {
            onCancelClick();
        }

        default void onCancelClick() {
        }

        /** Any button: itemType and the label of the button. */
        default void onDialogResult(int itemType, String value) {
        }
    }

    /** Two outcomes: the positive button, or any other button. */
    public interface DialogListener {
        default void onPositiveButtonClick(int itemType, PkgUid pkgUid) {
            onDeleteConfirmed(itemType, pkgUid);
        }

        default void onDeleteConfirmed(int itemType, PkgUid pkgUid) {
        }

        default void onNegativeButtonClick(int itemType, PkgUid pkgUid) {
            onDeleteCancelled(itemType, pkgUid);
        }

        default void onDeleteCancelled(int itemType, PkgUid pkgUid) {
        }
    }

    /** Any button: DialogInterface.BUTTON_* and the label of the button. */
    public interface Listener {
        void onDialogButtonClicked(int button, String label);
    }

    /** Any button: itemType and the label of the button. */
    public interface DialogCallback {
        void onDialogResult(int itemType, String value);
    }

    private DialogActionListener actionListener;
    private DialogResultListener resultListener;
    private DialogListener dialogListener;
    private Listener listener;

    public void setDialogActionListener(DialogActionListener listener) {
        this.actionListener = listener;
    }

    public void setActionListener(DialogActionListener listener) {
        this.actionListener = listener;
    }

    public void setResultListener(DialogResultListener listener) {
        this.resultListener = listener;
    }

    public void setDialogResultListener(DialogResultListener listener) {
        this.resultListener = listener;
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Dismisses the dialog if it is shown; safe to call at any time. */
    public void dismissDialog() {
        if (getDialog() != null && isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        int titleResId = args.getInt("titleResId", 0);
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        String body = args.getString("bodystr");
        if (!TextUtils.isEmpty(body)) {
            builder.setMessage(body);
        } else if (args.getInt("bodyResId", 0) != 0) {
            builder.setMessage(args.getInt("bodyResId"));
        }
        DialogInterface.OnClickListener onClick = (dialog, which) -> onButtonClicked(which);
        if (args.getInt("positiveResId", 0) != 0) {
            builder.setPositiveButton(args.getInt("positiveResId"), onClick);
        }
        if (args.getInt("negativeResId", 0) != 0) {
            builder.setNegativeButton(args.getInt("negativeResId"), onClick);
        }
        if (args.getInt("neutralResId", 0) != 0) {
            builder.setNeutralButton(args.getInt("neutralResId"), onClick);
        }
        return builder.create();
    }

    private void onButtonClicked(int which) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int itemType = args.getInt("itemType", 0);
        String key = which == DialogInterface.BUTTON_POSITIVE ? "positiveResId"
                : which == DialogInterface.BUTTON_NEGATIVE ? "negativeResId" : "neutralResId";
        String label = args.getInt(key, 0) != 0 ? getString(args.getInt(key)) : null;
        if (actionListener != null) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                actionListener.onPositiveClick(itemType, null);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                actionListener.onNegativeClick(itemType, null);
            } else {
                actionListener.onNeutralClick(itemType, null);
            }
            if (actionListener instanceof DialogCallback) {
                ((DialogCallback) actionListener).onDialogResult(itemType, label);
            }
        }
        if (resultListener != null) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                resultListener.onPositiveClick(itemType, null);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                resultListener.onNegativeClick(itemType, null);
            } else {
                resultListener.onNeutralClick(itemType, null);
            }
            resultListener.onDialogResult(itemType, label);
        }
        if (dialogListener != null) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialogListener.onPositiveButtonClick(itemType, null);
            } else {
                dialogListener.onNegativeButtonClick(itemType, null);
            }
        }
        if (listener != null) {
            listener.onDialogButtonClicked(which, label);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (resultListener != null) {
            resultListener.onDialogDismiss();
        }
    }
}
