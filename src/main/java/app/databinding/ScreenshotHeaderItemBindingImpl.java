/*
 * Maps an inflated screenshot header row into the parent's fields. From the static table,
 * mapBindings fills three slots: the root frame in slot 0, the checkbox in slot 1 and the date
 * text in slot 2. The constructor casts each slot, clears the root's layout tag and registers on
 * the root; the dirty flag only marks a pending rebind, since nothing is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;
import androidx.databinding.ViewDataBinding;

public class ScreenshotHeaderItemBindingImpl extends ScreenshotHeaderItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The checkbox id lives in the app's own R (the library R does not hold it).
        sparseIntArray.put(R.id.checkbox, 1);
        // The constructor reads slot 2 back by index as the date view.
        sparseIntArray.put(com.samsung.android.sm_cn.R.id.date, 2);
    }

    public ScreenshotHeaderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus two ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ScreenshotHeaderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                           Object[] bindings) {
        // Slot 0, the root, becomes the parent's itemContainer, so no separate root field is kept.
        super(bindingComponent, root, 0, (CheckBox) bindings[1], (TextView) bindings[2], (FrameLayout) bindings[0]);
        // Clears the root's layout tag now that mapping is done.
        this.itemContainer.setTag(null);
        setRootTag(root);
        // Schedules the first rebind.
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
