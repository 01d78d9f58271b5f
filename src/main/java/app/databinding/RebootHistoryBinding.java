/*
 * Gives final, typed access to twelve views of R.layout.reboot_history_fragment and inflates it.
 * The three-argument inflate passes a null component to the four-argument overload, which calls
 * ViewDataBinding.inflateInternal and casts the result to this abstract type. The constructor is
 * the sole writer of the fields, so every view must be resolved by the subclass before
 * construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public abstract class RebootHistoryBinding extends ViewDataBinding {
    public final TextView rebootTitle;

    public final View divider1;

    public final TextView rebootTime;

    public final RoundedCornerLinearLayout rebootCard;

    public final TextView rebootSummary;

    public final RelativeLayout historyLayout;

    public final TextView dateText;

    public final TextView timeText;

    public final TextView countText;

    public final View divider2;

    public final RoundedCornerLinearLayout cardTop;

    public final RoundedCornerLinearLayout cardBottom;

    /**
     * Twelve positional view arguments follow _localFieldCount; swapping two of the same type,
     * such as dateText and timeText, still compiles but binds the wrong view.
     */
    public RebootHistoryBinding(Object _bindingComponent, View _root
        , int _localFieldCount
        , TextView rebootTitle
        , View divider1
        , TextView rebootTime
        , RoundedCornerLinearLayout rebootCard
        , TextView rebootSummary
        , RelativeLayout historyLayout
        , TextView dateText
        , TextView timeText
        , TextView countText
        , View divider2
        , RoundedCornerLinearLayout cardTop
        , RoundedCornerLinearLayout cardBottom
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rebootTitle = rebootTitle;
        this.divider1 = divider1;
        this.rebootTime = rebootTime;
        this.rebootCard = rebootCard;
        this.rebootSummary = rebootSummary;
        this.historyLayout = historyLayout;
        this.dateText = dateText;
        this.timeText = timeText;
        this.countText = countText;
        this.divider2 = divider2;
        this.cardTop = cardTop;
        this.cardBottom = cardBottom;
    }

    public static RebootHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // default component is looked up but not passed on
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // Null is handed on as the component, so inflation proceeds without one.
        return inflate(inflater, root, attachToRoot, null);
    }

    public static RebootHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object bindingComponent) {

        // attachToRoot follows LayoutInflater: true adds the new view to root, false uses root
        // only for layout parameters.
        return (RebootHistoryBinding)ViewDataBinding.inflateInternal(inflater
            , R.layout.reboot_history_fragment
            , root
            , attachToRoot
            , bindingComponent
        );
    }
}
