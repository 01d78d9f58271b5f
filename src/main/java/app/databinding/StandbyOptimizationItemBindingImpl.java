/*
 * Maps the standby optimization item onto StandbyOptimizationItemBinding and keeps the root
 * LinearLayout as rootLayout. mapBindings assigns optimization_status to slot 1, bottom_line to
 * slot 2 and time_text to slot 3. The constructor passes slots 2, 1 and 3 up as divider,
 * statusText and timeText, which matches the base parameter order. invalidateAll marks a rebind as
 * pending, and executeBindings clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class StandbyOptimizationItemBindingImpl extends StandbyOptimizationItemBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   public static final SparseIntArray sViewsWithIds;
   /**
    * Slot 0, the root, which the base class does not expose.
    */
   public final LinearLayout rootLayout;
   public long mDirtyFlags;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.optimization_status, 1);
      sViewsWithIds.put(R.id.bottom_line, 2);
      sViewsWithIds.put(R.id.time_text, 3);
   }

   public StandbyOptimizationItemBindingImpl(DataBindingComponent bindingComponent, View root) {
      // Size 4 is the highest slot, 3, plus one.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
   }

   public StandbyOptimizationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Only slot 2 is cast to plain View, so bottom_line may be any view type.
      super(bindingComponent, root, 0, (View)bindings[2], (TextView)bindings[1], (TextView)bindings[3]);
      this.mDirtyFlags = -1L;
      this.rootLayout = (LinearLayout)bindings[0];
      // Clears the root's tag after mapBindings has read it.
      this.rootLayout.setTag((Object)null);
      this.setRootTag(root);
      // Moves the flag to 1 and schedules the first rebind.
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
      // The read happens under the same lock that invalidateAll and executeBindings use.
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
