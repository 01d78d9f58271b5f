/*
 * Concrete binding for the issue history row, with no variables or observed fields. The
 * two-argument constructor has mapBindings fill eight slots: the root at 0 and the seven ids in
 * sViewsWithIds at 1 to 7. The array constructor casts them in the base constructor's parameter
 * order. Later calls only set, test or clear the dirty flags under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class IssueHistoryItemBindingImpl extends IssueHistoryItemBinding {
  public static final IncludedLayouts sIncludes = null;

  /**
   * Each slot number selects a constructor argument. For example, badge at 3 becomes the second
   * argument, divider_line at 6 the third, and issue_history_result_text at 4 the last.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.issue_history_list_container, 1);
    sViewsWithIds.put(R.id.issue_history_causes_text, 2);
    // The badge id lives in the app's own R (the library R does not hold it).
    sViewsWithIds.put(R.id.badge, 3);
    sViewsWithIds.put(R.id.issue_history_result_text, 4);
    sViewsWithIds.put(R.id.issue_history_date_text, 5);
    sViewsWithIds.put(R.id.divider_line, 6);
    sViewsWithIds.put(R.id.issue_history_list_item_dummy, 7);
  }

  /**
   * All bits stay set until executeBindings first clears them.
   */
  public long mDirtyFlags = -1L;

  public IssueHistoryItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[0]
        , (RelativeLayout) bindings[3]
        , (View) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[5]
        , (LinearLayout) bindings[1]
        , (View) bindings[7]
        , (TextView) bindings[4]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets bit 0x1 and requests a rebind, so a first pass is scheduled.
    invalidateAll();
  }
  public IssueHistoryItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  public void executeBindings() {
    synchronized(this) {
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
