/*
 * Gives final, typed access to seven views of R.layout.user_file_app_clean_item_view and inflates
 * that layout. The three-argument inflate passes a null component to the four-argument one, which
 * calls ViewDataBinding.inflateInternal and casts its result to this abstract type. The
 * constructor is the only writer of these fields, so a subclass must have every view before
 * calling it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerFrameLayout;
import com.samsung.android.sm_cn.R;

public abstract class UserFileCleanItemBinding extends ViewDataBinding {
    public final ImageView iconView;

    public final TextView titleText;

    public final TextView summaryText;

    public final ImageView arrowIcon;

    public final LinearLayout rootLayout;

    public final RoundedCornerFrameLayout iconContainer;

    public final TextView sizeText;

    /**
     * Arguments are positional; iconView and arrowIcon share a type, as do the three text views,
     * so a swapped order still compiles but binds the wrong view.
     */
    public UserFileCleanItemBinding(Object _bindingComponent, View _root
        , int _localFieldCount
        , ImageView iconView
        , TextView titleText
        , TextView summaryText
        , ImageView arrowIcon
        , LinearLayout rootLayout
        , RoundedCornerFrameLayout iconContainer
        , TextView sizeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleText = titleText;
        this.summaryText = summaryText;
        this.arrowIcon = arrowIcon;
        this.rootLayout = rootLayout;
        this.iconContainer = iconContainer;
        this.sizeText = sizeText;
    }

    public static UserFileCleanItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // default component is looked up but not passed on
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static UserFileCleanItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object bindingComponent) {

        // With attachToRoot true the inflated view joins root; with false root only lends layout
        // parameters.
        return (UserFileCleanItemBinding)ViewDataBinding.inflateInternal(inflater
            , R.layout.user_file_app_clean_item_view
            , root
            , attachToRoot
            , bindingComponent
        );
    }
}
