/*
 * RecyclerView adapter that shows each package/uid entry as a row with a label and icon looked up
 * through PkgUtils. Items are replaced all at once by setItems or dropped one at a time from the
 * front by removeFirstItem, which notifies a single removal so the list can animate it.
 */
package com.samsung.android.sm.score.ui.fixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ScoreCleanAnimManualItemBinding;

import com.samsung.android.sm.common.data.PkgUid;

import java.util.ArrayList;
import java.util.List;

import app.util5.PkgUtils;

public class ManualFixAdapter extends RecyclerView.Adapter<ManualFixAdapter.ManualFixViewHolder> {
    /**
     * The adapter owns its own list, so changes the caller later makes to the list passed to
     * setItems do not affect it.
     */
    private final List<PkgUid> pkgUids = new ArrayList<>();
    private final Context context;
    private final PkgUtils labelProvider;

    static class ManualFixViewHolder extends RecyclerView.ViewHolder {

        private ScoreCleanAnimManualItemBinding binding;

        private ManualFixViewHolder(ScoreCleanAnimManualItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    ManualFixAdapter(Context context) {
        this.context = context;
        labelProvider = new PkgUtils(context);
    }

    @Override
    public void onBindViewHolder(ManualFixViewHolder holder, int position) {
        PkgUid pkgUid = this.pkgUids.get(position);

        // The label and icon are looked up through PkgUtils on every bind.
        holder.binding.title.setText(labelProvider.getLabel(pkgUid));
        holder.binding.icon.setImageDrawable(labelProvider.getDrawable(pkgUid));
    }

    /**
     * Safe to call on an empty list. Index 0 is both removed and reported, so the adapter and the
     * view stay in step.
     */
    void removeFirstItem() {
        if (!pkgUids.isEmpty()) {
            pkgUids.remove(0);
            notifyItemRemoved(0);
        }
    }

    /**
     * Copies the given entries and redraws every row. A null list throws from addAll after the old
     * items are already cleared.
     */
    void setItems(List<PkgUid> pkgUids) {
        this.pkgUids.clear();
        this.pkgUids.addAll(pkgUids);
        notifyDataSetChanged();
    }

    @Override
    public ManualFixViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new ManualFixViewHolder(
                ScoreCleanAnimManualItemBinding.inflate(
                        LayoutInflater.from(context), parent, false));
    }

    @Override
    public int getItemCount() {
        return this.pkgUids.size();
    }
}
