/*
 * Holds the views of a screenshot grid item and inflates screenshot_item into this binding. The
 * item is a FrameLayout root with a thumbnail, a checkbox over a background image and a full-image
 * button. The three-argument inflate forwards with a null component to the four-argument one,
 * which hands the layout id to the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class ScreenshotItemBinding extends ViewDataBinding {
  public final ImageView fullImageButton;

  public final CheckBox checkbox;

  public final ImageView checkboxBackground;

  public final FrameLayout root;

  public final ImageView thumbnail;

  /**
   * The order is fullImageButton, checkbox, checkboxBackground, root, thumbnail. The concrete
   * binding fills them from slots 4, 3, 2, 0 and 1.
   */
  public ScreenshotItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView fullImageButton, CheckBox checkbox, ImageView checkboxBackground, FrameLayout root,
      ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fullImageButton = fullImageButton;
    this.checkbox = checkbox;
    this.checkboxBackground = checkboxBackground;
    this.root = root;
    this.thumbnail = thumbnail;
  }

  public static ScreenshotItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ScreenshotItemBinding inflate(LayoutInflater inflate,
      ViewGroup parent, boolean attachToRoot, Object root) {
    // The Object named root fills the binding-component argument. Unless attachToRoot is true,
    // parent only supplies layout parameters and the view is not added to it.
    return (ScreenshotItemBinding) ViewDataBinding.inflateInternal(inflate, R.layout.screenshot_item, parent, attachToRoot, root);
  }
}
