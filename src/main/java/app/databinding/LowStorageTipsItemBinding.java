/*
 * Holds references to the icon, container and description views of the low storage tips item
 * layout and inflates that layout through the data binding library. Both inflate methods end in
 * ViewDataBinding.inflateInternal with R.layout.c_score_detail_item_low_storage_tips. The concrete
 * subclass fills the final fields once in its constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public abstract class LowStorageTipsItemBinding extends ViewDataBinding {
   public final RoundedCornerRelativeLayout container;
   public final TextView description;
   public final ImageView icon;

   public LowStorageTipsItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, RoundedCornerRelativeLayout container, TextView description) {
      super(_bindingComponent, _root, _localFieldCount);
      this.icon = icon;
      this.container = container;
      this.description = description;
   }

   /**
    * Supplies a null binding component to the four-argument overload.
    */
   public static LowStorageTipsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, root, attachToRoot, (Object)null);
   }

   /**
    * The cast throws ClassCastException if the layout resolves to a binding of another type.
    */
   public static LowStorageTipsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (LowStorageTipsItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.c_score_detail_item_low_storage_tips, root, attachToRoot, component);
   }
}
