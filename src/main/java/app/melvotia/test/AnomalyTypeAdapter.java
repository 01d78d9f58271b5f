/*
 * Shows DisplayItem rows as a single-choice list, where an item's enabled flag is its selection.
 * getView binds each row's label and checkbox from the item and sets a click listener that calls
 * selectType. selectType toggles the tapped item, disables every other enabled item, and unchecks
 * the box of the previously tapped holder, which it keeps in selectedHolder. setItems must come
 * before getItem, getView or getSelectedTypes, because items starts null and only getCount treats
 * null as empty.
 */
package app.melvotia.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnomalyTypeAdapter extends BaseAdapter {

    public final LayoutInflater inflater;

    public List items;

    /**
     * The holder of the last tapped row, or null before any tap; since holders are recycled, it
     * may by now show a different item.
     */
    public AnomalyTypeViewHolder selectedHolder = null;


    public AnomalyTypeAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The selection is read from isEnabled on each DisplayItem; after any call to selectType, at
     * most the tapped item is still enabled, but the list first passed to setItems may have
     * several.
     */
    public List getSelectedTypes() {
        ArrayList selected = new ArrayList();
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            DisplayItem item = (DisplayItem) iterator.next();
            if (item.isEnabled()) {
                selected.add(item);
            }
        }

        return selected;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * Toggles the tapped row, then clears every other selected item and the previous holder's box
     * when it is another row, so tapping the selected row turns it off and tapping it again turns
     * it back on. Items are cleared by the list, because a recycled holder may show another item.
     */
    public final void selectType(AnomalyTypeViewHolder listRowHolder) {
        boolean isChecked = this.getSelectedTypes().contains(listRowHolder.type);
        if (listRowHolder.checkBox != null) {
            listRowHolder.checkBox.setChecked(!isChecked);
            listRowHolder.type.setEnabled(!isChecked);
        }

        // Example: if A is selected and B is tapped, B is not in the selected list, so B becomes
        // checked and enabled, this loop disables A, and the previous holder's box is unchecked
        // below.
        for (Object item : this.getSelectedTypes()) {
            if (item != listRowHolder.type) {
                ((DisplayItem) item).setEnabled(false);
            }
        }
        if (this.selectedHolder != null && this.selectedHolder != listRowHolder) {
            selectedHolder.checkBox.setChecked(false);
        }
        // Recorded even when the tap turned the row off, so the next tap elsewhere still unchecks
        // this row's box.
        selectedHolder = listRowHolder;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DisplayItem displayItem = (DisplayItem) items.get(position);
        final AnomalyTypeViewHolder finalHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.test_anomaly_type_list_item, null);
            CheckBox checkbox = (CheckBox) convertView.findViewById(com.samsung.android.sm_cn
                    .R.id.checkbox);
            TextView textview = (TextView) convertView.findViewById(R.id.title);
            finalHolder = new AnomalyTypeViewHolder(checkbox, textview);
            convertView.setTag(finalHolder);
        } else {
            finalHolder = (AnomalyTypeViewHolder) convertView.getTag();
        }

        // The holder is rebound on every call, because a recycled view still holds the previous
        // row's item, check state and listener.
        finalHolder.type = displayItem;
        finalHolder.label.setText(displayItem.getText());
        finalHolder.checkBox.setChecked(displayItem.isEnabled());
        // Replaced on every bind so the listener refers to this holder, now carrying this
        // position's item.
        convertView.findViewById(R.id.list_item).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AnomalyTypeAdapter.this.selectType(finalHolder);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's checkbox and label; type is assigned in getView.
     */
    public static class AnomalyTypeViewHolder {
        public CheckBox checkBox;
        public DisplayItem type;
        public TextView label;

        public AnomalyTypeViewHolder(CheckBox checkbox, TextView textView) {
            this.checkBox = checkbox;
            this.label = textView;
        }
    }
}
