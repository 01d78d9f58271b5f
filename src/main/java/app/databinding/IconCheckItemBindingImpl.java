/*
 * Maps an icon-and-check item tree into the parent's fields. Per the static table, mapBindings
 * fills four slots: the root in slot 0 and the checkbox, icon and title in slots 1 to 3. The
 * constructor casts each slot, clears the root tag and registers itself on the root; the dirty
 * flag only records a pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;
import androidx.databinding.ViewDataBinding;

public class IconCheckItemBindingImpl extends IconCheckItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The checkbox id lives in the app's own R (the library R does not hold it).
        sparseIntArray.put(R.id.checkbox, 1);
        // Icon goes to slot 2 and title to slot 3; the constructor reads these same indices.
        sparseIntArray.put(com.samsung.android.sm_cn.R.id.icon, 2);
        sparseIntArray.put(com.samsung.android.sm_cn.R.id.title, 3);
    }

    public IconCheckItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public IconCheckItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // Slot 0 is the root and becomes the parent's itemContainer, so no separate root field is
        // kept here.
        super(bindingComponent, root, 0, (CheckBox) bindings[1], (ImageView) bindings[2], (LinearLayout) bindings[0], (TextView) bindings[3]);
        // itemContainer is the root, so this clears the layout tag that mapBindings relied on.
        this.itemContainer.setTag(null);
        setRootTag(root);
        // Leaves the flag at 1 and schedules the first rebind.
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
            // Set under the same monitor that executeBindings and hasPendingBindings lock.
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
