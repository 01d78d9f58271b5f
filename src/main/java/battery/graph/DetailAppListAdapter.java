/*
 * Adapter for the detail app list. It extends the shared bindings with an app icon, a usage
 * duration line and a row divider. App rows show the icon and a duration; rows bound through
 * bindSystemViewHolder hide the duration. onCreateViewHolder always creates a DetailViewHolder,
 * which is why the overrides cast without checks.
 */
package battery.graph;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.sm.battery.entity.AppUsageEntity;
import com.samsung.android.sm_cn.R;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.concurrent.TimeUnit;

import app.util5.AppIconLoader;
import app.util5.TimeUtils;

public class DetailAppListAdapter extends AppUsageAdapter {
    public DetailAppListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindAppViewHolder(AppViewHolder holder, AppUsageEntity e) {
        bindDetailItem((DetailViewHolder) holder, e);
    }

    @Override
    public void bindSystemViewHolder(AppViewHolder holder, AppUsageEntity e) {
        bindDetailItemHidden((DetailViewHolder) holder, e);
    }

    @Override
    public void onBindItemExtras(AppViewHolder holder, int position) {
        updateDivider((DetailViewHolder) holder, position);
    }

    public void bindDetailItem(DetailViewHolder holder, AppUsageEntity e) {
        super.bindAppViewHolder(holder, e);
        // Without a package name the icon loader is skipped and the platform default app icon is
        // used.
        if (e.getPkgUid().getPackageName() != null) {
            AppIconLoader.getInstance().loadIcon(e.getPkgUid(), holder.iconView);
        } else {
            holder.iconView.setImageDrawable(Resources.getSystem().getDrawable(android.R.mipmap.sym_def_app_icon, null));
        }
        // Visibility is set on every bind because a recycled holder may come from a row where the
        // duration was hidden.
        holder.durationView.setVisibility(View.VISIBLE);
        bindDuration(holder, e);
    }

    public void bindDetailItemHidden(DetailViewHolder holder, AppUsageEntity e) {
        super.bindSystemViewHolder(holder, e);
        holder.durationView.setVisibility(View.GONE);
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new DetailViewHolder(inflater.inflate(R.layout.battery_usage_detail_app_list_item, parent, false));
    }

    public void updateDivider(DetailViewHolder holder, int position) {
        // Only the last row hides its divider. Visibility is set both ways so that recycled rows
        // get their divider back.
        if (position == entities.size() - 1) {
            holder.itemView.findViewById(R.id.divider_line).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
        }
    }

    public final void setDurationText(TextView textView, long durationMs) {
        SemLog.i("Battery.Graph.DetailAppListAdapter", "time : " + durationMs);
        // For list type 101 the shown time is capped at 120 minutes: 150 minutes (9,000,000 ms)
        // displays as 120. Other types show the full value, truncated to whole minutes.
        long cap = listType == 101 ? Math.min(durationMs, 120 * 60L * 1000L) : durationMs;
        String formattedTime = TimeUtils.formatUsageOnScreen(context, TimeUnit.MILLISECONDS.toMinutes(cap));
        textView.setText(formattedTime);
        textView.setContentDescription(formattedTime);
    }

    public final void bindDuration(DetailViewHolder holder, AppUsageEntity e) {
        // The entity's start time is passed as the duration in milliseconds.
        long time = e.getStartTime();
        setDurationText(holder.durationView, time);
    }
}
