/*
 * Holds the icon and label of a score detail category row and inflates that row into a
 * caller-given parent. The three-argument overload adds a null component and forwards to the
 * four-argument one, which calls inflateInternal and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class CScoreDetailCategoryBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView label;

    public CScoreDetailCategoryBinding(Object bindingComponent, View view, int localFieldCount, ImageView icon, TextView label) {
        super(bindingComponent, view, localFieldCount);
        this.icon = icon;
        this.label = label;
    }

    /**
     * With attachToParent true, the row is added to viewGroup straight away. With false, viewGroup
     * only supplies layout params and the caller adds the row later.
     */
    public static CScoreDetailCategoryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        return (CScoreDetailCategoryBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.c_score_detail_item_category, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * Same as the four-argument form, with a null component.
     */
    public static CScoreDetailCategoryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToParent, (Object) null);
    }
}
