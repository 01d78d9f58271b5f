/*
 * Holds the icon and name views of the storage_junk_list_item layout and inflates that layout with
 * no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class StorageJunkListItemBinding extends ViewDataBinding {
    public final ImageView junkItemAppIcon;
    public final TextView junkItemAppName;

    public StorageJunkListItemBinding(Object obj, View view, int i, ImageView imageView, TextView textView) {
        super(obj, view, i);
        this.junkItemAppIcon = imageView;
        this.junkItemAppName = textView;
    }

    public static StorageJunkListItemBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, (Object) null);
    }

    /**
     * The root comes back detached, with no container to size it, until the caller adds it to one.
     */
    public static StorageJunkListItemBinding inflate(LayoutInflater layoutInflater, Object obj) {
        return (StorageJunkListItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.storage_junk_list_item, null, false, obj);
    }
}
