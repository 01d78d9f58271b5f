/*
 * Binds the resident-apps list layout, which has no variables or observed fields. Eleven ids are
 * mapped into a twelve-slot array with the LinearLayout root at slot 0. The slots are cast and
 * passed to the superclass in its parameter order. Construction marks the binding dirty, and
 * executeBindings only clears the flag, so list contents and checkbox state come from other code.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public class ResidentAppsListBindingImpl extends ResidentAppsListBinding {
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public long mDirtyFlags = -1L;

	static {
		// fore_list_container and fore_list take slots 1 and 2, because slot 0 stays with the
		// root.
		sViewsWithIds.put(R.id.fore_list_container, 1);
		sViewsWithIds.put(R.id.fore_list, 2);
		sViewsWithIds.put(R.id.essential_app_container, 3);
		// The checkbox id lives in the app's own R (the library R does not hold it).
		sViewsWithIds.put(R.id.checkbox, 4);
		sViewsWithIds.put(R.id.app_detail, 5);
		// Camel-case ids are registered as they stand; only the slot number links an id to its
		// field.
		sViewsWithIds.put(R.id.essentialAppTitle, 6);
		sViewsWithIds.put(R.id.essentialAppItem_Divider, 7);
		sViewsWithIds.put(R.id.memory_resident_apps_container, 8);
		sViewsWithIds.put(R.id.memory_resident_apps_title, 9);
		sViewsWithIds.put(R.id.memory_resident_apps_detail, 10);
		sViewsWithIds.put(R.id.memory_resident_apps_divider, 11);
	}

	public ResidentAppsListBindingImpl(DataBindingComponent bindingComponent, View root) {
		// The array has twelve slots: the root plus the eleven ids.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
	}

	public ResidentAppsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots are passed in the superclass's alphabetical parameter order. Slot 5 (app_detail)
		// goes first as appDetail, slot 4 goes second as the checkbox, and slot 0 goes last as the
		// LinearLayout root.
		super(bindingComponent, root, 0, (TextView)bindings[5], (CheckBox)bindings[4], (RoundedCornerRelativeLayout)bindings[3], (TextView)bindings[7], (TextView)bindings[6], (RoundedCornerRecyclerView)bindings[2], (RelativeLayout)bindings[1], (RoundedCornerRelativeLayout)bindings[8], (TextView)bindings[10], (TextView)bindings[11], (TextView)bindings[9], (LinearLayout)bindings[0]);
		// this.root is the superclass field just filled from slot 0.
		this.root.setTag((Object)null);
		setRootTag(root);
		// Runs after the root is tagged, so the first rebind is requested for a fully attached
		// binding.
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
