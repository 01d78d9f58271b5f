/*
 * Concrete binding for the select-all layout, with no variables or observed fields. mapBindings
 * fills five slots: the root at 0 and the four ids in sViewsWithIds at 1 to 4. The constructor
 * casts them into the base fields, and afterwards only the dirty flags change.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class SelectAllBindingImpl extends SelectAllBinding {
  public static final IncludedLayouts sIncludes = null;

  /**
   * The id tvAll at slot 3 is cast into the last constructor argument, selectAllText, while
   * selected_text at slot 4 becomes selectedText.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.select_all_layout, 1);
    sViewsWithIds.put(R.id.all_checkbox, 2);
    sViewsWithIds.put(R.id.tvAll, 3);
    sViewsWithIds.put(R.id.selected_text, 4);
  }

  /**
   * Starts fully dirty, so hasPendingBindings is true until executeBindings runs.
   */
  public long mDirtyFlags = -1L;

  public SelectAllBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[0]
        , (CheckBox) bindings[2]
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules the first binding pass.
    invalidateAll();
  }
  public SelectAllBindingImpl(DataBindingComponent bindingComponent, View root) {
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
