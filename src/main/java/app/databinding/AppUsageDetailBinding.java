/*
 * Binds a usage-detail layout that declares no variables. Eight views are located: seven go to
 * AppUsageItemBinding and the outer rounded layout is kept here as rootLayout2. The constructor
 * tags the root and marks the binding dirty; rebinding only clears that flag, since nothing is
 * bound to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm.common.view.SubHeaderDotLineView;
import com.samsung.android.sm_cn.R;

public class AppUsageDetailBinding extends AppUsageItemBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only indexes 2 to 7 come from ids; slots 0 and 1 have no id entry and are located by their
     * binding tags.
     */
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.divider_line, 2);
        viewsWithIds.put(R.id.list_title, 3);
        viewsWithIds.put(R.id.app_use_date, 4);
        viewsWithIds.put(R.id.app_icon, 5);
        viewsWithIds.put(R.id.app_name, 6);
        viewsWithIds.put(R.id.app_detail, 7);
    }
    public final RoundedCornerLinearLayout rootLayout2;

    public AppUsageDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots span indexes 0 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    public AppUsageDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent order title, icon, date, dotLine, divider, iconContainer,
        // rootLayout. For example, title is bindings[7], the app_detail view, and iconContainer is
        // bindings[1].
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (ImageView) bindings[5]
            , (TextView) bindings[6]
            , (SubHeaderDotLineView) bindings[4]
            , (View) bindings[2]
            , (RoundedCornerRelativeLayout) bindings[1]
            , (RelativeLayout) bindings[3]
            );
        // Slots 0 and 1 were found by tag, so both tags are cleared here before setRootTag stores
        // this binding on root.
        this.iconContainer.setTag(null);
        // Kept apart from the inherited rootLayout, which holds bindings[3].
        this.rootLayout2 = (RoundedCornerLinearLayout) bindings[0];
        this.rootLayout2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single flag this binding uses; the constructor's call replaces the
                // field's all-ones initial value.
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
            // Nothing is written to the views; zeroing the flags completes the rebind.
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
