/*
 * Binds the app_behavior_item layout, which has no variables or observed fields. Construction maps
 * nine id-tagged views plus the root into an array, hands them to the abstract binding and marks
 * the binding dirty. A rebind only clears the dirty flag, so the views keep whatever state other
 * code gives them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public class AppBehaviorItemBindingImpl extends AppBehaviorItemBinding {
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for the
	 * root, so the ids take slots 1 through 9.
	 */
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public final RoundedCornerRelativeLayout root;
	/**
	 * Starts at -1, so the binding reads as pending even before invalidateAll runs. A value of 0
	 * means there is nothing to rebind.
	 */
	public long mDirtyFlags = -1L;

	static {
		sViewsWithIds.put(R.id.content_container, 1);
		sViewsWithIds.put(R.id.time_text, 2);
		sViewsWithIds.put(R.id.behavior_title, 3);
		sViewsWithIds.put(R.id.auto_run_prevent_times, 4);
		sViewsWithIds.put(R.id.behavior_suggestion, 5);
		sViewsWithIds.put(R.id.suspious_app_container, 6);
		sViewsWithIds.put(R.id.suspious_app_text, 7);
		sViewsWithIds.put(R.id.suspious_app_icon, 8);
		sViewsWithIds.put(R.id.divider_line, 9);
	}

	public AppBehaviorItemBindingImpl(DataBindingComponent bindingComponent, View root) {
		// The size 10 is the root slot plus the nine ids registered above. Adding a view id needs
		// both a new slot and a larger size.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
	}

	public AppBehaviorItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Each slot is cast to the view type its id has in the layout. For example, slot 4
		// (auto_run_prevent_times) becomes the first TextView argument, autoRunPreventTimes.
		super(bindingComponent, root, 0, (TextView)bindings[4], (TextView)bindings[5], (TextView)bindings[3], (RelativeLayout)bindings[1], (View)bindings[9], (LinearLayout)bindings[6], (ImageView)bindings[8], (TextView)bindings[7], (TextView)bindings[2]);
		this.root = (RoundedCornerRelativeLayout)bindings[0];
		// The root's tag is cleared before setRootTag attaches this binding to the root view.
		this.root.setTag((Object)null);
		setRootTag(root);
		// Runs last, so the dirty flag is set only after every field is assigned.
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
