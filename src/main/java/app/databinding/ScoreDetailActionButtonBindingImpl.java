/*
 * Builds the binding for the action button layout. Following the static id table, mapBindings puts
 * the root linear layout in slot 0 and the button in slot 1. The constructor casts both, clears
 * the root's layout tag and registers itself on the root, while the dirty flag only records
 * whether a rebind is pending, as nothing is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class ScoreDetailActionButtonBindingImpl extends ScoreDetailActionButtonBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1;
    /**
     * Root of the layout, taken from slot 0.
     */
    public final LinearLayout buttonContainer;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.button, 1);
    }

    public ScoreDetailActionButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots: the root and the button id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public ScoreDetailActionButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                              Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[1]);
        this.buttonContainer = (LinearLayout) bindings[0];
        // Removes the layout tag that mapBindings used to recognize the root.
        this.buttonContainer.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind that only clears it.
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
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
