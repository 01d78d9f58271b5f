/*
 * Concrete binding for the bottom tab layout, with no variables or observed fields. mapBindings
 * fills two slots: the container root at 0 and the view with id bottom_tab at 1, which becomes
 * tabLayout. After construction, the binding only tracks whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public class BottomTabBindingImpl extends BottomTabBinding {
  public static final IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The id is bottom_tab; only the slot number 1 ties it to the tabLayout field through the cast
    // of bindings[1].
    sViewsWithIds.put(R.id.bottom_tab, 1);
  }

  public long mDirtyFlags = -1L;

  public BottomTabBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TabLayout) bindings[1]
        , (RoundedCornerLinearLayout) bindings[0]
        );
    this.container.setTag(null);
    setRootTag(root);
    // Sets the single dirty bit and asks for a rebind; executeBindings later just clears that bit.
    invalidateAll();
  }
  public BottomTabBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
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
