/*
 * Binds the auto-optimized item layout to ScoreDetailAutoBinding. Six id-tagged views and the
 * rounded root fill a seven-slot array, are cast and passed to the superclass, and the binding is
 * then marked dirty. The layout has no variables or observed fields, so executing bindings only
 * clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public class AutoOptimizedItemBindingImpl extends ScoreDetailAutoBinding {
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public final RoundedCornerLinearLayout root;
	public long mDirtyFlags = -1L;

	static {
		sViewsWithIds.put(R.id.item_auto_icon, 1);
		sViewsWithIds.put(R.id.progress_checkbox_container, 2);
		sViewsWithIds.put(R.id.item_optimized_ok, 3);
		sViewsWithIds.put(R.id.item_optimized_cleaning, 4);
		sViewsWithIds.put(R.id.item_optimized_error, 5);
		sViewsWithIds.put(R.id.title_primary, 6);
	}

	public AutoOptimizedItemBindingImpl(DataBindingComponent bindingComponent, View root) {
		// The array has seven slots: the root at slot 0 and the six ids above at slots 1 through
		// 6.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}

	public AutoOptimizedItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots are passed in the superclass parameter order, not in registration order. Slot 4
		// (item_optimized_cleaning) goes second as the progress bar, and slot 2
		// (progress_checkbox_container) goes fifth as a FrameLayout.
		super(bindingComponent, root, 0, (ImageView)bindings[1], (SeslProgressBar)bindings[4], (ImageView)bindings[5], (ImageView)bindings[3], (FrameLayout)bindings[2], (TextView)bindings[6]);
		this.root = (RoundedCornerLinearLayout)bindings[0];
		this.root.setTag((Object)null);
		setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		// Returns true from construction until executeBindings runs, because the flag starts at -1
		// and invalidateAll sets it to 1.
		synchronized (this) {
			return this.mDirtyFlags != 0L;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.mDirtyFlags = 1L;
		}

		// The flag is set before the rebind is requested, so the scheduled pass sees pending work.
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
