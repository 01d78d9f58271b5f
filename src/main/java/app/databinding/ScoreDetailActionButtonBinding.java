/*
 * Gives typed access to the button of the c_score_detail_item_action_button layout and inflates
 * that layout through the data binding library. Both inflate overloads return the binding that
 * inflateInternal builds for the layout id, cast to this type, and the subclass constructor
 * supplies the button.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class ScoreDetailActionButtonBinding extends ViewDataBinding {
    public final Button actionButton;

    public ScoreDetailActionButtonBinding(Object bindingComponent, View root, int localFieldCount,
                                          Button actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
    }

    public static ScoreDetailActionButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // the result is not used; inflation gets no binding component
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ScoreDetailActionButtonBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                         boolean attachToRoot, Object databindingComponent) {
        // The cast throws ClassCastException if the binding built for this layout id does not
        // extend this class.
        return (ScoreDetailActionButtonBinding) ViewDataBinding.inflateInternal(inflater, R.layout.c_score_detail_item_action_button,
                root, attachToRoot, databindingComponent);
    }
}
