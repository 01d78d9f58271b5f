/*
 * Binds a storage app item layout that declares no variables. Seven views are located, and all of
 * them are handed to UserFileCleanItemBinding, including the root frame at slot 0. The constructor
 * tags the root and marks the binding dirty; rebinding only clears that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerFrameLayout;
import com.samsung.android.sm_cn.R;

public class StorageAppItemBinding extends UserFileCleanItemBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Six ids fill slots 1 to 6; slot 0 has no id and is found by its tag.
     */
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.app_icon, 1);
        viewsWithIds.put(R.id.app_name, 2);
        viewsWithIds.put(R.id.size, 3);
        viewsWithIds.put(R.id.count, 4);
        viewsWithIds.put(R.id.forward_icon_container, 5);
        viewsWithIds.put(R.id.divider, 6);
    }

    public StorageAppItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    public StorageAppItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent constructor, so slot order and argument order differ:
        // bindings[4] (count) comes third and bindings[3] (size) comes last.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[5]
            , (RoundedCornerFrameLayout) bindings[0]
            , (TextView) bindings[3]
            );
        // Clears the tag on the inherited iconContainer view before setRootTag stores this binding
        // on root.
        this.iconContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x1 is used; the constructor's call replaces the all-ones initial value.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means invalidateAll ran after the last executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing bound, zeroing the flags is the whole rebind.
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
