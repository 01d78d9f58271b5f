/*
 * Binds a mode selector layout onto SelectableItemBinding, which exposes two SelectableItemView
 * fields, and keeps the root LinearLayout in its own rootLayout field. mapBindings fills a
 * three-slot array using the standard and comfort ids. The constructor passes slots 2 and 1 up to
 * the base constructor, and invalidateAll then marks a rebind as pending. The layout has no
 * variables, so executeBindings only clears mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.samsung.android.sm_cn.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.ui.SelectableItemView;

public class ModeSelectorBindingImpl extends SelectableItemBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   public static final SparseIntArray sViewsWithIds;
   /**
    * The root of the layout, taken from slot 0; SelectableItemBinding has no field for it.
    */
   public final LinearLayout rootLayout;
   public long mDirtyFlags;

   static {
      sViewsWithIds = new SparseIntArray();
      // The standard id lives in the app's own R (the library R does not hold it).
      sViewsWithIds.put(R.id.standard, 1);
      sViewsWithIds.put(com.samsung.android.sm_cn.R.id.comfort, 2);
   }

   public ModeSelectorBindingImpl(DataBindingComponent bindingComponent, View root) {
      // Three slots: slot 0 for the root, and slots 1 and 2 for the two selectable items.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   public ModeSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (SelectableItemView)bindings[2], (SelectableItemView)bindings[1]);
      this.mDirtyFlags = -1L;
      this.rootLayout = (LinearLayout)bindings[0];
      // Clears the root tag after mapping.
      this.rootLayout.setTag((Object)null);
      this.setRootTag(root);
      // Sets the flag to 1 and schedules the first rebind.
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
      // The flag is set under the lock; requestRebind then schedules executeBindings, which resets
      // it to 0.
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      // True until executeBindings has cleared the flag.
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
