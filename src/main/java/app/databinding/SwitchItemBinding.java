/*
 * Holds the views of a switch row: an icon, a title, a toggle switch and a divider inside a
 * rounded container, each stored once by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;

public abstract class SwitchItemBinding extends ViewDataBinding {
	public final TextView title;
	public final ImageView icon;
	public final SwitchCompat toggleSwitch;
	public final View divider;
	public final RoundedCornerRelativeLayout container;

	/**
	 * The parameters put icon before title, unlike the field order, so callers must pass the views
	 * in this order.
	 */
	public SwitchItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, TextView title, SwitchCompat toggleSwitch, View divider, RoundedCornerRelativeLayout container) {
		super(bindingComponent, root, localFieldCount);
		this.icon = icon;
		this.title = title;
		this.toggleSwitch = toggleSwitch;
		this.divider = divider;
		this.container = container;
	}
}
