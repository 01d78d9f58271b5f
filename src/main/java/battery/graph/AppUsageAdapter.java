/*
 * Adapts a list of AppUsageEntity rows for a RecyclerView and splits them by entity type into app
 * rows and system usage rows. setData copies the list and stores the date and list type;
 * openDetailActivity later forwards both when an app row is tapped. Binding goes from
 * onBindViewHolder through bindItem to one of the two bind methods, then to onBindItemExtras,
 * which subclasses implement to add per-row details.
 */
package battery.graph;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.battery.entity.AppUsageEntity;
import com.samsung.android.sm.battery.ui.graph.BatteryUsageDetailActivity;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.battery3.BatteryUsageUtils;

import app.logging4.SaLogger;

import app.util5.AppIconLoader;
import app.util5.PkgUtils;

public abstract class AppUsageAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Holds the copy made in setData. It stays null until then, and getItemCount reports that as
     * zero rows.
     */
    public ArrayList entities;
    public PkgUtils appNameResolver;
    /**
     * The date and list type are not used for display; they are only forwarded as extras to the
     * detail screen.
     */
    public Calendar dateInfo;
    public int listType;

    public AppUsageAdapter(Context context) {
        this.context = context;
        appNameResolver = new PkgUtils(context);
    }

    private void onItemClick(AppUsageEntity entity, View view) {
        openDetailActivity(entity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to AppViewHolder, so subclasses must create only that holder type.
        bindItem((AppViewHolder) holder, position);
    }

    public void bindAppViewHolder(AppViewHolder holder, AppUsageEntity entity) {
        // The title falls back to the package name when no label is resolved. Icon loading depends
        // only on whether the package name is non-null.
        String appName = appNameResolver.getLabel(entity.getPkgUid());
        if (entity.getPkgUid().getPackageName() != null) {
            AppIconLoader.getInstance().loadIcon(entity.getPkgUid(), holder.iconView);
        } else {
            // Without a package name there is nothing to load by package, so the platform's
            // default app icon is shown.
            holder.iconView.setImageDrawable(Resources.getSystem().getDrawable(
                    android.R.mipmap.sym_def_app_icon, null));
        }

        holder.titleView.setText(appName != null ? appName : entity.getPkgUid().getPackageName());
        holder.infoView.setVisibility(View.VISIBLE);
        String usageText = formatPercentage(entity.getUsageAmount());
        holder.infoView.setText(usageText);

        // Tapping an app row opens the detail screen for this entity.
        holder.itemView.setOnClickListener(v -> onItemClick(entity, v));
    }

    public void bindSystemViewHolder(AppViewHolder holder, AppUsageEntity entity) {
        holder.iconView.setImageDrawable(getTypeIcon(entity.getType()));
        holder.titleView.setText(BatteryUsageUtils.getUsageTypeLabel(context, entity.getType()));
        holder.infoView.setVisibility(View.VISIBLE);
        String usageText = formatPercentage(entity.getUsageAmount());
        holder.infoView.setText(usageText);

        // Holders are recycled, so a listener set earlier for an app row must be cleared here.
        // Otherwise a system row would open that app's details.
        holder.itemView.setOnClickListener(null);
    }

    /**
     * Types 1, 3 and 8 have their own icons; any other type gets the platform default app icon.
     */
    public final Drawable getTypeIcon(int type) {
        switch (type) {
            case 1:
                return context.getDrawable(R.drawable.ic_call_logs);
            case 3:
                return context.getDrawable(R.drawable.ic_aod);
            case 8:
                return context.getDrawable(R.drawable.ic_power_share);
            default:
                return Resources.getSystem().getDrawable(
                        android.R.mipmap.sym_def_app_icon, null);
        }
    }

    /**
     * Formats the value with one decimal in the device locale, so 12.345 becomes "12.3" (a comma
     * in some locales). The result is then inserted into the used-percentage string.
     */
    public final String formatPercentage(double percentage) {
        String usageStr;
        usageStr = String.format(Locale.getDefault(), "%.1f", percentage);
        return context.getResources().getString(R.string.used_percentage, usageStr);
    }

    public final void openDetailActivity(AppUsageEntity entity) {
        // The package name is null when the entity has no package identity; it is logged as the
        // event detail either way.
        String pkgName = entity.getPkgUid() != null ?
                entity.getPkgUid().getPackageName() : null;
        SaLogger.insertEventLog(context.getString(R.string.screenID_BatteryUsageGraph),
                context.getString(R.string.eventID_BatteryGraph_ApplicationUsage),
                pkgName);
        // The detail screen receives the list type, the date and the entity itself as extras.
        Intent intent = new Intent(context, BatteryUsageDetailActivity.class);
        intent.putExtra("LIST_TYPE", listType);
        intent.putExtra("DATE_INFO", dateInfo);
        intent.putExtra("USAGE_ENTITY", entity);
        context.startActivity(intent);
    }

    public void bindItem(AppViewHolder holder, int position) {
        // Null entries are skipped entirely, including the onBindItemExtras call.
        AppUsageEntity entity = (AppUsageEntity) entities.get(position);
        if (entity == null) {
            return;
        }

        // Type 0 is an app row and positive types are system usage rows. A negative type binds
        // neither but still reaches onBindItemExtras.
        if (entity.getType() == 0) {
            bindAppViewHolder(holder, entity);
        } else if (entity.getType() > 0) {
            bindSystemViewHolder(holder, entity);
        }
        onBindItemExtras(holder, position);
    }

    public abstract void onBindItemExtras(AppViewHolder holder, int position);

    public void setData(Calendar date, ArrayList list, int listType) {
        this.dateInfo = date;
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setData is called again.
        this.entities = new ArrayList(list);
        this.listType = listType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify slots rather than specific entities.
        return position;
    }
}
