/*
 * Concrete binding for the select-all layout. A static table gives five view IDs slots 1 to 5,
 * mapBindings fills a six-slot array with the root at slot 0, and the constructor passes the root
 * and the five children to the base class. With no variables or observable fields, mDirtyFlags
 * alone tracks whether a rebind is pending.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class SelectAllLayoutBindingImpl extends SelectAllLayoutBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers in this table must match the indices the constructor casts. For example,
        // tvAll is slot 4 and selected_text slot 5, so bindings[4] is passed as tvAll and
        // bindings[5] as selectedText.
        sViewsWithIds.put(R.id.search_layout, 1);
        sViewsWithIds.put(R.id.select_all_layout, 2);
        sViewsWithIds.put(R.id.all_checkbox, 3);
        sViewsWithIds.put(R.id.tvAll, 4);
        sViewsWithIds.put(R.id.selected_text, 5);
    }

    /**
     * All ones at construction and 0x1L after invalidateAll. Either value makes hasPendingBindings
     * true until executeBindings sets it to 0.
     */
    public long mDirtyFlags = -1L;

    public SelectAllLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five mapped IDs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public SelectAllLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.RelativeLayout) bindings[0]
            , (android.widget.CheckBox) bindings[3], (android.view.View) bindings[1]
            , (android.widget.RelativeLayout) bindings[2], (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]);
        // rootLayout is the inherited field that the super call set from bindings[0].
        this.rootLayout.setTag(null);
        setRootTag(root);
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
        requestRebind();
    }

    // No bound expressions; only clears the dirty flags.
    @Override
    public void executeBindings() {
        // There are no expressions to evaluate, so a rebind only marks the binding clean.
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
