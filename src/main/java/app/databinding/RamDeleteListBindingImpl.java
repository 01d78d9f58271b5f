/*
 * Binds a layout with a LinearLayout root and one RoundedCornerRecyclerView onto
 * RecyclerListBinding, and stores the root in its own rootLayout field. mapBindings places the
 * root in slot 0 and the ram_delete_recycler_list view in slot 1. The constructor passes slot 1 up
 * as recyclerView, and invalidateAll marks the first rebind as pending. With no variables,
 * executeBindings only clears mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public class RamDeleteListBindingImpl extends RecyclerListBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   public static final SparseIntArray sViewsWithIds;
   /**
    * Kept here because RecyclerListBinding exposes only the list.
    */
   public final LinearLayout rootLayout;
   public long mDirtyFlags;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.ram_delete_recycler_list, 1);
   }

   public RamDeleteListBindingImpl(DataBindingComponent bindingComponent, View root) {
      // Size 2: slot 0 is the root and slot 1 is the list.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
   }

   public RamDeleteListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (RoundedCornerRecyclerView)bindings[1]);
      this.mDirtyFlags = -1L;
      this.rootLayout = (LinearLayout)bindings[0];
      // Clears the root's tag after mapBindings has read it.
      this.rootLayout.setTag((Object)null);
      this.setRootTag(root);
      // Moves the flag from -1 to 1 and requests the first rebind.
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
      // Reports whether invalidateAll has run since the last executeBindings.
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
