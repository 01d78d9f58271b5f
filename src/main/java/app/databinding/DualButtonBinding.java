/*
 * Abstract holder for two UpToLargeButton views, each set once through the constructor. There is
 * no inflate helper, so a subclass must map the views. Swapping the two arguments, which share a
 * type, compiles but binds each field to the other button.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.UpToLargeButton;

public abstract class DualButtonBinding extends ViewDataBinding {
    public final UpToLargeButton firstButton;
    public final UpToLargeButton secondButton;

    public DualButtonBinding(Object bindingComponent, View view, int localFieldCount, UpToLargeButton firstButton, UpToLargeButton secondButton) {
        super(bindingComponent, view, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }
}
