/*
 * Binds the battery-issue list layout, which declares no variables. Six views are located: five
 * are handed to BatteryIssueBinding and the root scroll view is kept here. After construction the
 * binding is tagged on the root and marked dirty, and each rebind just clears that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.battery.ui.issue.BatteryIssueListView;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerNestedScrollView;
import com.samsung.android.sm_cn.R;

public class BatteryIssueListBinding extends BatteryIssueBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Indexes 1 to 5 are found by id; slot 0 is the root scroll view, found by its tag.
     */
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.battery_issue_list_layout, 1);
        viewsWithIds.put(R.id.battery_issue_title, 2);
        viewsWithIds.put(R.id.battery_issue_list, 3);
        viewsWithIds.put(R.id.bt_fix_now, 4);
        viewsWithIds.put(R.id.bottom_container, 5);
    }
    public final RoundedCornerNestedScrollView scrollView;

    public BatteryIssueListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    public BatteryIssueListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent constructor: issueList is bindings[3] (battery_issue_list),
        // container bindings[1], title bindings[2], divider bindings[5] (bottom_container) and
        // fixButton bindings[4] (bt_fix_now).
        super(bindingComponent, root, 0
            , (BatteryIssueListView) bindings[3]
            , (RoundedCornerLinearLayout) bindings[1]
            , (TextView) bindings[2]
            , (View) bindings[5]
            , (Button) bindings[4]
            );
        this.scrollView = (RoundedCornerNestedScrollView) bindings[0];
        // Clears the tag used to find slot 0 before setRootTag stores this binding on root.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the one flag in use; when called from the constructor it replaces the
                // all-ones field initializer.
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
            // No views are bound, so clearing the flags is the whole rebind.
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
