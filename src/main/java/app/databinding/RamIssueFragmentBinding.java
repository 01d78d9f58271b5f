/*
 * Holds the six views of the ram_issue_fragment layout, among them a list, a description text and
 * a button, and inflates that layout through ViewDataBinding.inflateInternal. The two inflate
 * overloads differ only in whether a binding component is passed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public abstract class RamIssueFragmentBinding extends ViewDataBinding {
    public final Button deepSleepButton;
    public final RoundedCornerLinearLayout issueListContainer;
    public final TextView issueMainDescription;
    public final LinearLayout rootLayout;
    public final RoundedCornerRecyclerView ramIssueList;
    public final TextView vacantSpace;

    /**
     * View arguments are assigned by position. deepSleepButton comes third and rootLayout fourth,
     * and the Impl passes slot 4 and slot 0 in those places.
     */
    public RamIssueFragmentBinding(Object obj, View view, int i, RoundedCornerLinearLayout roundedCornerLinearLayout, TextView textView, Button button, LinearLayout linearLayout, RoundedCornerRecyclerView roundedCornerRecyclerView, TextView textView2) {
        super(obj, view, i);
        this.issueListContainer = roundedCornerLinearLayout;
        this.issueMainDescription = textView;
        this.deepSleepButton = button;
        this.rootLayout = linearLayout;
        this.ramIssueList = roundedCornerRecyclerView;
        this.vacantSpace = textView2;
    }

    /**
     * Passes a null component, and with z true the inflated root is added to viewGroup.
     */
    public static RamIssueFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, z, (Object) null);
    }

    public static RamIssueFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (RamIssueFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ram_issue_fragment, viewGroup, z, obj);
    }
}
