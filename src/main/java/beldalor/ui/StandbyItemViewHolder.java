/*
 * Keeps the inflated binding of one standby optimization entry row so the sub-list adapter can set
 * its texts.
 */
package beldalor.ui;

import com.samsung.android.sm.common.view.BaseViewHolder;
import app.databinding.StandbyOptimizationItemBinding;

public class StandbyItemViewHolder extends BaseViewHolder {

    public StandbyOptimizationItemBinding binding;

    public StandbyItemViewHolder(StandbyOptimizationItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
