/*
 * Maps a device-status category item tree into the parent's fields. From the static table,
 * mapBindings fills three slots: the root container in slot 0, the category view in slot 1 and the
 * description in slot 2. The constructor casts them, clears the root's layout tag and registers on
 * the root; the dirty flag only marks a pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.security.ui.InformationCategoryItemView;
import com.samsung.android.sm_cn.R;

public class InformationCategoryItemBindingImpl extends InformationCategoryItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot numbers must match the indices the constructor reads.
        sparseIntArray.put(R.id.device_status_category_view, 1);
        sparseIntArray.put(R.id.tv_device_status_description, 2);
    }

    public InformationCategoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus two ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public InformationCategoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                              Object[] bindings) {
        // Slot 1 must be inflated as InformationCategoryItemView; any other view there throws
        // ClassCastException.
        super(bindingComponent, root, 0, (InformationCategoryItemView) bindings[1],
                (RoundedCornerLinearLayout) bindings[0], (TextView) bindings[2]);
        // categoryContainer is the root view, so this clears its layout tag.
        this.categoryContainer.setTag(null);
        setRootTag(root);
        // Schedules the first rebind, which only resets the flag.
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
