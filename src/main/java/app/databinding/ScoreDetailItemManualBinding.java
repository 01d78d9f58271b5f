/*
 * Binding for the manual score detail item layout, with final fields for a divider, a check box,
 * the rounded-corner root, an icon and a title, all set once by the constructor. The static
 * inflate methods inflate c_score_detail_item_manual. The three-argument one forwards with a null
 * binding component, and the four-argument one casts the library's result to this type.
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

public abstract class ScoreDetailItemManualBinding extends ViewDataBinding {

    public final View divider;

    public final CheckBox itemCheckBox;

    /**
     * The layout's root view, kept in this class so the subclass holds no separate root field.
     */
    public final RoundedCornerRelativeLayout rootLayout;

    public final ImageView itemIcon;

    public final TextView itemTitle;

    public ScoreDetailItemManualBinding(Object bindingComponent, View root, int localFieldCount, View divider, CheckBox itemCheckBox, RoundedCornerRelativeLayout rootLayout, ImageView itemIcon, TextView itemTitle) {
        super(bindingComponent, root, localFieldCount);

        this.divider = divider;

        this.itemCheckBox = itemCheckBox;

        this.rootLayout = rootLayout;

        this.itemIcon = itemIcon;

        this.itemTitle = itemTitle;
    }

    public static ScoreDetailItemManualBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ScoreDetailItemManualBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast requires c_score_detail_item_manual to yield a ScoreDetailItemManualBinding.
        return (ScoreDetailItemManualBinding) ViewDataBinding.inflateInternal(inflater, R.layout.c_score_detail_item_manual, root, attachToRoot, bindingComponent);
    }
}
