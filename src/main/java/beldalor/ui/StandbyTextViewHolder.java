/*
 * Keeps the inflated binding of one day header row so the history adapter can set its text.
 */
package beldalor.ui;

import com.samsung.android.sm.common.view.BaseViewHolder;
import app.databinding.StandbyHeaderBinding;

public class StandbyTextViewHolder extends BaseViewHolder {

    public StandbyHeaderBinding binding;

    public StandbyTextViewHolder(StandbyHeaderBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
