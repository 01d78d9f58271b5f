/*
 * Binds a layout made of a single TextView onto AppHeaderBinding. There are no ids to map, so
 * sViewsWithIds is null, and mapBindings fills a one-slot array with just the root. The
 * constructor passes that root up as a TextView. mDirtyFlags, set by invalidateAll and cleared by
 * executeBindings, is the only state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TextItemBinding extends AppHeaderBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Null because no view besides the root needs to be found.
    */
   public static final SparseIntArray sViewsWithIds = null;
   public long mDirtyFlags;

   public TextItemBinding(DataBindingComponent bindingComponent, View root) {
      // Size 1: only slot 0, the root.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
   }

   public TextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The root itself must be a TextView or the cast throws.
      super(bindingComponent, root, 0, (TextView)bindings[0]);
      this.mDirtyFlags = -1L;
      // Clears the tag through the title field of the base class.
      this.title.setTag((Object)null);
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
      // True from construction until executeBindings runs.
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
