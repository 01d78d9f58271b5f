/*
 * Holds final references to seven views of an item layout: three RoundedCornerLinearLayout views
 * (the root and two items), three text views and a divider. The constructor takes the views in
 * field declaration order and stores each once. The root is a field here, so the subclass passes
 * bindings[0] in as rootLayout instead of keeping its own reference.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;

public abstract class ObleFenItemBinding extends ViewDataBinding {

    public final TextView appsToExcludeFromCleaning;

    public final View dividerLine;

    /**
     * The layout's root view. The base constructor sets it, so the subclass can use it right after
     * calling super.
     */
    public final RoundedCornerLinearLayout rootLayout;

    public final RoundedCornerLinearLayout jalriLorItem;

    public final TextView jalriLorSummary;

    public final TextView jalriLorTitle;

    public final RoundedCornerLinearLayout selectAppsToExcludeItem;

    public ObleFenItemBinding(Object bindingComponent, View root, int localFieldCount, TextView appsToExcludeFromCleaning, View dividerLine, RoundedCornerLinearLayout rootLayout, RoundedCornerLinearLayout jalriLorItem, TextView jalriLorSummary, TextView jalriLorTitle, RoundedCornerLinearLayout selectAppsToExcludeItem) {
        super(bindingComponent, root, localFieldCount);

        this.appsToExcludeFromCleaning = appsToExcludeFromCleaning;

        this.dividerLine = dividerLine;

        this.rootLayout = rootLayout;

        this.jalriLorItem = jalriLorItem;

        this.jalriLorSummary = jalriLorSummary;

        this.jalriLorTitle = jalriLorTitle;

        this.selectAppsToExcludeItem = selectAppsToExcludeItem;
    }
}
