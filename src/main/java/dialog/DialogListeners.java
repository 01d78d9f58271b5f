/*
 * Forwards dialog click, cancel and dismiss events to separately registered listeners, each held
 * only through a weak reference. One instance can serve as all three dialog callbacks. The
 * chainable setters each replace their own slot. Each callback fetches the referent when the event
 * arrives and calls it only if both the slot and the referent are still present.
 */
package dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;

import java.lang.ref.WeakReference;

public class DialogListeners implements OnClickListener, OnCancelListener, OnDismissListener {
    /**
     * Raw weak references, so each callback casts the referent back; if the caller keeps no strong
     * reference elsewhere, the listener may be collected and its events silently dropped.
     */
    public WeakReference clickListener;
    public WeakReference cancelListener;
    public WeakReference dismissListener;

    public DialogListeners setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = new WeakReference<>(cancelListener);
        return this;
    }

    public DialogListeners setClickListener(OnClickListener clickListener) {
        this.clickListener = new WeakReference<>(clickListener);
        return this;
    }

    public DialogListeners setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = new WeakReference<>(dismissListener);
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            OnCancelListener listener = (OnCancelListener) cancelListener.get();
            if (listener != null)
                listener.onCancel(dialog);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (clickListener != null) {
            OnClickListener listener = (OnClickListener) clickListener.get();
            if (listener != null)
                listener.onClick(dialog, which);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            OnDismissListener listener = (OnDismissListener) dismissListener.get();
            if (listener != null)
                listener.onDismiss(dialog);
        }
    }
}
