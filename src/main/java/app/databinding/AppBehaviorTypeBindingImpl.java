/*
 * Finds the behaviour type views in an inflated layout by id and hands them to
 * AppBehaviorTypeBinding. The first constructor fills a seven-slot array through mapBindings, and
 * the second casts each slot into a superclass field. A dirty-flag word then tracks whether a
 * rebind is due: construction and invalidateAll set it, executeBindings clears it, and
 * hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.appmanagement.ui.widget.AppBehaviorTypeScrollView;
import com.samsung.android.sm.appmanagement.ui.widget.AppBehaviorTypeView;
import com.samsung.android.sm_cn.R;

public class AppBehaviorTypeBindingImpl extends AppBehaviorTypeBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the bindings array. The ids start at 1, leaving slot 0 for
     * the root view.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 (every bit set) in the constructor, is 1 after invalidateAll, and is 0 once
     * executeBindings has run.
     */
    public long mDirtyFlags;

    static {
        viewsWithIds.put(R.id.behavior_type_ll, 1);
        viewsWithIds.put(R.id.behavior_type_crash, 2);
        viewsWithIds.put(R.id.behavior_type_no_response, 3);
        viewsWithIds.put(R.id.behavior_type_risky_activities, 4);
        viewsWithIds.put(R.id.behavior_type_suspicious, 5);
        viewsWithIds.put(R.id.behavior_type_background_running, 6);
    }

    public AppBehaviorTypeBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Seven slots: the root plus the six ids above. A slot that no view fills stays null, and
        // so does the field it feeds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Marks the single dirty bit under the lock. requestRebind runs after the lock is
            // released and schedules executeBindings.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // The layout has nothing to bind, so the pass only marks the binding clean.
            this.mDirtyFlags = 0L;
        }
    }

    public AppBehaviorTypeBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 0 is the root and must be an AppBehaviorTypeScrollView, or the cast throws. For
        // example, the crash view's id maps to slot 2, which is passed as the crash argument.
        super(bindingComponent, view, 0, (AppBehaviorTypeView) bindings[6], (AppBehaviorTypeView) bindings[2], (LinearLayout) bindings[1], (AppBehaviorTypeView) bindings[3], (AppBehaviorTypeView) bindings[4], (AppBehaviorTypeView) bindings[5], (AppBehaviorTypeScrollView) bindings[0]);
        this.mDirtyFlags = -1L;
        // Clears the root's plain tag before setRootTag links this binding to the view.
        // invalidateAll comes last so the first rebind is scheduled only after every field is set.
        this.scrollView.setTag(null);
        setRootTag(view);
        invalidateAll();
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
