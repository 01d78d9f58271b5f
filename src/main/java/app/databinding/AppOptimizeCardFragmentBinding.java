/*
 * Declares the typed view handles for the app_optimize_card_fragment layout, plus static factories
 * that inflate it. Callers get an instance through inflate, which passes the layout id to
 * ViewDataBinding.inflateInternal. The concrete binding then receives the found views through the
 * constructor and keeps them in final fields, so no field changes once construction ends.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.carereport.ui.OptimizeTypeItemView;
import com.samsung.android.sm_cn.R;

public abstract class AppOptimizeCardFragmentBinding extends ViewDataBinding {
  public final OptimizeTypeItemView appListTypeIssueFound;

  public final OptimizeTypeItemView appListTypeUnused;

  public final TextView appOptimizeCountText;

  public final LinearLayout appOptimizeHistoryLayout;

  public final TextView appOptimizeLastTimeText;

  public final TextView appOptimizeMainDescription;

  public final TextView appOptimizeTimeText;

  public final View bottomContainer;

  public final LinearLayout containerOptimizeHistoryLayout;

  public final ImageView icExpandView;

  public final RelativeLayout optimizeBadge;

  /**
   * Stores each view exactly as passed. _localFieldCount goes to ViewDataBinding as the number of
   * observable fields it may track. The argument order here must match the casts in the subclass
   * constructor.
   */
  public AppOptimizeCardFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      OptimizeTypeItemView appListTypeIssueFound, OptimizeTypeItemView appListTypeUnused,
      TextView appOptimizeCountText, LinearLayout appOptimizeHistoryLayout,
      TextView appOptimizeLastTimeText, TextView appOptimizeMainDescription,
      TextView appOptimizeTimeText, View bottomContainer, LinearLayout containerOptimizeHistoryLayout,
      ImageView icExpandView, RelativeLayout optimizeBadge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appListTypeIssueFound = appListTypeIssueFound;
    this.appListTypeUnused = appListTypeUnused;
    this.appOptimizeCountText = appOptimizeCountText;
    this.appOptimizeHistoryLayout = appOptimizeHistoryLayout;
    this.appOptimizeLastTimeText = appOptimizeLastTimeText;
    this.appOptimizeMainDescription = appOptimizeMainDescription;
    this.appOptimizeTimeText = appOptimizeTimeText;
    this.bottomContainer = bottomContainer;
    this.containerOptimizeHistoryLayout = containerOptimizeHistoryLayout;
    this.icExpandView = icExpandView;
    this.optimizeBadge = optimizeBadge;
  }

  /**
   * The value from getDefaultComponent is not kept; null is forwarded to the four-argument
   * overload as the component.
   */
  public static AppOptimizeCardFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, parent, attachToParent, null);
  }

  /**
   * Inflates R.layout.app_optimize_card_fragment under parent. When attachToParent is false,
   * parent only supplies layout parameters and the root is not added to it.
   */
  public static AppOptimizeCardFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.app_optimize_card_fragment, parent, attachToParent, component);
  }
}
