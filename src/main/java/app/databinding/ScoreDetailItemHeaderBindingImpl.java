/*
 * Concrete binding for the score detail header, whose only tracked view is the FrameLayout root.
 * Because sIncludes and sViewsWithIds are both null, mapBindings fills a single slot from the
 * root's tag. The constructor keeps that view as frameLayout before scheduling a first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ScoreDetailItemHeaderBindingImpl extends ScoreDetailItemHeaderBinding {
  public static final IncludedLayouts sIncludes = null;

  /**
   * Null because no view below the root is looked up by id.
   */
  public static final SparseIntArray sViewsWithIds = null;

  public long mDirtyFlags = -1L;

  public final FrameLayout frameLayout;

  public ScoreDetailItemHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.frameLayout = (FrameLayout) bindings[0];
    // Clears the layout tag that mapBindings read from the root; setRootTag then records this
    // binding on it.
    this.frameLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  public ScoreDetailItemHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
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
