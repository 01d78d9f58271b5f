/*
 * Maps the score clean manual item view onto ScoreCleanAnimManualItemBinding: slot 0 is the root,
 * slot 1 is item_icon and slot 2 is item_title. These are passed up as container, icon and title.
 * mDirtyFlags, guarded by this object's lock, is the only state. invalidateAll sets it and
 * requests a rebind, and executeBindings clears it because there is nothing to copy into the
 * views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public class ScoreCleanAnimManualItemBindingImpl extends ScoreCleanAnimManualItemBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   public static final SparseIntArray sViewsWithIds;
   public long mDirtyFlags;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.item_icon, 1);
      sViewsWithIds.put(R.id.item_title, 2);
   }

   public ScoreCleanAnimManualItemBindingImpl(DataBindingComponent bindingComponent, View root) {
      // Size 3 covers slots 0 to 2.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   public ScoreCleanAnimManualItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot 0, the root, becomes container, so container is the root view itself.
      super(bindingComponent, root, 0, (RoundedCornerRelativeLayout)bindings[0], (ImageView)bindings[1], (TextView)bindings[2]);
      this.mDirtyFlags = -1L;
      // Clears the root's tag after mapBindings has read it.
      this.container.setTag((Object)null);
      this.setRootTag(root);
      // Replaces the initial -1 with 1 and requests the first rebind.
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      // True from construction until the first executeBindings.
      synchronized(this) {
         return this.mDirtyFlags != 0L;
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
