/*
 * Maps the music clean fragment view onto UserFileMusicCleanFragmentBinding. The root goes to slot
 * 0, and empty_layout, the framework id android.R.id.empty, loadingContainer and list go to slots
 * 1 to 4. The constructor passes those slots up in the base order, with slot 0 as rootLayout and
 * slot 2 as emptyText. The layout has no variables, so mDirtyFlags alone records whether a rebind
 * is pending; invalidateAll sets it and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public class UserFileMusicCleanFragmentBindingImpl extends UserFileMusicCleanFragmentBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   public static final SparseIntArray sViewsWithIds;
   public long mDirtyFlags;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.empty_layout, 1);
      // This is a framework id, not one from the app's R class, so the TextView must carry
      // @android:id/empty to land in slot 2.
      sViewsWithIds.put(android.R.id.empty, 2);
      sViewsWithIds.put(R.id.loadingContainer, 3);
      sViewsWithIds.put(R.id.list, 4);
   }

   public UserFileMusicCleanFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
      // Size 5 covers slots 0 to 4.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
   }

   public UserFileMusicCleanFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot 2 becomes emptyText and slot 1 becomes emptyLayout, the reverse of their slot
      // numbers; slot 4 becomes list and slot 3 becomes loadingContainer.
      super(bindingComponent, root, 0, (RelativeLayout)bindings[0], (TextView)bindings[2], (RoundedCornerRelativeLayout)bindings[1], (RoundedCornerRecyclerView)bindings[4], (RoundedCornerLinearLayout)bindings[3]);
      this.mDirtyFlags = -1L;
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
      // True until executeBindings has reset the flag to 0.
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
