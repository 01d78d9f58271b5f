package app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import app.util6.SepGlobalCompat;

/**
 * Builds a single-choice dialog from a string-array resource: the checked entry is preselected,
 * and picking an entry reports its index and closes the dialog.
 */
public class StringRes {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Context context;
    private View anchorView;
    private int checkedItem = -1;
    private int titleRes;
    private int itemsRes;
    private OnItemSelectedListener listener;

    public StringRes(Context context) {
        this.context = context;
    }

    public StringRes setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public StringRes setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
        return this;
    }

    public StringRes setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public StringRes setItems(int itemsRes) {
        this.itemsRes = itemsRes;
        return this;
    }

    public StringRes setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        builder.setSingleChoiceItems(itemsRes, checkedItem, (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onItemSelected(which);
            }
        });
        AlertDialog dialog = builder.create();
        if (anchorView != null) {
            SepGlobalCompat.setDialogAnchorView(dialog, anchorView);
        }
        dialog.show();
        return dialog;
    }
}
