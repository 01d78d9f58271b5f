/*
 * Backs an AdapterView list of battery issue entries. Each row shows an app's icon, its label, an
 * anomaly description, an optional save time, and a checkbox that the user toggles by tapping the
 * row. getView inflates or reuses a row, and bindView fills it from issueList. A tap flips the
 * entry's own selected flag and notifies the IssueSelectionListener. Because selection lives on
 * the AppData objects, getSelectedItems, getSelectedCount and getTotalSaveTime rebuild their
 * answers from issueList on every call.
 */
package app.battery.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import anomaly.AnomalyDescriptions;
import app.util5.AppIconLoader;
import app.util5.AppLabelCache;
import app.util5.TimeUtils;
import app.util6.SepGlobalCompat;

public class BatteryIssueAdapter extends BaseAdapter {
    public Context context;
    public IssueSelectionListener listener;
    public ArrayList<AppData> issueList = new ArrayList<>();
    public LayoutInflater vi;

    /**
     * Caches the child views of one row. getView stores it as the row's tag so that recycled rows
     * skip the findViewById lookups.
     */
    public static class ViewHolder {
        public RelativeLayout layout;
        public CheckBox checkBox;
        public ImageView icon;
        public TextView title;
        public TextView description;
        public TextView saveTime;

        public ViewHolder(View view) {
            layout = view.findViewById(R.id.battery_issue_list_item_layout);
            checkBox = view.findViewById(R.id.battery_issue_checkbox);
            icon = view.findViewById(R.id.battery_issue_image);
            title = view.findViewById(R.id.battery_issue_app_title);
            description = view.findViewById(R.id.battery_issue_description);
            saveTime = view.findViewById(R.id.battery_issue_save_time);
        }
    }

    public BatteryIssueAdapter(Context context, IssueSelectionListener listener) {
        this.context = context;
        // The inflater is fetched once here and reused by getView for every new row.
        vi = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);

        issueList.clear();
        this.listener = listener;
    }

    public final void bindView(int position, View convertView) {
        // Expects convertView to carry a ViewHolder tag, which getView sets when it inflates the
        // row.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final AppData appData = issueList.get(position);
        holder.title.setText(AppLabelCache.getInstance().getAppLabel(appData.getPackageName(), appData.getCategory2()));
        int type = appData.getType();
        Log.i("BatteryIssueAdapter", "getType : " + type);

        // Looks up the description string resource for the entry's anomaly type. getString below
        // needs the non-null id that the fallback provides.
        Integer descriptionRes = AnomalyDescriptions.getDescriptionRes(type);
        if (descriptionRes == null) { // fall back to the type 0 description
            descriptionRes = AnomalyDescriptions.getDescriptionRes(0);
        }
        holder.description.setText(context.getString(descriptionRes));
        Log.i("BatteryIssueAdapter", "getTime : "  + appData.getSize());

        // set save time.
        if (appData.getSize() > 60000L) {
            // The save time shows only above one minute (60000 ms). For example, 150000 ms is
            // shown as 2 minutes after truncation in formatSaveTime, and 60000 ms or less hides
            // the view.
            holder.saveTime.setText(formatSaveTime(appData.getSize()));
            holder.saveTime.setVisibility(View.VISIBLE);
        } else {
            holder.saveTime.setVisibility(View.GONE);
        }

        // set checkbox.
        holder.checkBox.setChecked(appData.isSelected());
        // The click listener is replaced on every bind, so the captured appData and position
        // always match the row's current content after recycling.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SemLog.i("BatteryIssueAdapter", "onClick index:" + position + " checkBox.isChecked()="+ !appData.isSelected());
                // Both this line and the next read isSelected before setSelected changes it, so
                // the checkbox and the stored flag get the same negated value. For example, a
                // selected entry becomes unchecked and deselected.
                holder.checkBox.setChecked(!appData.isSelected());
                issueList.get(position).setSelected(!appData.isSelected());
                // Fires after the flag changes, so the listener sees the new selection through
                // getSelectedCount or getTotalSaveTime.
                listener.onSelectionChanged();
            }
        });

        AppIconLoader.getInstance().loadIcon(new PkgUid(appData .getPackageName(), SepGlobalCompat.getUserIdOf(appData .getCategory2())), holder.icon);

        // The last row hides its divider and every other row shows it. Both branches are needed
        // because a recycled row may carry either state.
        if (position == issueList.size() - 1) {
            convertView.findViewById(R.id.divider_line).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
        }
    }

    public ArrayList getIssueList() {
        return issueList;
    }

    public int getSelectedCount() {
        // Builds the full selected list just to count it, so each call walks all of issueList.
        ArrayList selectItemList = getSelectedItems();
        SemLog.i("BatteryIssueAdapter", "getSelectedItemCount size=" + selectItemList.size());
        return selectItemList.size();
    }

    public ArrayList getSelectedItems() {
        ArrayList selectItemList = new ArrayList();
        for (AppData appData : issueList) {
            if (appData.isSelected()) {
                selectItemList.add(appData);
            }
        }
        return selectItemList;
    }

    public final String formatSaveTime(long timeInMSec) {
        // Truncates to whole minutes, so 119999 ms gives 1.
        long min = TimeUnit.MILLISECONDS.toMinutes(timeInMSec);

        return TimeUtils.formatDuration(context, min);
    }

    @Override
    public int getCount() {
        SemLog.i("BatteryIssueAdapter", "getCount mIssueList.size=" + issueList.size());
        return issueList.size();
    }

    @Override
    public Object getItem(int position) {
        return issueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they stay the same for a position when setListData swaps in
        // different entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SemLog.d("BatteryIssueAdapter", "getView positione=" + position);
        if (convertView == null) {
            // Inflated against the parent for layout params but not attached, since the
            // AdapterView adds the returned row itself.
            convertView = vi.inflate(R.layout.battery_issue_list_item,  parent,false);
            convertView.setTag(new ViewHolder(convertView));
        }
        bindView (position, convertView);
        return convertView;
    }

    public long getTotalSaveTime() {
        // Sums the raw getSize values of the selected entries in milliseconds. This includes
        // entries of a minute or less, whose save time bindView hides.
        ArrayList<AppData> selectItemList = getSelectedItems();
        long totalTime = 0;
        for (AppData appData : selectItemList) {
            totalTime += appData.getSize();
        }
        return totalTime;
    }

    public void setListData(List list) {
        SemLog.i("BatteryIssueAdapter", "setListData list.size=" + list.size());
        // Element references are copied into issueList, so later structural changes to the
        // caller's list do not reach the adapter without another call.
        issueList.clear();
        issueList.addAll(list);
        notifyDataSetChanged();
    }
}
