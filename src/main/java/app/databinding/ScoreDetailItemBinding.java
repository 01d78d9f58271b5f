/*
 * Base binding for score_detail_item_manual that holds a checkbox, icon, title, divider and the
 * rounded root container of one row. Both inflate overloads end in
 * ViewDataBinding.inflateInternal(), passing viewGroup and attachToParent through so the caller
 * controls attachment.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public abstract class ScoreDetailItemBinding extends ViewDataBinding {

    public final View divider;

    public final CheckBox itemCheckbox;

    public final RoundedCornerRelativeLayout container;

    public final ImageView itemIcon;

    public final TextView itemTitle;

    /**
     * The divider is typed as a plain View, so any view could be passed in its place without a
     * compile error.
     */
    public ScoreDetailItemBinding(Object bindingComponent, View view, int localFieldCount, View divider, CheckBox itemCheckbox, RoundedCornerRelativeLayout container, ImageView itemIcon, TextView itemTitle) {
        super(bindingComponent, view, localFieldCount);
        this.divider = divider;
        this.itemCheckbox = itemCheckbox;
        this.container = container;
        this.itemIcon = itemIcon;
        this.itemTitle = itemTitle;
    }

    public static ScoreDetailItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        // Same as the four-argument overload with a null binding component.
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    public static ScoreDetailItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // The cast succeeds only when the binding created for this layout is a
        // ScoreDetailItemBinding.
        return (ScoreDetailItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.score_detail_item_manual, viewGroup, attachToParent, bindingComponent);
    }
}
