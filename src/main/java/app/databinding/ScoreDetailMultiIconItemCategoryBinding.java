/*
 * Holds references to a description text and a multi-icon container from the score detail
 * multi-icon category layout, and inflates that layout into a binding. Both inflate overloads
 * reach ViewDataBinding.inflateInternal with R.layout.c_score_detail_multi_icon_item_category. The
 * concrete subclass supplies desc from slot 1 and iconsContainer from slot 2 of its mapped array.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.CMultiIconView;
import com.samsung.android.sm_cn.R;

public abstract class ScoreDetailMultiIconItemCategoryBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final TextView desc;
    @androidx.annotation.NonNull
    public final CMultiIconView iconsContainer;

    public ScoreDetailMultiIconItemCategoryBinding(Object _bindingComponent, View _root
        , int _localFieldCount, TextView desc, CMultiIconView iconsContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.desc = desc;
        this.iconsContainer = iconsContainer;
    }

    /**
     * With attachToRoot false or root null, the caller must add the returned root view to a parent
     * itself.
     */
    @androidx.annotation.NonNull
    public static ScoreDetailMultiIconItemCategoryBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // A null component means the four-argument overload uses no custom DataBindingComponent.
        return inflate(inflater, root, attachToRoot, null);
    }
    @androidx.annotation.NonNull
    public static ScoreDetailMultiIconItemCategoryBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return (ScoreDetailMultiIconItemCategoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.c_score_detail_multi_icon_item_category, root, attachToRoot, component);
    }
}
