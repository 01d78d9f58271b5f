/*
 * Exposes the c_score_detail_card_item_view layout as a binding with two ViewStubProxy fields and
 * two layout fields, and inflates that layout through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public abstract class ScoreDetailCardItemBinding extends ViewDataBinding {
    /**
     * A ViewStubProxy stands in for a ViewStub. Before inflation only the stub exists, and
     * afterwards the proxy gives access to the inflated view and, if there is one, its binding.
     */
    public final ViewStubProxy bottomStub;
    public final RoundedCornerLinearLayout categoryContainer;
    public final ViewStubProxy itemStub;
    public final LinearLayout itemContainer;

    public ScoreDetailCardItemBinding(Object obj, View view, int i, ViewStubProxy viewStubProxy, RoundedCornerLinearLayout roundedCornerLinearLayout, ViewStubProxy viewStubProxy2, LinearLayout linearLayout) {
        super(obj, view, i);
        this.bottomStub = viewStubProxy;
        this.categoryContainer = roundedCornerLinearLayout;
        this.itemStub = viewStubProxy2;
        this.itemContainer = linearLayout;
    }

    public static ScoreDetailCardItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, z, (Object) null);
    }

    /**
     * Passes the caller's parent, attach flag and binding component unchanged.
     */
    public static ScoreDetailCardItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (ScoreDetailCardItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.c_score_detail_card_item_view, viewGroup, z, obj);
    }
}
