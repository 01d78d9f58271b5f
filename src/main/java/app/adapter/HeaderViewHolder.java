/*
 * Wraps an inflated behavior header binding, giving its root to the base holder and keeping the
 * binding so AppBehaviorAdapter can set the day title.
 */
package app.adapter;

import app.databinding.AppBehaviorHeaderBinding;
import com.samsung.android.sm.common.view.BaseViewHolder;

public class HeaderViewHolder extends BaseViewHolder
{
    public AppBehaviorHeaderBinding binding;

    public HeaderViewHolder(final AppBehaviorHeaderBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
