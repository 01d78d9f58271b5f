/*
 * Binds app data-usage rows into a RecyclerView: each AppItem gets a size summary, a progress bar
 * scaled against maxTotal, and a title and icon. A few fixed keys get fixed labels and icons.
 * Other keys are resolved by calling getUidDetail with false, and if that returns null, by calling
 * it again with true through TaskRunner; UpdateViewTask then posts that result to the main looper.
 * The icon view's tag holds the bound key, so a late result is applied only while the holder still
 * shows that key.
 */
package com.samsung.android.sm.datausage.ui.DataUsageDetail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContextHolder;
import com.samsung.android.sm.datausage.wrapper.DataUsageNetworkManager;
import com.samsung.android.sm.datausage.wrapper.NetworkLoader.AppItem;
import com.samsung.android.sm.datausage.wrapper.NetworkLoader.UidDetail;
import com.samsung.android.sm.datausage.wrapper.NetworkLoader.UidDetailProvider;
import com.samsung.android.sm.wrapper.FormatterWrapper;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

import app.util5.DarkModeUtils;
import app.util5.TaskRunner;

import theme.AnimationSettings;

public class DataUsageDetailAdapter extends RecyclerView.Adapter<DataUsageDetailAdapter.ViewHolder> {
    public Context context;
    /**
     * Raw list of AppItem; onBindViewHolder and the click handler cast each element, so anything
     * else fails at bind time.
     */
    public ArrayList items;
    /**
     * Largest total, used as the 100% point for every row's progress bar; 0 leaves all bars empty.
     */
    public double maxTotal;
    public OnItemClickListener listener;
    public UidDetailProvider uidDetailProvider;
    /**
     * Read once from dark mode at construction, so a later theme change needs a new adapter before
     * applyProgressTint follows it.
     */
    public boolean useThemeTint;

    public DataUsageDetailAdapter(Context context, UidDetailProvider uidDetailProvider, ArrayList items) {
        this.context = context;
        this.uidDetailProvider = uidDetailProvider;
        this.items = items;
        this.useThemeTint = DarkModeUtils.isDarkMode(context);
    }

    /**
     * Replaces the list and scale together and redraws every row, so maxTotal must match the new
     * list.
     */
    public void setItems(ArrayList items, double maxTotal) {
        this.items = items;
        this.maxTotal = maxTotal;
        notifyDataSetChanged();
    }

