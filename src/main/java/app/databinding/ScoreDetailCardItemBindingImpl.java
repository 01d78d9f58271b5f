/*
 * Concrete binding for c_score_detail_card_item_view that wraps two ViewStub slots in
 * ViewStubProxy objects. The constructor links each proxy to this binding, and invalidateAll and
 * hasPendingBindings track one dirty flag. executeBindings also rebinds any stub layout that has
 * been inflated with a binding and skips the stubs that are still uninflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public class ScoreDetailCardItemBindingImpl extends ScoreDetailCardItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1;

    static {
        // There are no included layouts, so mapBindings gets a null include table.
        ViewDataBinding.IncludedLayouts includedLayouts = null;
        sIncludes = includedLayouts;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.category_container, 1);
        sViewsWithIds.put(R.id.item_container, 2);
        sViewsWithIds.put(R.id.bottom_container, 3);
    }

    public ScoreDetailCardItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots hold the root at 0 and three ids at 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ScoreDetailCardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 1 hold ViewStub objects and are wrapped in proxies. Slot 0, the root,
        // becomes categoryContainer, and slot 2 becomes itemContainer.
        super(bindingComponent, root, 0, new ViewStubProxy((ViewStub) bindings[3]), (RoundedCornerLinearLayout) bindings[0], new ViewStubProxy((ViewStub) bindings[1]), (LinearLayout) bindings[2]);
        // setContainingBinding lets each proxy bind the stub's layout, with this binding as its
        // parent, once the stub inflates.
        this.bottomStub.setContainingBinding(this);
        this.categoryContainer.setTag((Object) null);
        this.itemStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // getBinding is null until the stub inflates a layout that has a binding, so each proxy is
        // checked before it is rebound.
        if (this.bottomStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.bottomStub.getBinding());
        }
        if (this.itemStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.itemStub.getBinding());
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
