/*
 * Shows one row per size entry, turning each entry's unit field into a StorageCategory and showing
 * that category's label and icon tint. setItems replaces the whole content and refreshes every
 * row.
 */
package app.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.UserFileUsageDetailItemBinding;
import app.category.item.SizeInfo;

import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

public class UsageDetailAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and setItems only clears and refills it, so the field itself never becomes
     * null.
     */
    public List items = new ArrayList();
    public Context context;

    public UsageDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public UsageDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        UserFileUsageDetailItemBinding binding = UserFileUsageDetailItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new UsageDetailViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((UsageDetailViewHolder) holder, position);
    }

    public void bindItem(UsageDetailViewHolder holder, int position) {
        SizeInfo item = (SizeInfo) items.get(position);
        // unit is read as a category code; an unknown value shows as OTHER.
        StorageCategory category = StorageCategory.fromCode(item.unit);
        holder.binding.setIconTint(context.getColor(category.getColorRes()));
        holder.binding.usageItemText.setText(context.getString(category.getLabelRes()));
    }

    public void setItems(List items) {
        // items must not be null, since its size is read first; its entries are copied, so later
        // changes to the passed list don't reach the adapter.
        SemLog.d("UsageDetailAdapter", "set items size = " + items.size());
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public static class UsageDetailViewHolder extends RecyclerView.ViewHolder {

        public UserFileUsageDetailItemBinding binding;

        public UsageDetailViewHolder(UserFileUsageDetailItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // A null entry gets its position as id; otherwise the entry's hashCode is used.
        if (items != null && items.get(position) != null) {
            return ((SizeInfo) items.get(position)).hashCode();
        } else {
            return position;
        }
    }
}
