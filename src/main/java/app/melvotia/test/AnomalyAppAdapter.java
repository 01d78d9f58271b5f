/*
 * Shows a list of AnomalyAppData rows, each with a checkbox, an icon and a title, and tracks which
 * rows are selected through each item's own selected flag. getView inflates a row or reuses a
 * recycled one through its view holder, binds the item to it, and sets a click listener that calls
 * applySelection to flip that item's selection. getSelectedItems rebuilds the selection by
 * scanning every item. setItems must be called before getItem, getView or getSelectedItems,
 * because items starts null and only getCount treats null as empty.
 */
package app.melvotia.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util5.AppIconLoader;

import app.util6.SepGlobalCompat;

public class AnomalyAppAdapter extends BaseAdapter {

    public final LayoutInflater inflater;

    /**
     * Stays null until setItems runs; every element is cast to AnomalyAppData, so the list must
     * hold only that type.
     */
    public List items;

    public AnomalyAppAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A new list is built on each call by testing isSelected on every item, so the cost grows with
     * the item count.
     */
    public List getSelectedItems() {
        ArrayList selectedAppDataList = new ArrayList();
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            AppData appData = (AnomalyAppData) iterator.next();
            if (appData.isSelected()) {
                selectedAppDataList.add(appData);
            }
        }

        return selectedAppDataList;

    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public final void applySelection(AnomalyAppViewHolder listRowHolder) {
        // Membership in the freshly built selected list is the same as the item's own selected
        // flag, so a selected item ends up unchecked and deselected, and an unselected one ends up
        // checked and selected.
        boolean isChecked = this.getSelectedItems().contains(listRowHolder.appData);
        // When the row layout has no checkbox, neither the box nor the item changes.
        if (listRowHolder.checkBox != null) {
            listRowHolder.checkBox.setChecked(!isChecked);
            listRowHolder.appData.setSelected(!isChecked);
        }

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
        final AnomalyAppData anomalyAppData = (AnomalyAppData) items.get(position);
        final AnomalyAppViewHolder finalHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.test_anomaly_list_item, null);
            CheckBox checkbox = (CheckBox) convertView.findViewById(com.samsung.android.sm_cn
                    .R.id.checkbox);
            ImageView imageview = (ImageView) convertView.findViewById(R.id.icon);
            TextView textview = (TextView) convertView.findViewById(R.id.title);
            finalHolder = new AnomalyAppViewHolder(checkbox, imageview, textview);
            convertView.setTag(finalHolder);
        } else {
            finalHolder = (AnomalyAppViewHolder) convertView.getTag();
        }

        // Pairs the package name with the user id that SepGlobalCompat.getUserIdOf derives from
        // getCategory2, so the icon loader looks up the app for that user.
        PkgUid pkgUid = new PkgUid(anomalyAppData.getPackageName(), SepGlobalCompat.getUserIdOf(anomalyAppData.getCategory2()));
        // Rebound on every call, because a recycled view's holder still points at the previous
        // row's item.
        finalHolder.appData = anomalyAppData;
        finalHolder.title.setText(anomalyAppData.getDisplayName());
        if (finalHolder.checkBox != null) {
            finalHolder.checkBox.setChecked(anomalyAppData.isSelected());
        }
        AppIconLoader.getInstance().loadIcon(pkgUid, finalHolder.icon);
        // A fresh listener is set on each bind, and it closes over this holder, whose appData was
        // just updated for this position.
        convertView.findViewById(R.id.list_item).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AnomalyAppAdapter.this.applySelection(finalHolder);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so a recycled row skips findViewById; appData is set in getView, not
     * in the constructor.
     */
    public static class AnomalyAppViewHolder {
        public CheckBox checkBox;
        public ImageView icon;
        public AnomalyAppData appData;
        public TextView title;

        public AnomalyAppViewHolder(CheckBox checkBox, ImageView icon, TextView title) {
            this.checkBox = checkBox;
            this.icon = icon;
            this.title = title;
        }
    }
}
