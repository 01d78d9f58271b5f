/*
 * Holds the binding for one optimization group row so the history adapter can reach its views
 * without lookups.
 */
package beldalor.ui;

import com.samsung.android.sm.common.view.BaseViewHolder;
import app.databinding.StandbyOptimizationTypeItemBinding;

public class StandbyGroupViewHolder extends BaseViewHolder {

    public StandbyOptimizationTypeItemBinding binding;

    public StandbyGroupViewHolder(StandbyOptimizationTypeItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
