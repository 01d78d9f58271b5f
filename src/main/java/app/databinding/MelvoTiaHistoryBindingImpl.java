/*
 * Binds a history layout to MelvoTiaHistoryBinding. Eleven id-tagged views and a LinearLayout root
 * fill a twelve-slot array. The eleven views are cast into the superclass's fields, while the root
 * is kept in this class's own field. With no variables or observed fields, construction marks the
 * binding dirty and executing bindings only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public class MelvoTiaHistoryBindingImpl extends MelvoTiaHistoryBinding {
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	/**
	 * The root is held here rather than in the superclass and is cast from slot 0.
	 */
	public final LinearLayout root;
	public long mDirtyFlags = -1L;

	static {
		sViewsWithIds.put(R.id.auto_care_history_layout, 1);
		sViewsWithIds.put(R.id.last_auto_care_memory_clean_container, 2);
		sViewsWithIds.put(R.id.auto_care_memory_clean_history_title, 3);
		sViewsWithIds.put(R.id.last_auto_care_memory_clean_elapsed_time, 4);
		sViewsWithIds.put(R.id.last_auto_care_memory_clean_time, 5);
		sViewsWithIds.put(R.id.last_auto_care_container, 6);
		sViewsWithIds.put(R.id.auto_care_history_reboot_title, 7);
		sViewsWithIds.put(R.id.last_auto_care_reboot_elapsed_time, 8);
		sViewsWithIds.put(R.id.last_auto_care_reboot_badge, 9);
		sViewsWithIds.put(R.id.last_auto_care_reboot_time, 10);
		// bottom_container takes the last slot, 11, and is passed to the superclass as a plain
		// View.
		sViewsWithIds.put(R.id.bottom_container, 11);
	}

	public MelvoTiaHistoryBindingImpl(DataBindingComponent bindingComponent, View root) {
		// The array has twelve slots: the root plus ids 1 through 11. A new id needs the next slot
		// and a larger count.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
	}

	public MelvoTiaHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the superclass order, not slot order: slot 1 comes first, then slots 7
		// and 3. So auto_care_history_reboot_title comes before the memory-clean title.
		super(bindingComponent, root, 0, (RoundedCornerLinearLayout)bindings[1], (TextView)bindings[7], (TextView)bindings[3], (View)bindings[11], (RoundedCornerLinearLayout)bindings[6], (RoundedCornerLinearLayout)bindings[2], (TextView)bindings[4], (TextView)bindings[5], (RelativeLayout)bindings[9], (TextView)bindings[8], (TextView)bindings[10]);
		this.root = (LinearLayout)bindings[0];
		// The root's tag is cleared before setRootTag links the root view to this binding.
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
