/*
 * Holds references to the select-all row's views: a root RelativeLayout, a checkbox, a search
 * area, the select-all container and two text views. No inflate helpers are declared here, and
 * SelectAllLayoutBindingImpl's constructor sets the fields once.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SelectAllLayoutBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final RelativeLayout rootLayout;
    @androidx.annotation.NonNull
    public final CheckBox allCheckbox;
    @androidx.annotation.NonNull
    public final View searchLayout;
    @androidx.annotation.NonNull
    public final RelativeLayout selectAllLayout;
    @androidx.annotation.NonNull
    public final TextView selectedText;
    @androidx.annotation.NonNull
    public final TextView tvAll;

    /**
     * rootLayout is the first view argument and receives the inflated root from slot 0.
     * searchLayout is typed as a plain View.
     */
    public SelectAllLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout, CheckBox allCheckbox, View searchLayout
        , RelativeLayout selectAllLayout, TextView selectedText, TextView tvAll) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.allCheckbox = allCheckbox;
        this.searchLayout = searchLayout;
        this.selectAllLayout = selectAllLayout;
        this.selectedText = selectedText;
        this.tvAll = tvAll;
    }

}
