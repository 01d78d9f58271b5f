/*
 * Binds each entry string to a checkable drop-down row whose check mark shows whether the entry is
 * in the shared selection set, and forwards row taps as the entry string to one listener. It never
 * changes the selection itself; the owner reacts to the callback.
 */
package com.samsung.android.sm.storage.userfile.ui.widget;

import android.content.Context;
import android.util.ArraySet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SeslDropDownItemTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

import java.util.List;

public class SpinnerItemAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List items;
    /**
     * Read only at bind time, so check marks show the set as it was when rows were bound.
     */
    public ArraySet selected;
    public OnItemClickListener listener;

    public SpinnerItemAdapter(Context context, List items, ArraySet selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
    }

    private void notifyItemSelected(String item, View v) {
        if (this.listener != null) {
            this.listener.onItemClick(item);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpinnerItemAdapter.ItemViewHolder item = (SpinnerItemAdapter.ItemViewHolder) holder;
        final String currentItem = (String) this.items.get(position);
        item.textView.setText(currentItem);
        item.textView.setChecked(selected.contains(currentItem));
        // The entry is captured on each bind, so a recycled row reports the entry it currently
        // shows.
        item.textView.setOnClickListener((v) -> {
            this.notifyItemSelected(currentItem, v);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpinnerItemAdapter.ItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.warning_way_spinner_dropdown_item, parent, false));
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String category);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public SeslDropDownItemTextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The row layout must hold a drop-down text view under the platform's text1 id.
            this.textView = itemView.findViewById(android.R.id.text1);
        }
    }
}
