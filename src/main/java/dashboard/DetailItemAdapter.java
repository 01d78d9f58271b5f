/*
 * RecyclerView adapter for a checkable list of DetailItems, where category 1 marks an item as
 * checked. Each row click flips the checkbox, writes the new state back into the item and reports
 * the checked count to the SelectionListener. The list can be saved to and restored from a Bundle.
 */
package dashboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

import app.util5.AppIconLoader;

public class DetailItemAdapter extends RecyclerView.Adapter {

    public ArrayList<DetailItem> items = new ArrayList<>();
    public SelectionListener listener;
    public final Context context;

    public DetailItemAdapter(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new DetailViewHolder(inflater.inflate(R.layout.category_issue_fix_dialog_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DetailViewHolder.
        bindItem((DetailViewHolder) holder, position);
    }

    public ArrayList<DetailItem> getItems() {
        return items;
    }

    /**
     * Builds a new list on each call by scanning every item for category 1. Order follows items,
     * and the result is empty when nothing is checked.
     */
    public ArrayList<DetailItem> getCheckedItems() {
        ArrayList<DetailItem> selectedItems = new ArrayList<>();
        for (DetailItem item : items) {
            if (item.category == 1) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    public void bindItem(final DetailViewHolder holder, int position) {
        final DetailItem item = items.get(position);
        // A null entry leaves the row's views as they were bound before.
        if (item == null) {
            return;
        }

        holder.nameView.setText(item.title);

        // The checkbox is set from the item on every bind, so recycled rows do not keep another
        // item's check state.
        holder.checkBox.setChecked(item.category == 1);
        holder.itemLayout.setOnClickListener(view -> toggleItem(holder, item, view));

        AppIconLoader.getInstance().loadIcon(item.packageUid, holder.iconView);
    }

    private void toggleItem(DetailViewHolder holder, DetailItem item, View view) {
        holder.checkBox.toggle();

        // 1 marks a checked item
        item.category = holder.checkBox.isChecked() ? 1 : 0;

        ArrayList<DetailItem> checked = getCheckedItems();
        // After clearListener the toggle still updates the item, but nothing is reported. Example:
        // with two items checked, the listener gets false and then 2.
        if (listener != null) {
            listener.onEmptyStateChanged(checked.isEmpty());
            listener.onSelectionCountChanged(checked.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key yields null, which setItems ignores, so the current list stays.
            setItems(savedInstanceState.getParcelableArrayList("key_saved_instance_detail_items"));
        }
    }

    public void saveState(Bundle outState) {
        outState.putParcelableArrayList("key_saved_instance_detail_items", items);
    }

    /**
     * Clears the listener so later toggles report nothing.
     */
    public void clearListener() {
        listener = null;
    }

    public void setItems(ArrayList<DetailItem> items) {
        if (items == null) {
            return;
        }

        // When a different list is passed, this empties the old list object, so anyone still
        // holding the list returned by getItems() sees it go empty.
        if (this.items != items) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }
}
