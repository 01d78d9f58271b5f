/*
 * Holds the divider, status text and time text of the standby_optimization_item layout and
 * inflates that layout through the data binding library. The shorter inflate passes a null
 * component to the overload that calls ViewDataBinding.inflateInternal. The concrete subclass sets
 * the three final fields once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class StandbyOptimizationItemBinding extends ViewDataBinding {
   public final View divider;
   public final TextView statusText;
   public final TextView timeText;

   /**
    * The parameter order is divider, statusText, timeText.
    */
   public StandbyOptimizationItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, TextView statusText, TextView timeText) {
      super(_bindingComponent, _root, _localFieldCount);
      this.divider = divider;
      this.statusText = statusText;
      this.timeText = timeText;
   }

   public static StandbyOptimizationItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, root, attachToRoot, (Object)null);
   }

   public static StandbyOptimizationItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      // The cast throws ClassCastException if the layout resolves to another binding type.
      return (StandbyOptimizationItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.standby_optimization_item, root, attachToRoot, component);
   }
}
