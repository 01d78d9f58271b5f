/*
 * Binds a layout whose root is a RoundedCornerFrameLayout onto StandbyHistoryBinding, passing up a
 * RelativeLayout and a RoundedCornerRecyclerView found by id. mapBindings fills slot 0 with the
 * root, slot 1 with recycler_view and slot 2 with empty_container. The root stays in this class's
 * rootLayout field. The only state is mDirtyFlags, which invalidateAll sets and executeBindings
 * clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerFrameLayout;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public class RecyclerLayoutBinding extends StandbyHistoryBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   public static final SparseIntArray sViewsWithIds;
   /**
    * Holds slot 0, the root; the base class takes only the two inner views.
    */
   public final RoundedCornerFrameLayout rootLayout;
   public long mDirtyFlags;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.recycler_view, 1);
      sViewsWithIds.put(R.id.empty_container, 2);
   }

   public RecyclerLayoutBinding(DataBindingComponent bindingComponent, View root) {
      // Size 3 is the highest slot, 2, plus one.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   public RecyclerLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The casts throw ClassCastException if the layout's views are not of these types, for
      // example if empty_container is not a RelativeLayout.
      super(bindingComponent, root, 0, (RelativeLayout)bindings[2], (RoundedCornerRecyclerView)bindings[1]);
      this.mDirtyFlags = -1L;
      this.rootLayout = (RoundedCornerFrameLayout)bindings[0];
      // Clears the root's tag after mapping.
      this.rootLayout.setTag((Object)null);
      this.setRootTag(root);
      // Sets the pending flag and schedules the first rebind.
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
         // The flag is set under the lock so that hasPendingBindings on another thread sees it.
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
