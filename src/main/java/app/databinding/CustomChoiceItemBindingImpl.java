/*
 * Binds custom_choice_item_layout, which has no variables or observed fields. Two ids are mapped
 * into a three-slot array alongside the root, cast to the superclass's view types, and the binding
 * is then marked dirty. Executing bindings only resets the dirty flag to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class CustomChoiceItemBindingImpl extends CustomChoiceItemBinding {
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public long mDirtyFlags = -1L;

	static {
		sViewsWithIds.put(R.id.radio_button, 1);
		// The title field is filled from the itemName id, because the slot number, not the id
		// name, decides which field gets the view.
		sViewsWithIds.put(R.id.itemName, 2);
	}

	public CustomChoiceItemBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}

	public CustomChoiceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot 0 is the RelativeLayout root, slot 2 is the itemName text and slot 1 is the radio
		// button, in the superclass parameter order.
		super(bindingComponent, root, 0, (RelativeLayout)bindings[0], (TextView)bindings[2], (RadioButton)bindings[1]);
		this.root.setTag((Object)null);
		setRootTag(root);
		// Runs after setRootTag, so the root already carries this binding when the rebind is
		// requested.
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