    /**
     * Picks the tether title from which tether regex lists are non-empty. Any two or all three
     * kinds present give the "all" title. Wi-Fi alone gives the Wi-Fi title. USB with Bluetooth
     * gives the USB-Bluetooth title. USB alone gives the USB title, and Bluetooth alone gives the
     * Bluetooth title.
     */
    public final int getTetherTitleResId() {
        DataUsageNetworkManager instance = DataUsageNetworkManager.getInstance(this.context);
        String[] tetherableUsbRegexs = instance.getTetherableUsbRegexs();
        String[] tetherableWifiRegexs = instance.getTetherableWifiRegexs();
        String[] tetherableBluetoothRegexs = instance.getTetherableBluetoothRegexs();
        boolean hasUsb = tetherableUsbRegexs != null && tetherableUsbRegexs.length != 0;
        boolean hasWifi = tetherableWifiRegexs != null && tetherableWifiRegexs.length != 0;
        boolean hasBluetooth = tetherableBluetoothRegexs != null && tetherableBluetoothRegexs.length != 0;
        return (!hasWifi || !hasUsb || !hasBluetooth) ? (!hasWifi || !hasUsb) ? (!hasWifi || !hasBluetooth) ? hasWifi ? R.string.tether_settings_title_wifi : (!hasUsb || !hasBluetooth) ? hasUsb ? R.string.tether_settings_title_usb : R.string.tether_settings_title_bluetooth : R.string.tether_settings_title_usb_bluetooth : R.string.tether_settings_title_all : R.string.tether_settings_title_all : R.string.tether_settings_title_all;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppItem item = (AppItem) items.get(position);
        // The key tag lets updateView reject an async result that arrives after this holder has
        // been rebound to another item.
        holder.iconView.setTag(Integer.valueOf(item.key));
        // The click handler reads the position from this tag at click time, not from the captured
        // value, and checks it against the current list size so a shrunk list does not throw.
        holder.rootView.setTag(Integer.valueOf(position));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int intValue = (Integer) holder.rootView.getTag();
                if (intValue < items.size()) {
                    DataUsageDetailAdapter.this.listener.onItemClick((AppItem) items.get(intValue));
                }
            }
        });
        // Restricted rows with zero usage show the restricted text and no bar; rows with any usage
        // show their size even if restricted.
        if (!item.restricted || item.total > 0) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.summaryView.setText(FormatterWrapper.formatFileSize(context, item.total, 8));
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.summaryView.setText(R.string.data_usage_app_restricted);
        }
        // The container is hidden whenever the summary text ends up empty, so no blank gap is
        // left.
        if (TextUtils.isEmpty(holder.summaryView.getText())) {
            holder.summaryContainer.setVisibility(View.GONE);
        } else {
            holder.summaryContainer.setVisibility(View.VISIBLE);
        }
        double max = this.maxTotal;
        int progress = 0;
        // Progress is a percentage of maxTotal, for example total 250 against max 1000 gives 25; a
        // zero max skips the division and leaves 0.
        if (max != 0.0d) {
            progress = (int) ((item.total * 100) / max);
        }
        holder.progressBar.setProgress(progress);
        applyProgressTint(holder.progressBar);
        // Special uids get fixed labels and icons; regular apps are resolved through the provider
        int key = item.key;
        // Each fixed key returns right after setting its title and icon, so only the resolved-app
        // path below updates the divider line.
        if (key != -100) {
            if (key != 1000) {
                if (key != 1061) {
                    if (key != 5386) {
                        if (key != -5) {
                            if (key != -4) {
                                UidDetail uidDetail = this.uidDetailProvider.getUidDetail(key, false);
                                // Whether the detail comes back directly or after the async load,
                                // updateView applies the label and icon.
                                if (uidDetail != null) {
                                    updateView(uidDetail, item, holder);
                                } else {
                                    TaskRunner.getInstance().execute(() -> this.loadUidDetailAsync(item, holder));
                                }
                                // The last row hides its divider so the list ends without a
                                // trailing line.
                                if (position == this.items.size() - 1) {
                                    holder.dividerLine.setVisibility(View.GONE);
                                    return;
                                } else {
                                    holder.dividerLine.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                            holder.titleView.setText(UserManager.supportsMultipleUsers() ? R.string.data_usage_uninstalled_apps_users : R.string.data_usage_uninstalled_apps);
                            holder.iconView.setImageDrawable(this.context.getDrawable(android.R.mipmap.sym_def_app_icon));
                            return;
                        }
                        holder.titleView.setText(getTetherTitleResId());
                        holder.iconView.setImageDrawable(this.context.getDrawable(android.R.mipmap.sym_def_app_icon));
                        return;
                    }
                    holder.titleView.setText(this.context.getString(R.string.sec_remote_display));
                    holder.iconView.setImageDrawable(this.context.getDrawable(android.R.mipmap.sym_def_app_icon));
                    return;
                }
                holder.titleView.setText(R.string.data_usage_ota);
                holder.iconView.setImageResource(R.drawable.icon_system_update);
                return;
            }
            holder.titleView.setText(this.context.getString(R.string.process_kernel_label));
            holder.iconView.setImageDrawable(this.context.getDrawable(android.R.mipmap.sym_def_app_icon));
        } else {
            holder.titleView.setText(R.string.sec_video_call_title);
            holder.iconView.setImageResource(R.drawable.icon_volte);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.preference_app_usage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * Runs through TaskRunner and fetches the detail with true. It then posts the view update to
     * the main looper, because views may be touched only on that thread.
     */
    private void loadUidDetailAsync(AppItem item, ViewHolder holder) {
        UidDetail uidDetail = this.uidDetailProvider.getUidDetail(item.key, true);
        new Handler(Looper.getMainLooper()).post(new UpdateViewTask(this, uidDetail, item, holder));
    }

    /**
     * Does nothing unless dark mode was on at construction, leaving the bar's layout colors in
     * place.
     */
    public final void applyProgressTint(ProgressBar progressBar) {
        if (!this.useThemeTint) {
            return;
        }
        progressBar.setProgressTintList(ColorStateList.valueOf(this.context.getColor(R.color.c_link_highlight_color_theme)));
        // Track uses the primary color at 40% alpha
        progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(AnimationSettings.getAttrColor(this.context, R.attr.colorPrimary) & 0x66ffffff));
    }

    /**
     * Drops the update if the holder is null, its icon tag is missing, or the tag is not an
     * Integer. The update is also ignored when the tag no longer equals the item's key, because
     * the holder has been recycled. A matching non-null detail sets the label; the icon is the
     * work-profile badge for managed-profile keys, then the detail's icon, then the default app
     * icon. A null detail clears both the title and the icon.
     */
    public final void updateView(UidDetail uidDetail, AppItem appItem, ViewHolder holder) {
        if (holder == null) {
            Log.e("DataUsageDetailAdapter", "updateView: target is null, return");
            return;
        }
        int tag;
        int key;
        try {
            if (holder.iconView.getTag() == null) {
                return;
            }
            tag = (Integer) holder.iconView.getTag();
            key = appItem.key;
        } catch (ClassCastException e) {
            Log.e("DataUsageDetailAdapter", "updateView:" + e.getMessage());
            return;
        }
        if (tag == key) {
            if (uidDetail != null) {
                holder.titleView.setText(uidDetail.label);
                if (UidDetailProvider.isManagedProfile(AppContextHolder.getAppContext(), appItem.key)) {
                    holder.iconView.setImageDrawable(this.context.getDrawable(R.drawable.ic_corp_user_badge));
                    Log.i("DataUsageDetailAdapter", "setIcon witch isManagedProfile");
                    return;
                } else if (uidDetail.icon != null) {
                    holder.iconView.setImageDrawable(uidDetail.icon);
                    return;
                } else {
                    holder.iconView.setImageDrawable(this.context.getDrawable(android.R.mipmap.sym_def_app_icon));
                    return;
                }
            }
            holder.iconView.setImageDrawable(null);
            holder.titleView.setText("");
        }
    }

    /**
     * Caches the row's child views once per inflated layout so binding does not repeat
     * findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View dividerLine;
        public ImageView iconView;
        public ProgressBar progressBar;
        public View rootView;
        public LinearLayout summaryContainer;
        public TextView summaryView;
        public TextView titleView;

        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.summaryContainer = (LinearLayout) view.findViewById(R.id.summary_container);
            this.progressBar = (ProgressBar) view.findViewById(16908301);
            this.summaryView = (TextView) view.findViewById(16908304);
            this.titleView = (TextView) view.findViewById(16908310);
            this.iconView = (ImageView) view.findViewById(16908294);
            this.dividerLine = view.findViewById(R.id.divider_line);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AppItem appItem);
    }
}
