/*
 * Declares the typed views of the chat screenshot tip layout: a root LinearLayout with a header
 * TextView and a CAnimationView. It also provides static factories that inflate
 * R.layout.chat_screenshot_tip. The fields are final and set once by the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.visualeffect.CAnimationView;
import com.samsung.android.sm_cn.R;

public abstract class ChatScreenshotTipBinding extends ViewDataBinding {
  public final LinearLayout rootLayout;

  public final TextView tipHeader;

  public final CAnimationView tipLottieView;

  public ChatScreenshotTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, TextView tipHeader, CAnimationView tipLottieView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.tipHeader = tipHeader;
    this.tipLottieView = tipLottieView;
  }

  /**
   * Forwards null as the component; the value from getDefaultComponent is not used.
   */
  public static ChatScreenshotTipBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, parent, attachToParent, null);
  }

  /**
   * Returns the binding built for the inflated layout. With attachToParent false, parent only
   * supplies layout parameters and the root is not added to it.
   */
  public static ChatScreenshotTipBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.chat_screenshot_tip, parent, attachToParent, component);
  }
}
