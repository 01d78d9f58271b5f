package com.samsung.android.sm.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * A dialog fragment shown next to a view of its host (the anchor, given with setAnchor or
 * setAnchorView): below the anchor when the anchor is in the upper half of the screen, above it
 * otherwise. Without an anchor the dialog stays where the window puts it.
 *
 * The subclasses keep the dialog and the anchor in fields under several names; the aliases below
 * are those names (each dialog field holds what the subclass assigned, each anchor and context field
 * the same value).
 */
public class AnchorDialogFragment extends DialogFragment {

    public AlertDialog dialog;
    public AlertDialog alertDialog;
    public AlertDialog mDialog;
    public Dialog anchoredDialog;
    public Dialog e;

    public View anchor;
    public View anchorView;
    public View mAnchorView;
    public View whichButton;
    public View f;

    public Context context;
    public Context mContext;
    public Context d;

    public void setAnchor(View view) {
        anchor = view;
        anchorView = view;
        mAnchorView = view;
        whichButton = view;
        f = view;
    }

    public void setAnchorView(View view) {
        setAnchor(view);
    }

    /** Anchors the dialog to the view of the fragment that opens it. */
    public void setAnchorFragment(Fragment fragment) {
        setAnchor(fragment.getView());
    }

    /** The context to use until the dialog is attached (a host without a view to anchor to). */
    public void setAnchorContext(Context ctx) {
        context = ctx;
        mContext = ctx;
        d = ctx;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        mContext = ctx;
        d = ctx;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Dialog shown = getDialog();
        if (shown != null && shown.isShowing()) {
            updateDialogPosition(shown, anchor);
        }
    }

    /**
     * While the fragment is started the subclass follows its host's layout (to keep the dialog at
     * the anchor) through the register hook it overrides; the hooks below are the names the
     * subclasses use for that pair.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerLayoutListener();
        attachLayoutListener();
        registerLayoutChangeListener();
        addLayoutListener();
        addAnchorLayoutListener();
        registerAnchorListener();
        registerAnchorLayoutListener();
        addLayoutChangeListener();
        K();
    }

    @Override
    public void onStop() {
        unregisterLayoutListener();
        detachLayoutListener();
        unregisterLayoutChangeListener();
        removeLayoutListener();
        removeAnchorLayoutListener();
        unregisterAnchorListener();
        unregisterAnchorLayoutListener();
        removeLayoutChangeListener();
        L();
        super.onStop();
    }

    protected void registerLayoutListener() {
    }

    protected void unregisterLayoutListener() {
    }

    protected void attachLayoutListener() {
    }

    protected void detachLayoutListener() {
    }

    protected void registerLayoutChangeListener() {
    }

    protected void unregisterLayoutChangeListener() {
    }

    protected void addLayoutListener() {
    }

    protected void removeLayoutListener() {
    }

    protected void addAnchorLayoutListener() {
    }

    protected void removeAnchorLayoutListener() {
    }

    protected void registerAnchorListener() {
    }

    protected void unregisterAnchorListener() {
    }

    protected void registerAnchorLayoutListener() {
    }

    protected void unregisterAnchorLayoutListener() {
    }

    protected void addLayoutChangeListener() {
    }

    protected void removeLayoutChangeListener() {
    }

    protected void K() {
    }

    protected void L() {
    }

    /** Places the dialog's window next to the anchor; does nothing while either is missing. */
    public void updateDialogPosition(Dialog target, View anchorTarget) {
        if (target == null || anchorTarget == null || !anchorTarget.isAttachedToWindow()) {
            return;
        }
        Window window = target.getWindow();
        if (window == null) {
            return;
        }
        int[] location = new int[2];
        anchorTarget.getLocationOnScreen(location);
        DisplayMetrics metrics = anchorTarget.getResources().getDisplayMetrics();
        int top = location[1];
        int bottom = top + anchorTarget.getHeight();
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        if (top + anchorTarget.getHeight() / 2 < metrics.heightPixels / 2) {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.y = bottom;
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.y = Math.max(0, metrics.heightPixels - top);
        }
        window.setAttributes(params);
    }

    public void positionDialog(Dialog target, View anchorTarget) {
        updateDialogPosition(target, anchorTarget);
    }

    public void attachToAnchor(Dialog target, View anchorTarget) {
        updateDialogPosition(target, anchorTarget);
    }

    public void applyAnchor(Dialog target, View anchorTarget) {
        updateDialogPosition(target, anchorTarget);
    }

    public void N(Dialog target, View anchorTarget) {
        updateDialogPosition(target, anchorTarget);
    }
}
