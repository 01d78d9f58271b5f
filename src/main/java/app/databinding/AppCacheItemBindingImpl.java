/*
 * Concrete binding for a twelve-slot layout that finds its views by id, hands them to the
 * superclass constructor and keeps a single dirty flag. The layout has no variables or observable
 * fields, so a rebind only clears that flag. invalidateAll sets the flag and schedules a rebind,
 * and hasPendingBindings reports whether the flag is still set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public class AppCacheItemBindingImpl extends AppPreloadAppBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root
     * view, so numbering starts at 1.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, with every bit set, so the binding reports pending work until the first
     * executeBindings clears it.
     */
    public long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.app_icon, 1);
        sViewsWithIds.put(R.id.container_app_content, 2);
        sViewsWithIds.put(R.id.app_name, 3);
        sViewsWithIds.put(R.id.red_dot, 4);
        sViewsWithIds.put(R.id.summary_container, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.summary, 7);
        sViewsWithIds.put(R.id.btn_container, 8);
        sViewsWithIds.put(R.id.recover_btn, 9);
        sViewsWithIds.put(R.id.open_btn, 10);
        sViewsWithIds.put(R.id.divider_line, 11);
    }

    public AppCacheItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 12 covers slots 0 to 11, one more than the highest index in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    public AppCacheItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to its view type, and slot 0, the root, is a
        // RoundedCornerRelativeLayout. A view of the wrong type in the layout fails here with a
        // ClassCastException.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[3], (LinearLayout) bindings[8], (RoundedCornerLinearLayout) bindings[2], (View) bindings[11], (RoundedCornerRelativeLayout) bindings[0], (ImageView) bindings[10], (ProgressBar) bindings[6], (TextView) bindings[9], (View) bindings[4], (TextView) bindings[7], (LinearLayout) bindings[5]);
        this.appRowContainer.setTag((Object) null);
        // Tags the root so that DataBindingUtil.getBinding on the root view returns this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Runs outside the lock, and requestRebind schedules executeBindings rather than running
        // it at once.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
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
