/*
 * Binds the low storage tips item. mapBindings collects the root into slot 0 and the icon and
 * item_desc views into slots 1 and 2. The constructor hands these to LowStorageTipsItemBinding as
 * icon, container and description. With no variables, the only state is mDirtyFlags, which
 * invalidateAll sets and executeBindings clears.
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

public class LowStorageTipsItemBindingImpl extends LowStorageTipsItemBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   public static final SparseIntArray sViewsWithIds;
   /**
    * Zero means no rebind is pending. The field is guarded by this object's lock.
    */
   public long mDirtyFlags;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.icon, 1);
      sViewsWithIds.put(R.id.item_desc, 2);
   }

   public LowStorageTipsItemBindingImpl(DataBindingComponent bindingComponent, View root) {
      // Size 3 covers slots 0 to 2.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   public LowStorageTipsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot 0 holds the root, so container and the root view are the same object.
      super(bindingComponent, root, 0, (ImageView)bindings[1], (RoundedCornerRelativeLayout)bindings[0], (TextView)bindings[2]);
      this.mDirtyFlags = -1L;
      // Clears the root's tag now that mapBindings has read it.
      this.container.setTag((Object)null);
      this.setRootTag(root);
      // Turns the initial -1 into 1 and requests the first rebind.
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
