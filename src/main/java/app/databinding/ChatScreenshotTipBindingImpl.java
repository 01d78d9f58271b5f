/*
 * Concrete binding for the chat screenshot tip layout, with no variables or observed fields.
 * mapBindings collects three slots: the root at 0, tip_header at 1 and tip_lottie_view at 2. The
 * constructor casts them straight into rootLayout, tipHeader and tipLottieView in that order.
 * After that, only dirty-flag bookkeeping remains, guarded by the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.visualeffect.CAnimationView;
import com.samsung.android.sm_cn.R;

public class ChatScreenshotTipBindingImpl extends ChatScreenshotTipBinding {
  public static final IncludedLayouts sIncludes = null;

  /**
   * These slot numbers must line up with the bindings indices cast in the constructor.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tip_header, 1);
    sViewsWithIds.put(R.id.tip_lottie_view, 2);
  }

  public long mDirtyFlags = -1L;

  public ChatScreenshotTipBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (TextView) bindings[1]
        , (CAnimationView) bindings[2]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules a first binding pass; hasPendingBindings stays true until it runs.
    invalidateAll();
  }
  public ChatScreenshotTipBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
