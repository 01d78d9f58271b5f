/*
 * Builds the concrete binding for BatteryIssueItemBinding2. mapBindings walks the root view into
 * an eight-slot array, the constructor casts each slot to the type the parent expects, and
 * invalidateAll marks a rebind as pending. The layout has no variables or observables, so a rebind
 * only clears mDirtyFlags; hasPendingBindings, invalidateAll and executeBindings share that field
 * under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class BatteryIssueItemBindingImpl extends BatteryIssueItemBinding2  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, so the seven ids
     * use 1 to 7.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.battery_issue_checkbox, 1);
        sViewsWithIds.put(R.id.battery_issue_image, 2);
        sViewsWithIds.put(R.id.battery_issue_save_time, 3);
        sViewsWithIds.put(R.id.contents, 4);
        sViewsWithIds.put(R.id.battery_issue_app_title, 5);
        sViewsWithIds.put(R.id.battery_issue_description, 6);
        sViewsWithIds.put(R.id.divider_line, 7);
    }

    // nonzero while a rebind is pending
    public long mDirtyFlags = -1L;

    public BatteryIssueItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            // The count 8 is the seven ids plus the root, so the highest index read below, 7, is
            // in range.
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
        }
    public BatteryIssueItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.view.View) bindings[7]
            );
        // Clears the root's tag, then setRootTag records this binding on the root so it can be
        // looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
                invalidateAll();
        }

        @Override
        public boolean hasPendingBindings() {
                synchronized(this) {
                        if (mDirtyFlags != 0) {
                return true;
            }
                }
            return false;
        }

        @Override
        public void invalidateAll() {
                synchronized(this) {
                        mDirtyFlags = 0x1L;
                }
                // Called after the lock is released, so the rebind is scheduled without holding
                // this object's monitor.
                requestRebind();
        }

        @Override
        public void executeBindings() {
                synchronized(this) {
                    // Nothing is bound, so resetting the flags is the whole rebind;
                    // hasPendingBindings returns false afterwards.
                    mDirtyFlags = 0;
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
