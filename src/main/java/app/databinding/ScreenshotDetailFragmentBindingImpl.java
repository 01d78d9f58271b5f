/*
 * Concrete binding for screenshot_detail_fragmet with one included spinner layout. mapBindings
 * builds the include's binding in slot 1 and the plain views in slots 2 to 5, and the constructor
 * registers the include as contained. invalidateAll, hasPendingBindings and executeBindings
 * forward to the include after handling this binding's own flags. Dirty bit 0 belongs to the
 * included binding, and bit 1 marks a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public class ScreenshotDetailFragmentBindingImpl extends ScreenshotDetailFragmentBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1;
    /**
     * The root view from slot 0, kept only by this class because the superclass has no field for
     * it.
     */
    public final LinearLayout spinnerRoot;

    static {
        // Six slots hold the root at 0, the include at 1 and four ids at 2 to 5.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        sIncludes = includedLayouts;
        // The include sits directly in the root, slot 0, and its binding goes to slot 1.
        includedLayouts.setIncludes(0, new String[]{"spinner_container"}, new int[]{1}, new int[]{R.layout.spinner_container});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.loadingContainer, 2);
        sViewsWithIds.put(R.id.empty_container, 3);
        sViewsWithIds.put(R.id.empty, 4);
        sViewsWithIds.put(R.id.screenshot_list, 5);
    }

    public ScreenshotDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ScreenshotDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1. Slot 3, the empty_container id, is cast to NestedScrollView,
        // and slot 4, the empty id, is cast to TextView.
        super(bindingComponent, root, 1, (TextView) bindings[4], (NestedScrollView) bindings[3], (LinearLayout) bindings[2], (RoundedCornerRecyclerView) bindings[5], (SpinnerBinding) bindings[1]);
        this.spinnerRoot = (LinearLayout) bindings[0];
        this.spinnerRoot.setTag((Object) null);
        // Makes this binding the include's parent, so a rebind requested by the spinner is routed
        // through here.
        setContainedBinding(this.spinnerInclude);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending spinner binding makes the fragment report pending as well.
        if (this.spinnerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 2 is 1 << 1, one above the single local-field bit.
            this.mDirtyFlags = 2;
        }
        this.spinnerInclude.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // Rebinds the spinner right after clearing this binding's flags.
        ViewDataBinding.executeBindingsOn(this.spinnerInclude);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each of the 1 local fields (the included bindings) owns dirty bit 1 << localFieldId;
        // fieldId 0 means every property changed.
        if (localFieldId < 1 && fieldId == 0) {
            synchronized (this) {
                // For localFieldId 0 this sets bit 1 << 0 = 1.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }
}
