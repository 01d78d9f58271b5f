/*
 * Concrete binding for the app optimize card layout, which has no variables, expressions or
 * observed fields. The two-argument constructor walks the inflated tree with mapBindings into a
 * 12-slot array: slot 0 holds the root and slots 1 to 11 hold the ids listed in sViewsWithIds. The
 * array constructor casts those slots into the typed fields. After that, the only binding work is
 * dirty-flag bookkeeping, guarded by the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.carereport.ui.OptimizeTypeItemView;
import com.samsung.android.sm_cn.R;

public class AppOptimizeCardFragmentBindingImpl extends AppOptimizeCardFragmentBinding {
  /**
   * Null because the layout has no included layouts whose bindings must be created.
   */
  public static final IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array, and the slot numbers must agree with the
   * casts in the constructor. For example, app_optimize_count_text at 7 is cast from bindings[7]
   * into the third argument, appOptimizeCountText.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.app_optimize_last_time_text, 1);
    sViewsWithIds.put(R.id.container_optimize_history_layout, 2);
    sViewsWithIds.put(R.id.app_optimize_main_description, 3);
    sViewsWithIds.put(R.id.ic_expand_view, 4);
    sViewsWithIds.put(R.id.app_optimize_time_text, 5);
    sViewsWithIds.put(R.id.optimize_badge, 6);
    sViewsWithIds.put(R.id.app_optimize_count_text, 7);
    sViewsWithIds.put(R.id.app_optimize_history_layout, 8);
    sViewsWithIds.put(R.id.app_list_type_unused, 9);
    sViewsWithIds.put(R.id.app_list_type_issue_found, 10);
    sViewsWithIds.put(R.id.bottom_container, 11);
  }

  /**
   * Starts with every bit set, so the binding reports pending work until executeBindings first
   * runs.
   */
  public long mDirtyFlags = -1L;

  /**
   * The root LinearLayout from slot 0, held here because the base class declares no field for it.
   */
  public final LinearLayout rootLayout;

  public AppOptimizeCardFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (OptimizeTypeItemView) bindings[10]
        , (OptimizeTypeItemView) bindings[9]
        , (TextView) bindings[7]
        , (LinearLayout) bindings[8]
        , (TextView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        , (View) bindings[11]
        , (LinearLayout) bindings[2]
        , (ImageView) bindings[4]
        , (RelativeLayout) bindings[6]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the tag that mapBindings read to find the root; setRootTag then records this binding
    // on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, which schedules a first binding pass.
    invalidateAll();
  }
  public AppOptimizeCardFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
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
        // One bit is enough because nothing else is tracked; any nonzero value counts as pending.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  public void executeBindings() {
    synchronized(this) {
        // There is nothing to bind, so executing only clears the pending state.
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
