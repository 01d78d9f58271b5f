/*
 * Adapter listing DetailItem rows as a title plus an app icon, with a nested holder that wraps the
 * row binding. Besides full replacement through setItems, removeFirstItem drops the head item with
 * a single-item removal notice. That lets RecyclerView animate just that row out instead of
 * redrawing every row.
 */
package dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ScoreCleanAnimManualItemBinding;

import com.samsung.android.sm.score.data.DetailItem;

import java.util.ArrayList;

import app.util5.AppIconLoader;

public class DetailListAdapter extends RecyclerView.Adapter {
    public ArrayList items;
    public Context context;

    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        public ScoreCleanAnimManualItemBinding binding;

        public DetailViewHolder(ScoreCleanAnimManualItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public DetailListAdapter(Context context) {
        this.items = new ArrayList();
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((DetailViewHolder) viewHolder, i);
    }

    public void bindItem(DetailViewHolder holder, int position) {
        DetailItem item = (DetailItem) items.get(position);
        holder.binding.title.setText(item.title);
        AppIconLoader.getInstance().loadIcon(item.packageUid, holder.binding.icon);
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        return new DetailViewHolder(ScoreCleanAnimManualItemBinding.inflate(LayoutInflater.from(context), container, false));
    }

    public void removeFirstItem() {
        // On an empty list this does nothing. The notice comes after the removal so the item count
        // already matches when RecyclerView checks it.
        if (!this.items.isEmpty()) {
            items.remove(0);
            notifyItemRemoved(0);
        }
    }

    public void setItems(ArrayList newItems) {
        // The entries are copied into the list created in the constructor; this class never
        // replaces that list.
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
