package beldalor.ui;

import app.base.BaseViewHolder;
import app.databinding.StandbyOptimizationItemBinding;

public class StandbyItemViewHolder extends BaseViewHolder {

    public StandbyOptimizationItemBinding binding;

    public StandbyItemViewHolder(StandbyOptimizationItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
