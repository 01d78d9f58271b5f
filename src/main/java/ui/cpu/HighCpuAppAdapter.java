/*
 * Feeds a list view with apps, each row showing an icon, a label and a description line. The
 * constructor resolves every app's icon and label once through the package manager and caches them
 * in two maps keyed by package name. getView then reads those maps for the row at a position
 * rather than querying the package manager while scrolling. The description is the app's display
 * name when mode is 1, and a formatted CPU amount string otherwise.
 */
package ui.cpu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.util5.NumberFormatUtils;

public class HighCpuAppAdapter extends BaseAdapter {
    public Context context = null;
    public ArrayList items = null;
    public LayoutInflater inflater = null;
    public int mode = 0;
    /**
     * Label and icon caches keyed by package name, filled only in the constructor; two items with
     * the same package share one entry.
     */
    public HashMap labels = new HashMap();
    public HashMap icons = new HashMap();

    public static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView description;
    }


    public HighCpuAppAdapter(Context context, List list) {
        this.context = context;
        // Copies the list, so later changes to the caller's list do not change the rows. The loop
        // below still walks the original list, whose elements must be AppData.
        this.items = new ArrayList(list);
        this.inflater = LayoutInflater.from(this.context);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            AppData appData = (AppData) it.next();
            try {
                PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(appData.getPackageName(), 0);
                this.icons.put(appData.getPackageName(), packageInfo.applicationInfo.loadIcon(this.context.getPackageManager()));
                this.labels.put(appData.getPackageName(), packageInfo.applicationInfo.loadLabel(this.context.getPackageManager()).toString());
            } catch (PackageManager.NameNotFoundException e) {
                SemLog.d("HighCPUConsumingAdapter", "NameNotFoundException : " + appData.getPackageName());
                // When the package cannot be found, the row falls back to the platform default app
                // icon and shows the raw package name as its label.
                this.icons.put(appData.getPackageName(), this.context.getDrawable(android.R.drawable.sym_def_app_icon));
                this.labels.put(appData.getPackageName(), appData.getPackageName());
            }
            SemLog.d("HighCPUConsumingAdapter", "packageName : " + appData.getPackageName());
        }
    }

    @Override
    public AppData getItem(int position) {
        return (AppData) this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates a new row only when no recycled view is offered, and tags it with a holder
            // so reused rows skip the findViewById lookups.
            convertView = this.inflater.inflate(R.layout.high_cpu_used_app_kill_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.cpu_excessive_app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.cpu_excessive_app_name);
            holder.description = (TextView) convertView.findViewById(R.id.cpu_excessive_app_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageDrawable((Drawable) this.icons.get(((AppData) this.items.get(position)).getPackageName()));
        holder.name.setText((CharSequence) this.labels.get(((AppData) this.items.get(position)).getPackageName()));
        // mode stays 0 unless set from outside, so rows show the CPU amount by default; mode 1
        // shows the display name instead.
        if (this.mode == 1) {
            holder.description.setText(((AppData) this.items.get(position)).getDisplayName());
        } else {
            // The score is formatted by NumberFormatUtils.formatDecimal and inserted into the
            // string resource's placeholder.
            holder.description.setText(this.context.getResources().getString(R.string.notification_cpu_consuming_amount, NumberFormatUtils.formatDecimal(((AppData) this.items.get(position)).getScore2())));
        }
        return convertView;
    }
}
