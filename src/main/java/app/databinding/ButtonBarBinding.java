/*
 * Holds the single button of a button bar layout. The constructor passes the root and component to
 * the base binding and keeps the button.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.UpToLargeButton;

public abstract class ButtonBarBinding extends ViewDataBinding {
	public final UpToLargeButton button;

	public ButtonBarBinding(Object bindingComponent, View root, int localFieldCount, UpToLargeButton button) {
		super(bindingComponent, root, localFieldCount);
		this.button = button;
	}
}
