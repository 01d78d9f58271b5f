/*
 * Holds one list row built from a RamListItemBinding and exposes its views as separate public
 * fields; the constructor only stores the binding.
 */
package app.applist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.databinding.RamListItemBinding;

import com.samsung.android.sm.common.view.BaseViewHolder;

public class AppRowHolder extends BaseViewHolder {
    public TextView titleView;
    public View divider;
    public RelativeLayout rowLayout;
    public TextView summaryView;
    public ImageView iconView;
    public CheckBox checkBox;
    public RamListItemBinding binding;
    public AppRowHolder(RamListItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Fills the view fields from the binding; until this runs they are all null, so call it before
     * reading any of them.
     */
    public void bindViews() {
        rowLayout = binding.rootLayout;
        iconView = binding.appIcon;
        titleView = binding.appName;
        summaryView = binding.appDetail;
        divider = binding.dividerLine;
        checkBox = binding.checkBox;
    }
}
