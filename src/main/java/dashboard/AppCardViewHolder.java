/*
 * Binds one detail item into a row with a title, an app icon and a checkbox whose checked state
 * mirrors the item's category. Tapping the row flips the checkbox and writes the new state back
 * into the item, so a later rebind shows it. It then reports the change, with the adapter
 * position, to the listener given to setClickListener.
 */
package dashboard;

import android.text.TextUtils;
import android.view.View;

import app.databinding.ScoreDetailItemManualBinding;

import com.samsung.android.sm.score.data.DetailItem;

import app.util5.AppIconLoader;

public class AppCardViewHolder extends DetailItemViewHolder {
    public ScoreDetailItemManualBinding binding;

    public AppCardViewHolder(ScoreDetailItemManualBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(DetailItem item) {
        // A null or empty title hides the title view. The else branch has to set VISIBLE again
        // because a recycled holder may still be hidden from an earlier item.
        if (TextUtils.isEmpty(item.title)) {
            this.binding.itemTitle.setVisibility(View.GONE);
        } else {
            this.binding.itemTitle.setText(item.title);
            this.binding.itemTitle.setVisibility(View.VISIBLE);
        }

        AppIconLoader.getInstance().loadIcon(item.packageUid, this.binding.itemIcon);
        // category 1 marks a selected item
        this.binding.itemCheckBox.setChecked(item.category == 1);
    }

    @Override
    public void updateDivider(DetailItem prevItem, DetailItem curItem) {
        // The divider shows only when both items have the same score: scores 5 and 5 show it, 5
        // and 7 hide it.
        if (prevItem.score == curItem.score) {
            binding.divider.setVisibility(View.VISIBLE);
        }else{
            binding.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void setClickListener(DetailItem detailItem, ScoreDetailListener listener) {
        this.binding.rootLayout.setOnClickListener((View v)-> this.toggleChecked(detailItem, listener, v));
    }

    private void toggleChecked(DetailItem detailItem, ScoreDetailListener listener, View view) {
        boolean newSelected = !this.binding.itemCheckBox.isChecked();
        this.binding.itemCheckBox.setChecked(newSelected);

        // Writing the category back keeps bind() in step with the toggle when this row is rebound.
        detailItem.category = newSelected ? 1 : 0;
        listener.onItemToggled(detailItem, getAdapterPosition(), newSelected);
    }
}
