/*
 * Shows a list of strings in a RecyclerView, each row with a checkbox that is checked when its
 * string is in the selected list. Both lists are kept by reference, not copied, so whatever the
 * caller changes in them appears on the next bind. Tapping the checkbox reports the row's string
 * to the listener, and tapping the row simulates a checkbox tap, so both paths end in the same
 * report. The adapter never edits the selected list itself; that is left to the listener.
 */
package com.samsung.android.sm.storage.userfile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

import java.util.List;

public class SelectableItemAdapter extends RecyclerView.Adapter {
    public interface SelectionListener {
        void onSelect(String item);
    }

    private final Context context;
    private final List<String> items;
    private final List<String> selectedItems;
    private SelectionListener listener;

    public SelectableItemAdapter(Context context, List<String> items, List<String> selectedItems) {
        this.context = context;
        this.items = items;
        this.selectedItems = selectedItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.doucment_multi_selected_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        String item = items.get(position);
        itemHolder.fileTypeText.setText(item);
        // The checked state is recomputed on every bind, so a recycled row never keeps the check
        // of the item it showed before.
        itemHolder.checkBox.setChecked(selectedItems.contains(item));
        // Listeners are set again on each bind because holders are recycled, and the lambdas must
        // capture this row's string, not an earlier one.
        itemHolder.checkBox.setOnClickListener(v -> notifySelected(item, v));
        itemHolder.container.setOnClickListener(v -> performCheckClick(itemHolder, v));
    }

    /**
     * performClick toggles the checkbox and runs its click listener, so a row tap goes through
     * notifySelected just as a direct checkbox tap does.
     */
    private static void performCheckClick(ItemViewHolder holder, View v) {
        holder.checkBox.performClick();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    private void notifySelected(String item, View v) {
        // With no listener set, taps still toggle the box on screen but are not reported anywhere.
        if (null != listener) {
            listener.onSelect(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView fileTypeText;
        View container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.document_file_type_container);
            checkBox = itemView.findViewById(R.id.check_box);
            fileTypeText = itemView.findViewById(R.id.file_type);
        }
    }
}
