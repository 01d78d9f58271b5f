/*
 * Binds PririDexItem rows into recycled item views and tracks selection. A row click calls
 * applySelection, which clears every item's flag, sets the clicked item's flag and redraws the
 * list. getSelectedItem then returns the first item whose flag is set.
 */
package app.melvotia.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of PririDexItem rows. items stays null until setItems is called, and only
 * getCount handles null.
 */
public class PririDexListAdapter extends BaseAdapter {

    /**
     * A raw list whose elements are cast to PririDexItem when read. setItems stores the caller's
     * list reference, so later changes the caller makes to that list show up here.
     */
    public List items;
    public LayoutInflater inflater;

    public PririDexListAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(ArrayList item) {
        items = item;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does nothing when the holder has no checkBox. nPos must be a valid index into items.
     */
    public final void applySelection(SettingsItemHolder holder, int nPos) {
        if (holder.checkBox != null) {
            for (int i = 0; i < this.items.size(); i++) {
                ((PririDexItem)this.items.get(i)).selected = false;
            }
            ((PririDexItem) this.items.get(nPos)).selected = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PririDexItem item = (PririDexItem) items.get(position);
        SettingsItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.test_priridex_list_item, parent, false);
            holder = new SettingsItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view carries its holder as its tag, so the child views are not looked up
            // again.
            holder = (SettingsItemHolder) convertView.getTag();
        }

        holder.title.setText(item.title);
        holder.content.setText(item.subtitle);
        final SettingsItemHolder finalHolder = holder;
        holder.checkBox.setChecked(item.selected.booleanValue());
        // The listener is set again on every bind, so a recycled view always reports its current
        // position.
        convertView.findViewById(R.id.ll_list_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySelection(finalHolder, position);
            }
        });

        return convertView;
    }
    /**
     * Returns the first item whose flag is true, or null when none is set.
     */
    public PririDexItem getSelectedItem() {
        for (PririDexItem i : (List<PririDexItem>) items) {
            if (i.selected) {
                return i;
            }
        }

        return null;
    }
}
