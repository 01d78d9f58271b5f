/*
 * View holder for a RAM list row that keeps the row's binding and marks its check box and app name
 * as important for accessibility, so accessibility services can reach each one.
 */
package app.memory.exclude;

import android.view.View;
import app.databinding.RamListItemBinding;
import com.samsung.android.sm.common.view.BaseViewHolder;

public class AccessibleLayoutHolder extends BaseViewHolder
{

    public RamListItemBinding binding;

    public AccessibleLayoutHolder(RamListItemBinding ramlistitembinding)
    {
        super(ramlistitembinding.getRoot());
        binding = ramlistitembinding;
        // The check box and the name are announced separately.
        binding.checkBox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        binding.appName.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }
}
