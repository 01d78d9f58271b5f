/*
 * Declares the binding for the score detail app card layout, which exposes a single RecyclerView.
 * It also provides factories that inflate R.layout.c_score_detail_app_card_item_view through
 * ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

public abstract class ScoreDetailAppCardItemBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public ScoreDetailAppCardItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public static ScoreDetailAppCardItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The default component is fetched but not kept; null goes to the four-argument overload as
    // the component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, parent, attachToParent, null);
  }

  public static ScoreDetailAppCardItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // With attachToParent true, the inflated root is added to parent as well as measured against
    // it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.c_score_detail_app_card_item_view, parent, attachToParent, component);
  }
}
