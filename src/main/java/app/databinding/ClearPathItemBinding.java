/*
 * Exposes the six views of the clear_path_item_view layout and inflates that layout through
 * ViewDataBinding.inflateInternal. The one-argument inflate goes through the Object overload, and
 * the three-argument one lets the caller choose the parent and whether to attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class ClearPathItemBinding extends ViewDataBinding {
    public final CheckBox cb;
    public final ImageView detailDividerLine;
    public final RelativeLayout rootLayout;
    public final ImageView trashIcon;
    public final TextView trashPath;
    public final TextView trashSize;

    /**
     * Arguments map to fields by position in this order: check box, divider image, root layout,
     * icon, path text, size text.
     */
    public ClearPathItemBinding(Object obj, View view, int i, CheckBox checkBox, ImageView imageView, RelativeLayout relativeLayout, ImageView imageView2, TextView textView, TextView textView2) {
        super(obj, view, i);
        this.cb = checkBox;
        this.detailDividerLine = imageView;
        this.rootLayout = relativeLayout;
        this.trashIcon = imageView2;
        this.trashPath = textView;
        this.trashSize = textView2;
    }

    public static ClearPathItemBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, (Object) null);
    }

    /**
     * Passes the given parent so the root's layout params come from it, and with z true the root
     * is also added to that parent. No binding component is given.
     */
    public static ClearPathItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return (ClearPathItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.clear_path_item_view, viewGroup, z, null);
    }

    public static ClearPathItemBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // With no parent, the root comes back unattached and its XML layout_* attributes are not
        // turned into layout params: a list row inflates with its parent.
        return (ClearPathItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.clear_path_item_view, null, false, obj);
    }
}
