/*
 * Binds a check row layout to CheckItemBinding: the checkbox, title and content are found by id,
 * and a LinearLayout root comes from slot 0. Construction maps four slots, casts them into the
 * superclass fields, clears the root's tag and schedules a first rebind. Since the layout has no
 * variables, executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CheckItemBindingImpl extends CheckItemBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * The ids fill slots 1 to 3; slot 0 is reserved for the root.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * The value is -1 during construction, 1 after invalidateAll and 0 after the binding pass;
     * hasPendingBindings reports any nonzero value.
     */
    public long mDirtyFlags;

    static {
        // The checkbox id lives in the app's own R (the library R does not hold it).
        viewsWithIds.put(R.id.checkbox, 1);
        viewsWithIds.put(com.samsung.android.sm_cn.R.id.title, 2);
        viewsWithIds.put(com.samsung.android.sm_cn.R.id.content, 3);
    }

    public CheckItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Four slots: the root plus three ids. A slot with no matching view stays null.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, includedLayouts, viewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty under the lock. requestRebind runs outside the lock and
            // schedules executeBindings.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // No views are updated, so the pass amounts to clearing the flag.
            this.mDirtyFlags = 0L;
        }
    }

    public CheckItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 3 (content) is passed before slot 0 (root), and slot 2 (title) is passed last,
        // matching the superclass parameter order. Exchanging indices 2 and 3 would still compile
        // but would swap the two texts.
        super(bindingComponent, view, 0, (CheckBox) bindings[1], (TextView) bindings[3], (LinearLayout) bindings[0], (TextView) bindings[2]);
        this.mDirtyFlags = -1L;
        // Clears the root's plain tag before setRootTag ties this binding to it. invalidateAll
        // runs last, after every field is set.
        this.rootLayout.setTag(null);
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
