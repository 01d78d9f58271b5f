/*
 * Binds the checkable item layout, which has no variables. The checkbox and title ids are mapped
 * into a three-slot array, and the root at slot 0 goes to the superclass as its LinearLayout root.
 * Construction marks the binding dirty, and executing bindings only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CheckableItemBindingImpl extends CheckableItemBinding {
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	/**
	 * Any non-zero value means a rebind is pending. The constructor's invalidateAll replaces the
	 * initial -1 with 1.
	 */
	public long mDirtyFlags = -1L;

	static {
		// The checkbox id lives in the app's own R (the library R does not hold it).
		sViewsWithIds.put(R.id.checkbox, 1);
		sViewsWithIds.put(com.samsung.android.sm_cn.R.id.title, 2);
	}

	public CheckableItemBindingImpl(DataBindingComponent bindingComponent, View root) {
		// The array has three slots: the root plus the checkbox and title ids.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}

	public CheckableItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot 1 is passed as the checkbox, slot 0 as the LinearLayout root and slot 2 as the
		// title, following the superclass parameter order.
		super(bindingComponent, root, 0, (CheckBox)bindings[1], (LinearLayout)bindings[0], (TextView)bindings[2]);
		// this.root is the superclass field filled from slot 0, so it is already set when its tag
		// is cleared.
		this.root.setTag((Object)null);
		setRootTag(root);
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
