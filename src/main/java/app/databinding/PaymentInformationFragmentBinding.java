/*
 * Holds the views and two included-layout bindings of the payment_information_fragment layout and
 * inflates that layout. Each included layout is exposed as its own binding object, so its views
 * are reached through rootInclude and threatInclude rather than directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public abstract class PaymentInformationFragmentBinding extends ViewDataBinding {
    public final RoundedCornerLinearLayout paymentRoot;
    public final SecurityInformationBinding rootInclude;
    public final InformationCategoryItemBinding threatInclude;
    public final View vacantView;

    /**
     * The int is the count of observable local fields, and the Impl passes 2, one per included
     * binding.
     */
    public PaymentInformationFragmentBinding(Object obj, View view, int i, InformationCategoryItemBinding informationCategoryItemBinding, View view2, SecurityInformationBinding securityInformationBinding, RoundedCornerLinearLayout roundedCornerLinearLayout) {
        super(obj, view, i);
        this.threatInclude = informationCategoryItemBinding;
        this.vacantView = view2;
        this.rootInclude = securityInformationBinding;
        this.paymentRoot = roundedCornerLinearLayout;
    }

    /**
     * Delegates with a null binding component, and the caller chooses the parent and whether to
     * attach to it.
     */
    public static PaymentInformationFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, z, (Object) null);
    }

    public static PaymentInformationFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (PaymentInformationFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.payment_information_fragment, viewGroup, z, obj);
    }
}
