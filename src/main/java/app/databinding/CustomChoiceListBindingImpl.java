/*
 * Builds the binding for the choice list layout. Following the static id table, mapBindings places
 * the root frame in slot 0 and the recycler view in slot 1. The constructor casts both, clears the
 * root's layout tag and records itself on the root, while the dirty flag only tracks a pending
 * rebind, since nothing is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

public class CustomChoiceListBindingImpl extends CustomChoiceListBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1;
    /**
     * Root frame of the layout, taken from slot 0.
     */
    public final FrameLayout choiceListContainer;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Fills slot 1, which the constructor passes to the parent as choiceListView.
        sparseIntArray.put(R.id.choiceListView, 1);
    }

    public CustomChoiceListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Size 2: the root plus one id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public CustomChoiceListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
        this.choiceListContainer = (FrameLayout) bindings[0];
        // Removes the tag that mapBindings used to recognize the root.
        this.choiceListContainer.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind; executeBindings later clears it.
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
