/*
 * Holds the list, container and progress bar of the R.layout.bg_mgmt_list_fragment layout and
 * inflates that layout through the data binding library. Both inflate methods lead into
 * ViewDataBinding.inflateInternal, the shorter one with a null component. The concrete subclass
 * sets the three final fields once in its constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public abstract class SollaTraListFragmentBinding extends ViewDataBinding {
   public final FrameLayout container;
   public final ProgressBar progressBar;
   public final RoundedCornerRecyclerView recyclerView;

   /**
    * The parameter order is recyclerView, container, progressBar; subclasses must pass views in
    * this order.
    */
   public SollaTraListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, RoundedCornerRecyclerView recyclerView, FrameLayout container, ProgressBar progressBar) {
      super(_bindingComponent, _root, _localFieldCount);
      this.recyclerView = recyclerView;
      this.container = container;
      this.progressBar = progressBar;
   }

   public static SollaTraListFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, root, attachToRoot, (Object)null);
   }

   public static SollaTraListFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      // The cast throws ClassCastException if the layout resolves to a binding of another type.
      return (SollaTraListFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bg_mgmt_list_fragment, root, attachToRoot, component);
   }
}
