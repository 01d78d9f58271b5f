/*
 * Wraps an inflated preload app row binding, giving its root to the base holder and keeping the
 * binding for RecoveryAdapter to fill.
 */
package app.adapter;

import app.databinding.AppPreloadAppBinding;
import com.samsung.android.sm.common.view.BaseViewHolder;

public class ActionViewHolder extends BaseViewHolder {
    public AppPreloadAppBinding binding;

    public ActionViewHolder(final AppPreloadAppBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
