/*
 * Holds final references to the views of one list row so callers reach them without lookups. The
 * class is abstract and has no inflate method, so an instance comes from a subclass such as
 * BatteryIssueItemBindingImpl, which finds the views and hands them to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BatteryIssueItemBinding2 extends ViewDataBinding {
    public final TextView titleText;

    public final CheckBox checkBox;

    public final TextView descriptionText;

    public final ImageView iconImage;

    public final RelativeLayout rootLayout;

    public final TextView saveTimeText;

    public final RelativeLayout contentsLayout;

    public final View dividerLine;

    /**
     * Arguments are positional: BatteryIssueItemBindingImpl passes slot 5 as titleText and slot 0,
     * the root, as rootLayout, so reordering parameters here needs the same change there.
     */
    public BatteryIssueItemBinding2(Object _bindingComponent, View _root
        , int _localFieldCount
        , TextView titleText
        , CheckBox checkBox
        , TextView descriptionText
        , ImageView iconImage
        , RelativeLayout rootLayout
        , TextView saveTimeText
        , RelativeLayout contentsLayout
        , View dividerLine
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.checkBox = checkBox;
        this.descriptionText = descriptionText;
        this.iconImage = iconImage;
        this.rootLayout = rootLayout;
        this.saveTimeText = saveTimeText;
        this.contentsLayout = contentsLayout;
        this.dividerLine = dividerLine;
    }

}
