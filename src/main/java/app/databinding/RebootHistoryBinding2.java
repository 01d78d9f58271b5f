/*
 * Binds a history layout that declares no variables, whose views carry ids for memory-clean and
 * auto-restart history. Thirteen views are located: twelve go to RebootHistoryBinding in its
 * parameter order, and the root linear layout is kept here. The constructor tags the root and
 * marks the binding dirty, and a rebind only clears that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public class RebootHistoryBinding2 extends RebootHistoryBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Ids fill slots 1 to 12; slot 0, the root, is found by tag.
     */
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.reboot_history_container, 1);
        viewsWithIds.put(R.id.last_auto_memory_clean_container, 2);
        viewsWithIds.put(R.id.auto_memory_clean_history_title, 3);
        viewsWithIds.put(R.id.last_auto_memory_clean_elapsed_time, 4);
        viewsWithIds.put(R.id.last_auto_care_memory_clean_time, 5);
        viewsWithIds.put(R.id.optimize_type_divider_line, 6);
        viewsWithIds.put(R.id.reboot_history_layout, 7);
        viewsWithIds.put(R.id.last_auto_restart_title, 8);
        viewsWithIds.put(R.id.last_auto_reboot_elapsed_time, 9);
        viewsWithIds.put(R.id.last_auto_reboot_badge, 10);
        viewsWithIds.put(R.id.last_auto_reboot_time, 11);
        viewsWithIds.put(R.id.bottom_container, 12);
    }
    public final LinearLayout rootLayout;

    public RebootHistoryBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Thirteen slots, for indexes 0 to 12.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
    }
    public RebootHistoryBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. For example, the first is
        // bindings[3] (auto_memory_clean_history_title) and the second is bindings[12]
        // (bottom_container).
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (View) bindings[12]
            , (TextView) bindings[5]
            , (RoundedCornerLinearLayout) bindings[2]
            , (TextView) bindings[4]
            , (RelativeLayout) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (TextView) bindings[8]
            , (View) bindings[6]
            , (RoundedCornerLinearLayout) bindings[1]
            , (RoundedCornerLinearLayout) bindings[7]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's lookup tag before setRootTag stores this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The one flag in use; when called from the constructor it replaces the all-ones
                // initializer.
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
            // No views are bound, so clearing the flags is the full rebind.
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
