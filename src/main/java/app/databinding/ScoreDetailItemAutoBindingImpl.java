/*
 * Concrete binding for the score detail auto item layout. The static ID table assigns six view IDs
 * to slots 1 to 6, and mapBindings fills a seven-slot array from the inflated tree with the root
 * in slot 0. The constructor passes the six child views to the base class and keeps the root as a
 * RelativeLayout. No variables or observable fields exist, so mDirtyFlags is the only state:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reports whether it is
 * nonzero, all under the instance lock.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class ScoreDetailItemAutoBindingImpl extends ScoreDetailItemAutoBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each put maps a view ID to its array slot. For example, item_optimized_cleaning goes to
        // slot 3, which the constructor casts to SeslProgressBar.
        sViewsWithIds.put(R.id.progress_checkbox_container, 1);
        sViewsWithIds.put(R.id.item_optimized_ok, 2);
        sViewsWithIds.put(R.id.item_optimized_cleaning, 3);
        sViewsWithIds.put(R.id.item_optimized_error, 4);
        sViewsWithIds.put(R.id.item_optimized_icon, 5);
        sViewsWithIds.put(R.id.title_primary, 6);
    }

    /**
     * All bits start set. The constructor's invalidateAll() leaves 0x1L, which is nonzero until executeBindings() clears it.
     */
    public long mDirtyFlags = -1L;
    /**
     * Root view from slot 0, kept here because the base class declares no field for it.
     */
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rootLayout;

    public ScoreDetailItemAutoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Length 7 is one root slot plus the six IDs in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ScoreDetailItemAutoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.appcompat.widget.SeslProgressBar) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.samsung.android.sm.common.visualeffect.check.DoneView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root tag that mapBindings read. setRootTag then records this binding on the
        // root view so the library can find it from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, since it ends by requesting a rebind.
        invalidateAll();
    }

    // Reports whether the dirty flags are still set.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks everything dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Called outside the synchronized block, so the lock is not held while the rebind is
        // scheduled.
        requestRebind();
    }

    // No bound expressions; only clears the dirty flags.
    @Override
    public void executeBindings() {
        synchronized(this) {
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
