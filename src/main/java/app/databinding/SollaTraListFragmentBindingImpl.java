/*
 * Binds bg_mgmt_list_fragment onto SollaTraListFragmentBinding and keeps the root FrameLayout in
 * its own rootLayout field. mapBindings puts the root in slot 0 and bg_mgmt_list, empty_container
 * and progress_bar in slots 1 to 3. The constructor passes these up as recyclerView, container and
 * progressBar. mDirtyFlags is the only state: invalidateAll sets it under the lock and schedules a
 * rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public class SollaTraListFragmentBindingImpl extends SollaTraListFragmentBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   public static final SparseIntArray sViewsWithIds;
   /**
    * Slot 0, the root; the base class has no field for it.
    */
   public final FrameLayout rootLayout;
   public long mDirtyFlags;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.bg_mgmt_list, 1);
      sViewsWithIds.put(R.id.empty_container, 2);
      sViewsWithIds.put(R.id.progress_bar, 3);
   }

   public SollaTraListFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
      // Size 4 covers slots 0 to 3.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
   }

   public SollaTraListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots 1, 2 and 3 are passed in the base parameter order, so no reordering is needed.
      super(bindingComponent, root, 0, (RoundedCornerRecyclerView)bindings[1], (FrameLayout)bindings[2], (ProgressBar)bindings[3]);
      this.mDirtyFlags = -1L;
      this.rootLayout = (FrameLayout)bindings[0];
      // Clears the root's tag after mapping.
      this.rootLayout.setTag((Object)null);
      this.setRootTag(root);
      // Sets the flag from -1 to 1 and requests the first rebind.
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
      // True until executeBindings has run since the last invalidateAll.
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
