package beldalor.ui;

import app.base.BaseViewHolder;
import app.databinding.StandbyOptimizationTypeItemBinding;

public class StandbyGroupViewHolder extends BaseViewHolder {

    public StandbyOptimizationTypeItemBinding binding;

    public StandbyGroupViewHolder(StandbyOptimizationTypeItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
