/*
 * Declares the binding for the score_detail_item_header layout, with no view fields of its own. It
 * also provides static factories that inflate that layout through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class ScoreDetailItemHeaderBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding; the concrete class keeps the root view itself.
   */
  public ScoreDetailItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static ScoreDetailItemHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, parent, attachToParent, null);
  }

  public static ScoreDetailItemHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.score_detail_item_header, parent, attachToParent, component);
  }
}
