/*
 * Binds a screen made of a root layout and two included layouts, each with its own binding. The
 * constructor registers both included bindings as children. Invalidation, pending checks and
 * rebinding each pass through to both children, so the whole screen refreshes as one unit. Changes
 * reported by the two local fields set per-field bits in dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class RamCleanAnimBindingImpl extends RamCleanAnimBinding {

    /**
     * Three slots: 0 for the root, and 1 and 2 for the included layouts.
     */
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(3);
    static {
        // both layouts are included into the root view at binding indexes 1 and 2
        includes.setIncludes(0, new String[]{"ram_graph_container", "ram_delete_list_container"},
            new int[]{1, 2},
            new int[]{R.layout.ram_graph_container,
                R.layout.ram_delete_list_container});
    }
    public static final SparseIntArray viewsWithIds;
    static {
        // No view is located by id; every slot comes from tags or includes.
        viewsWithIds = null;
    }

    public RamCleanAnimBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    public RamCleanAnimBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 gives one local field per included binding; bindings[2] goes to
        // ramGraphContainer and bindings[1] goes to deleteListContainer.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[0]
            , (RecyclerListBinding) bindings[2]
            , (RamStatusBinding) bindings[1]
            );
        this.rootLayout.setTag(null);
        // Registering the included bindings as contained ties them to this binding, so their
        // rebind requests go through it.
        setContainedBinding(ramGraphContainer);
        setContainedBinding(deleteListContainer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding also counts as pending here.
        if (deleteListContainer.hasPendingBindings()) {
            return true;
        }
        if (ramGraphContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is bit 2, above bits 0 and 1, which belong to the two local fields, so a
                // full invalidation stays separate from field changes.
                dirtyFlags = 0x4L;
        }
        // Both children are invalidated before requestRebind, so the next pass refreshes them too.
        deleteListContainer.invalidateAll();
        ramGraphContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Flags are cleared first; executeBindingsOn then runs each included binding's pending
        // work.
        executeBindingsOn(deleteListContainer);
        executeBindingsOn(ramGraphContainer);
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each of the 2 local fields (the included bindings) owns dirty bit 1 << localFieldId;
        // fieldId 0 means every property changed.
        if (localFieldId < 2 && fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }
}
