/*
 * Concrete binding for the low-storage category item, a layout with no variables. It locates four
 * views, passes the icon, label and cross icon to LowStorageCategoryBinding and keeps the root
 * layout here. The constructor tags the root and marks the binding dirty, and rebinding only
 * clears that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class LowStorageCategoryItemBinding extends LowStorageCategoryBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * category_icon, category_text and cross_icon take slots 1 to 3; slot 0, the root layout, is
     * found by tag.
     */
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.category_icon, 1);
        viewsWithIds.put(R.id.category_text, 2);
        viewsWithIds.put(R.id.cross_icon, 3);
    }
    public final RelativeLayout rootLayout;

    public LowStorageCategoryItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    public LowStorageCategoryItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] becomes icon, bindings[2] label and bindings[3] crossIcon, matching the
        // parent's parameter order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[3]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the lookup tag before setRootTag stores this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Single flag; the constructor's call overwrites the all-ones initial value.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no view updates, so zeroing the flags ends the rebind.
            this.dirtyFlags = 0;
        }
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
        // No observable fields are registered.
        return false;
    }
}
