/*
 * Binds a screenshot category layout to ScreenshotPreviewBinding. It finds the category item view
 * and a bottom corner container by id and takes the RoundedCornerLinearLayout root from slot 0.
 * Construction maps three slots, casts them into the superclass fields, ties the binding to the
 * root and schedules a first rebind, which only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.storage.torredor.ui.ScreenshotCategoryListItemView;
import com.samsung.android.sm_cn.R;

public class ScreenshotCategoryBindingImpl extends ScreenshotPreviewBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Two ids fill slots 1 and 2; slot 0 is reserved for the root.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * The value is -1 during construction, 1 after invalidateAll and 0 after executeBindings; any
     * nonzero value counts as pending.
     */
    public long mDirtyFlags;

    static {
        viewsWithIds.put(R.id.chat_screenshot_category_item, 1);
        viewsWithIds.put(R.id.bottom_corner_container, 2);
    }

    public ScreenshotCategoryBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Three slots: the root plus two ids. A missing view leaves its slot, and its field, null.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, viewsWithIds));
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
            // Marks the binding dirty under the lock. The rebind request is made after the lock is
            // released.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // The layout has nothing to bind, so the pass only clears the flag.
            this.mDirtyFlags = 0L;
        }
    }

    public ScreenshotCategoryBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The superclass order is bottom container (slot 2), item (slot 1), then root (slot 0),
        // which is the reverse of slot order. A slot holding the wrong view type makes its cast
        // throw.
        super(bindingComponent, view, 0, (View) bindings[2], (ScreenshotCategoryListItemView) bindings[1], (RoundedCornerLinearLayout) bindings[0]);
        this.mDirtyFlags = -1L;
        // Clears the root's plain tag before setRootTag ties this binding to it. invalidateAll
        // runs last, once every field is set.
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
