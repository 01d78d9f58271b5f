/*
 * Forwards dialog click, cancel and dismiss callbacks to listeners reached only through weak
 * references, so holding this object does not keep those listeners alive. Register one instance
 * for all three events and set the targets with the chainable setters. Each callback does nothing
 * if its target was never set or has been garbage-collected.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

class DialogListenerHolder implements DialogInterface.OnClickListener,
    DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    /**
     * Null until the matching setter runs, which is why each callback checks for null before
     * calling get.
     */
    public WeakReference<DialogInterface.OnClickListener> clickListener;
    public WeakReference<DialogInterface.OnCancelListener> cancelListener;
    public WeakReference<DialogInterface.OnDismissListener> dismissListener;

    public DialogListenerHolder() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reads the referent once into a local, so a collection between the check and the call
        // cannot cause a null call.
        DialogInterface.OnCancelListener li = cancelListener != null ? cancelListener.get() : null;
        if (li != null) {
            li.onCancel(dialog);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogInterface.OnClickListener li = clickListener != null ? clickListener.get() : null;
        if (li != null) {
            li.onClick(dialog, which);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogInterface.OnDismissListener li = dismissListener != null ? dismissListener.get() : null;
        if (li != null) {
            li.onDismiss(dialog);
        }
    }

    public DialogListenerHolder setCancelListener(DialogInterface.OnCancelListener li) {
        // Passing null stores a reference whose get returns null, which turns forwarding off.
        this.cancelListener = new WeakReference<>(li);
        return this;
    }

    public DialogListenerHolder setClickListener(DialogInterface.OnClickListener li) {
        this.clickListener = new WeakReference<>(li);
        return this;
    }

    public DialogListenerHolder setDismissListener(DialogInterface.OnDismissListener li) {
        this.dismissListener = new WeakReference<>(li);
        return this;
    }
}
