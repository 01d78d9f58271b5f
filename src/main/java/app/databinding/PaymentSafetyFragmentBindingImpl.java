/*
 * Binds payment_safety_fragment, which has no variables or observed fields. Four ids are mapped
 * into a five-slot array with the root at slot 0. Each slot is cast into the superclass's view
 * fields, and the binding is then marked dirty. executeBindings only clears the flag, so the
 * toggle switch and text keep whatever state other code sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public class PaymentSafetyFragmentBindingImpl extends PaymentSafetyFragmentBinding {
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public long mDirtyFlags = -1L;

	static {
		// payment_safety_app_text_view fills the paymentSafetyAppText field through slot 1.
		sViewsWithIds.put(R.id.payment_safety_app_text_view, 1);
		sViewsWithIds.put(R.id.payment_safety_switch_container, 2);
		sViewsWithIds.put(R.id.divider_line, 3);
		sViewsWithIds.put(R.id.payment_safety_switch, 4);
	}

	public PaymentSafetyFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
		// The array has five slots: the root plus the four ids.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}

	public PaymentSafetyFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Casts follow the superclass parameter order. Slot 3 (divider_line) goes first, slot 0
		// goes third as the rounded root, and slot 4 goes fourth as the toggle switch.
		super(bindingComponent, root, 0, (View)bindings[3], (TextView)bindings[1], (RoundedCornerRelativeLayout)bindings[0], (SeslToggleSwitch)bindings[4], (LinearLayout)bindings[2]);
		// this.root is the rounded root the superclass constructor just stored.
		this.root.setTag((Object)null);
		setRootTag(root);
		// Marks the binding dirty only after every field is set.
		this.invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return this.mDirtyFlags != 0L;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.mDirtyFlags = 1L;
		}

		this.requestRebind();
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			this.mDirtyFlags = 0L;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// The layout declares no variables.
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are registered.
		return false;
	}
}
