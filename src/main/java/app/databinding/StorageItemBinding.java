/*
 * Binds a storage category item onto UserFileCategoryItemBinding from six id-tagged views plus the
 * root. mapBindings places the root in slot 0, and icon, desc_container, size, progress_bar,
 * category_name and divider in slots 1 to 6. The constructor casts each slot and passes all seven
 * up in the base class's parameter order. There are no variables, so mDirtyFlags only tracks
 * whether a rebind has been requested since the last executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class StorageItemBinding extends UserFileCategoryItemBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   public static final SparseIntArray sViewsWithIds;
   public long mDirtyFlags;

   static {
      // Uses slots 1 to 6; slot 0 is left for the root.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.icon, 1);
      sViewsWithIds.put(R.id.desc_container, 2);
      sViewsWithIds.put(R.id.size, 3);
      sViewsWithIds.put(R.id.progress_bar, 4);
      sViewsWithIds.put(R.id.category_name, 5);
      sViewsWithIds.put(R.id.divider, 6);
   }

   public StorageItemBinding(DataBindingComponent bindingComponent, View root) {
      // Size 7 is the highest slot, 6, plus one; adding an id requires raising this count.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
   }

   public StorageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The argument order follows the constructor of UserFileCategoryItemBinding, not the slot
      // order. Slot 6, divider, is cast to ImageView, so that view must be an ImageView or the
      // cast throws.
      super(bindingComponent, root, 0, (TextView)bindings[5], (RelativeLayout)bindings[2], (ImageView)bindings[6], (ImageView)bindings[1], (RelativeLayout)bindings[0], (ProgressBar)bindings[4], (TextView)bindings[3]);
      this.mDirtyFlags = -1L;
      // Clears the tag through iconContainer, a field of the base class.
      this.iconContainer.setTag((Object)null);
      this.setRootTag(root);
      // Sets the pending flag and requests the first rebind.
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
