/*
 * Exposes six views of the c_score_detail_item_auto layout as public final fields: three image
 * views, a progress bar, a frame layout and a text view. It inflates that layout through the data
 * binding library. The three-argument inflate passes a null component, and both paths return the
 * binding that inflateInternal builds for the layout id, cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class ScoreDetailAutoBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final SeslProgressBar progressBar;
    public final ImageView statusIconView;
    public final ImageView badgeIconView;
    public final FrameLayout iconContainer;
    public final TextView titleView;

    /**
     * Parameter order must match the subclass's super call; the three ImageView parameters share a
     * type, so a swap compiles but places the images in the wrong fields.
     */
    public ScoreDetailAutoBinding(Object bindingComponent, View root, int localFieldCount,
                                  ImageView iconView, SeslProgressBar progressBar, ImageView statusIconView,
                                  ImageView badgeIconView, FrameLayout iconContainer, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.progressBar = progressBar;
        this.statusIconView = statusIconView;
        this.badgeIconView = badgeIconView;
        this.iconContainer = iconContainer;
        this.titleView = titleView;
    }

    public static ScoreDetailAutoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // the result is not used; inflation gets no binding component
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ScoreDetailAutoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                 Object databindingComponent) {
        // The cast throws ClassCastException if the binding built for this layout id does not
        // extend this class.
        return (ScoreDetailAutoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.c_score_detail_item_auto,
                root, attachToRoot, databindingComponent);
    }
}
