/*
 * Concrete binding for the cache files row, which has no variables, expressions or observed
 * fields. The two-argument constructor collects two slots with mapBindings: the root at 0 and
 * cache_files_button at 1. The array constructor casts them into the base fields. The dirty flags
 * only record whether a pass is pending, and executeBindings clears them without touching any
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.storage.ui.UserFileCategoryItemView;
import com.samsung.android.sm_cn.R;

public class CacheFilesItemBindingImpl extends CacheFilesItemBinding {
  public static final IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.cache_files_button, 1);
  }

  /**
   * Starts at -1 so every bit reads dirty until the first executeBindings.
   */
  public long mDirtyFlags = -1L;

  public CacheFilesItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (UserFileCategoryItemView) bindings[1]
        , (RoundedCornerLinearLayout) bindings[0]
        );
    // Clears the tag mapBindings used to find the root before setRootTag stores this binding on
    // the same view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  public CacheFilesItemBindingImpl(DataBindingComponent bindingComponent, View root) {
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
