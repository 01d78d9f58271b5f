/*
 * Wraps an inflated app list row binding, giving its root to the base holder and keeping the
 * binding for AppListAdapter to fill.
 */
package app.adapter;

import app.databinding.AppManagementAppItemBinding;
import com.samsung.android.sm.common.view.BaseViewHolder;

public class AppItemViewHolder extends BaseViewHolder
{
    public AppManagementAppItemBinding binding;

    public AppItemViewHolder(final AppManagementAppItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
