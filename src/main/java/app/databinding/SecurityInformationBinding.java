/*
 * Holds typed references to a security information card. The card has three buttons in a button
 * container, a title, a detail container with a category item view, an icon, summary and
 * description text, a rounded card container and a RelativeLayout root. The constructor stores
 * each view once, so the references stay fixed for the life of the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.security.ui.InformationCategoryItemView;

public abstract class SecurityInformationBinding extends ViewDataBinding {
	public final Button firstButton;
	public final Button secondButton;
	public final Button thirdButton;
	public final RelativeLayout buttonContainer;
	public final TextView title;
	public final RelativeLayout detailContainer;
	public final InformationCategoryItemView categoryItem;
	public final RoundedCornerLinearLayout cardContainer;
	public final ImageView icon;
	public final TextView summary;
	public final TextView description;
	public final RelativeLayout root;

	/**
	 * The View root goes to the base binding, while root2 becomes the RelativeLayout field named
	 * root. Swapping them would give the field a different view.
	 */
	public SecurityInformationBinding(Object bindingComponent, View root, int localFieldCount, Button firstButton, Button secondButton, Button thirdButton, RelativeLayout buttonContainer, TextView title, RelativeLayout detailContainer, InformationCategoryItemView categoryItem, RoundedCornerLinearLayout cardContainer, ImageView icon, TextView summary, TextView description, RelativeLayout root2) {
		super(bindingComponent, root, localFieldCount);
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.thirdButton = thirdButton;
		this.buttonContainer = buttonContainer;
		this.title = title;
		this.detailContainer = detailContainer;
		this.categoryItem = categoryItem;
		this.cardContainer = cardContainer;
		this.icon = icon;
		this.summary = summary;
		this.description = description;
		this.root = root2;
	}
}
