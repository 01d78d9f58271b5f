/*
 * Wraps an inflated behavior row binding, giving its root to the base holder and keeping the
 * binding so AppBehaviorAdapter can fill the row's views.
 */
package app.adapter;

import android.content.Context;

import app.databinding.AppBehaviorItemBinding;
import com.samsung.android.sm.common.view.BaseViewHolder;

public class ItemViewHolder extends BaseViewHolder
{
    public AppBehaviorItemBinding binding;

    public ItemViewHolder(final AppBehaviorItemBinding binding, final Context context) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
