/*
 * Fills the view fields of AppManagementAppItemBinding from an inflated item view and tracks
 * whether a rebind is pending. The two-argument constructor asks mapBindings to put the root at
 * index 0 and each id-tagged view at the index given in sViewsWithIds. The three-argument
 * constructor then casts those slots into the base fields. Because the layout has no variables or
 * observable fields, the only state is mDirtyFlags: invalidateAll sets it and schedules a rebind,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public class AppManagementAppItemBindingImpl extends AppManagementAppItemBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps each view id to its slot in the bindings array. Slots 1 to 8 are used, and slot 0 is
    * left for the root.
    */
   public static final SparseIntArray sViewsWithIds;
   /**
    * Non-zero while a rebind is pending. It is read and written only while holding this object's
    * lock.
    */
   public long mDirtyFlags;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.app_icon, 1);
      sViewsWithIds.put(R.id.container_app_content, 2);
      sViewsWithIds.put(R.id.app_name, 3);
      sViewsWithIds.put(R.id.behavior_summary, 4);
      sViewsWithIds.put(R.id.endInfo_container, 5);
      sViewsWithIds.put(R.id.emergency_icon, 6);
      sViewsWithIds.put(R.id.running_text, 7);
      sViewsWithIds.put(R.id.divider_line, 8);
   }

   public AppManagementAppItemBindingImpl(DataBindingComponent bindingComponent, View root) {
      // The array size 9 is the highest slot, 8, plus one. A smaller size would leave no room for
      // the divider_line view.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
   }

   public AppManagementAppItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The slot order must match the base constructor's parameters; for example, slot 1
      // (app_icon) goes to icon and slot 8 (divider_line) goes to divider. A view that mapBindings
      // does not find leaves its slot null.
      super(bindingComponent, root, 0, (ImageView)bindings[1], (TextView)bindings[3], (TextView)bindings[4], (RoundedCornerLinearLayout)bindings[2], (View)bindings[8], (ImageView)bindings[6], (FrameLayout)bindings[5], (RoundedCornerRelativeLayout)bindings[0], (TextView)bindings[7]);
      this.mDirtyFlags = -1L;
      // Clears the tag on the root view after mapBindings has read it.
      this.contentRoot.setTag((Object)null);
      // Stores this binding on the root view so that it can be looked up from that view later.
      this.setRootTag(root);
      // Replaces the initial -1 with 1 and schedules the first rebind, so hasPendingBindings
      // returns true until executeBindings runs.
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
