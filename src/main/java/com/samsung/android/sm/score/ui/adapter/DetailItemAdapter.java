/*
 * Adapter that holds its own copy of the detail items and shows each one as a row with the item's
 * title and an app icon looked up by its package uid. Rows are taken away one at a time from the
 * top.
 */
package com.samsung.android.sm.score.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ScoreCleanAnimManualItemBinding;
import app.util5.AppIconLoader;
import com.samsung.android.sm.score.data.DetailItem;

import java.util.ArrayList;

public class DetailItemAdapter extends RecyclerView.Adapter<DetailItemAdapter.DetailViewHolder> {
    private ArrayList<DetailItem> items = new ArrayList<>();
    private Context context;

    DetailItemAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ScoreCleanAnimManualItemBinding binding = ScoreCleanAnimManualItemBinding.inflate(
                LayoutInflater.from(context), parent, false);
        return new DetailViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        DetailItem item = items.get(position);
        holder.binding.manualItemText.setText(item.title);
        AppIconLoader.getInstance().showAppIcon(item.pkgUid, holder.binding.manualItemIcon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An empty list is a no-op; otherwise notifyItemRemoved(0), rather than a full refresh, lets
     * the RecyclerView animate the top row out.
     */
    void removeFirstItem() {
        if (items.isEmpty()) {
            return;
        }
        items.remove(0);
        notifyItemRemoved(0);
    }

    void setItems(ArrayList<DetailItem> items) {
        // Copies the given elements, so later removals change only this adapter's list and not the
        // caller's.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Keeps the inflated binding so onBindViewHolder can reach the row's text and icon views
     * directly.
     */
    static class DetailViewHolder extends RecyclerView.ViewHolder {
        private ScoreCleanAnimManualItemBinding binding;

        private DetailViewHolder(ScoreCleanAnimManualItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
