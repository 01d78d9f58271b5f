package adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.iafd.data.AppErrorData;

import app.behavior.AppBehaviorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the errors recorded for one package: one row per entry with its kind and when it was
 * detected.
 */
public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.ItemHolder> {
    private final Context context;
    private final List<AppErrorData> items = new ArrayList<>();

    public PackageListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        AppErrorData data = items.get(position);
        // Error types share the behavior codes: 1 crashed, 2 not responding
        String label = AppBehaviorUtils.getTypeLabel(context, data.getIssueType());
        holder.title.setText(label.isEmpty() ? String.valueOf(data.getIssueType()) : label);
        holder.summary.setText(DateUtils.formatDateTime(context, data.getDetectTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView summary;

        ItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
            summary = itemView.findViewById(android.R.id.text2);
        }
    }
}
