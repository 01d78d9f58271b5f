/*
 * Binding built on ScoreDetailAppCardItemBinding whose layout is a single RecyclerView root with
 * no other mapped views. It tracks pending work with one dirty flag, which is set on construction
 * and by invalidateAll() and cleared by executeBindings().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerListBindingImpl extends ScoreDetailAppCardItemBinding {

    public static final IncludedLayouts includes = null;

    /**
     * No ids are mapped, so mapBindings() fills only slot 0 with the root.
     */
    public static final SparseIntArray viewsWithIds = null;
    public long dirtyFlags;

    public RecyclerListBindingImpl(DataBindingComponent bindingComponent, View view) {
        // One slot, for the root view.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, includes, viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No data is bound, so execution only resets the flag.
            this.dirtyFlags = 0L;
        }
    }

    public RecyclerListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // The root RecyclerView is the only view handed to the base class.
        super(bindingComponent, view, 0, (RecyclerView) views[0]);
        this.dirtyFlags = -1L;
        this.recyclerView.setTag(null);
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
