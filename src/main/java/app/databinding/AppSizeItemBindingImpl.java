/*
 * Concrete binding for the app-size row layout, with no variables or observed fields. The
 * two-argument constructor maps the tree into five slots: the root at 0 and the four ids in
 * sViewsWithIds at 1 to 4. The array constructor casts them into the base fields, clears the root
 * tag, records the binding on the root and schedules a first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerFrameLayout;
import com.samsung.android.sm_cn.R;

public class AppSizeItemBindingImpl extends AppSizeItemBinding {
  public static final IncludedLayouts sIncludes = null;

  /**
   * Slot numbers feed the casts below. For example, size at 2 lands in the last constructor
   * argument and count at 3 in the second.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.app_name, 1);
    sViewsWithIds.put(R.id.size, 2);
    sViewsWithIds.put(R.id.count, 3);
    sViewsWithIds.put(R.id.forward_icon_container, 4);
  }

  /**
   * All bits are set at creation, so hasPendingBindings is true until the first executeBindings.
   */
  public long mDirtyFlags = -1L;

  public AppSizeItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[3]
        , (LinearLayout) bindings[4]
        , (RoundedCornerFrameLayout) bindings[0]
        , (TextView) bindings[2]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  public AppSizeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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
