/*
 * Concrete binding for the RAM fragment layout, whose root includes four child layouts that each
 * get their own binding. mapBindings fills seven slots, using sIncludes for slots 1 to 4 and
 * sViewsWithIds for slots 5 and 6. The constructor registers the four child bindings as contained
 * ones. Pending checks, invalidation and execution all fan out to those children, and
 * onFieldChange turns a child's full change into one dirty bit per child.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public class RamFragmentBindingImpl extends RamFragmentBinding {
  public static final IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;
  static {
    // Sized 7 to match the slot count given to mapBindings. setIncludes(0, ...) places the four
    // includes under the root view at slot 0, pairing each layout name with slot 1 to 4 and its
    // layout id.
    sIncludes = new IncludedLayouts(7);
    sIncludes.setIncludes(0
        , new String[] {"ram_graph_container", "ram_fix_now_container", "ram_list_container", "ram_extra_items_container"}
        , new int[] {1, 2, 3, 4}
        , new int[] {R.layout.ram_graph_container, R.layout.ram_fix_now_container, R.layout.ram_list_container, R.layout.ram_extra_items_container});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ram_issue_fragment, 5);
    sViewsWithIds.put(R.id.bottom_container, 6);
  }

  public long mDirtyFlags = -1L;

  public RamFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 4 as the local field count, one observed field per child binding, matching the
    // localFieldId < 4 test in onFieldChange.
    super(bindingComponent, root, 4
        , (View) bindings[6]
        , (ObleFenItemBinding) bindings[4]
        , (FixNowBinding) bindings[2]
        , (RoundedCornerLinearLayout) bindings[0]
        , (RamStatusBinding) bindings[1]
        , (FrameLayout) bindings[5]
        , (ResidentAppsListBinding) bindings[3]
        );
    // Registers each child as contained by this binding, so that child's rebind requests go
    // through this binding.
    setContainedBinding(extraItemsContainer);
    setContainedBinding(fixNowContainer);
    this.rootLayout.setTag(null);
    setContainedBinding(graphContainer);
    setContainedBinding(listContainer);
    setRootTag(root);
    invalidateAll();
  }
  public RamFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Checks the children in graph, fix-now, list, extra-items order and stops at the first one
    // with pending work.
    if (graphContainer.hasPendingBindings()) {
        return true;
    }
    if (fixNowContainer.hasPendingBindings()) {
        return true;
    }
    if (listContainer.hasPendingBindings()) {
        return true;
    }
    if (extraItemsContainer.hasPendingBindings()) {
        return true;
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x10 sits above the four child bits 0x1 to 0x8 and marks a full rebind. For example,
        // a change from localFieldId 2 alone would set only 0x4.
        mDirtyFlags = 0x10L;
    }
    graphContainer.invalidateAll();
    fixNowContainer.invalidateAll();
    listContainer.invalidateAll();
    extraItemsContainer.invalidateAll();
    requestRebind();
  }
  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // After clearing its own flags, runs each child's pending bindings immediately, in the same
    // order as the checks above.
    ViewDataBinding.executeBindingsOn(graphContainer);
    ViewDataBinding.executeBindingsOn(fixNowContainer);
    ViewDataBinding.executeBindingsOn(listContainer);
    ViewDataBinding.executeBindingsOn(extraItemsContainer);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each of the 4 local fields (the included bindings) owns dirty bit 1 << localFieldId;
    // fieldId 0 means every property changed.
    if (localFieldId < 4 && fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 1L << localFieldId;
      }
      return true;
    }
    return false;
  }
}
