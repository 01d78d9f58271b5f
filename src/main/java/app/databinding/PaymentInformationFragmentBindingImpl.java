/*
 * Concrete binding for payment_information_fragment, which has two included layouts. mapBindings
 * creates their bindings in slots 1 and 2, and the constructor registers them as contained
 * bindings. Dirty bits 0 and 1 belong to the two local fields, and bit 2 marks a full
 * invalidation. hasPendingBindings, invalidateAll and executeBindings each act on this binding
 * first and then on rootInclude and threatInclude in that order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public class PaymentInformationFragmentBindingImpl extends PaymentInformationFragmentBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1;

    static {
        // Four slots hold the root at 0, the two includes at 1 and 2, and the vacant view at 3.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        sIncludes = includedLayouts;
        // Both includes sit inside slot 0. The string tags, slot indexes and layout ids are
        // parallel arrays, so the nth entry of each describes one include.
        includedLayouts.setIncludes(0, new String[]{"payment_threat_layout", "payment_root_layout"}, new int[]{1, 2}, new int[]{R.layout.payment_threat_layout, R.layout.payment_root_layout});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.payment_threat_vacant, 3);
    }

    public PaymentInformationFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public PaymentInformationFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 declares two local fields, which match the two included bindings and dirty bits 0
        // and 1.
        super(bindingComponent, root, 2, (InformationCategoryItemBinding) bindings[2], (View) bindings[3], (SecurityInformationBinding) bindings[1], (RoundedCornerLinearLayout) bindings[0]);
        // Registering each include as a contained binding makes this binding its parent, so a
        // rebind the include requests is routed through here.
        setContainedBinding(this.threatInclude);
        setContainedBinding(this.rootInclude);
        this.paymentRoot.setTag((Object) null);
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
        // Pending work in either include counts as pending for the whole fragment, even when this
        // binding's own flags are clear.
        if (this.rootInclude.hasPendingBindings()) {
            return true;
        }
        if (this.threatInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 4 is 1 << 2, the bit just above the two local-field bits.
            this.mDirtyFlags = 4;
        }
        // The includes are invalidated as well, so the next executeBindings refreshes them too.
        this.rootInclude.invalidateAll();
        this.threatInclude.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // executeBindingsOn runs each include's executeBindings, keeping the includes in step with
        // this binding.
        ViewDataBinding.executeBindingsOn(this.rootInclude);
        ViewDataBinding.executeBindingsOn(this.threatInclude);
    }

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
                // For example, localFieldId 1 sets bit 1 << 1 = 2, which gives a nonzero
                // mDirtyFlags. Returning true lets the base class request a rebind.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }
}
