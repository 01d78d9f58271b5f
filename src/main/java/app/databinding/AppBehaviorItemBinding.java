/*
 * Holds typed references to the views of the app_behavior_item layout and turns that layout into a
 * binding. The two inflate overloads chain. The three-argument form forwards with a null binding
 * component, and the four-argument form hands the layout id to the data binding library, which
 * builds the concrete binding and fills these fields through the constructor. Every field is final
 * and set once, so each view reference stays fixed for the life of the binding.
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

import com.samsung.android.sm_cn.R;

public abstract class AppBehaviorItemBinding extends ViewDataBinding {
  public final TextView autoRunPreventTimes;

  public final TextView behaviorSuggestion;

  public final TextView behaviorTitle;

  public final RelativeLayout contentContainer;

  public final View dividerLine;

  public final LinearLayout suspiousAppContainer;

  public final ImageView suspiousAppIcon;

  public final TextView suspiousAppText;

  public final TextView timeText;

  /**
   * Arguments arrive in the order the concrete binding unpacks them from its mapped view array.
   * The first three go to the base binding and the rest are stored as they are.
   */
  public AppBehaviorItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView autoRunPreventTimes, TextView behaviorSuggestion, TextView behaviorTitle,
      RelativeLayout contentContainer, View dividerLine, LinearLayout suspiousAppContainer,
      ImageView suspiousAppIcon, TextView suspiousAppText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoRunPreventTimes = autoRunPreventTimes;
    this.behaviorSuggestion = behaviorSuggestion;
    this.behaviorTitle = behaviorTitle;
    this.contentContainer = contentContainer;
    this.dividerLine = dividerLine;
    this.suspiousAppContainer = suspiousAppContainer;
    this.suspiousAppIcon = suspiousAppIcon;
    this.suspiousAppText = suspiousAppText;
    this.timeText = timeText;
  }

  public static AppBehaviorItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * The Object parameter named root is passed as the binding-component argument of
   * inflateInternal, and parent is the group the view is inflated against. The cast holds only
   * while app_behavior_item resolves to an AppBehaviorItemBinding subclass.
   */
  public static AppBehaviorItemBinding inflate(LayoutInflater inflate,
      ViewGroup parent, boolean attachToRoot, Object root) {
    return (AppBehaviorItemBinding) ViewDataBinding.inflateInternal(inflate, R.layout.app_behavior_item, parent, attachToRoot, root);
  }
}
