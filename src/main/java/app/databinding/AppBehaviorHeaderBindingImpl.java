/*
 * Builds the binding object for the header layout. The static id table tells mapBindings which
 * array slot each view lands in, and the constructor casts those slots into fields. The dirty-flag
 * methods only track whether a rebind is pending, since the layout binds no data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class AppBehaviorHeaderBindingImpl extends AppBehaviorHeaderBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to a slot index; the title takes slot 1 because slot 0 holds the tagged
     * root view.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts non-zero, so hasPendingBindings reports work until the first executeBindings sets it
     * to 0.
     */
    public long mDirtyFlags = -1;
    public final LinearLayout titleContainer;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.title, 1);
    }

    public AppBehaviorHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Array size 2 covers the root in slot 0 and the title in slot 1; it must grow with any
        // new id added to sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public AppBehaviorHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                        Object[] bindings) {
        // Slot 1 must hold a TextView; a different view type there throws ClassCastException.
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.titleContainer = (LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings used to recognize the root, now that mapping is
        // done.
        this.titleContainer.setTag(null);
        // Records this binding on the root so DataBindingUtil.getBinding can find it from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set inside the lock before requestRebind, so the scheduled pass sees pending work.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind, because there are no expressions to evaluate.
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
