/*
 * Binds a list of AppNetInfoItem entries to rows that show the app icon, the app name with an
 * optional colored highlight, a network permission label and a usage size, and forwards row clicks
 * to an OnItemClickListener. setItems replaces the whole list and rebinds every row; until it is
 * called the list is null and getItemCount reports 0. onBindViewHolder picks the label and the
 * usage figure from the item's permission flags. A click hands the listener the row's permission
 * TextView, not the clicked layout.
 */
package com.samsung.android.sm.datausage.ui.ManageAppData;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.UserHandle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util5.AppIconLoader;
import com.samsung.android.sm.wrapper.FormatterWrapper;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.datausage.entity.AppNetInfoItem;
import com.samsung.android.sm_cn.R;

import java.util.List;

public class FirewallAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AppNetInfoItem> items;
    private OnItemClickListener listener;

    /**
     * Caches the row's child views once per inflated row so that binding does no view lookups.
     */
    static class FirewallViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentLayout;
        public TextView dataUsageView;
        public View dividerView;
        public ImageView iconView;
        public TextView nameView;
        public TextView permissionView;

        public FirewallViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.icon);
            nameView = (TextView) view.findViewById(R.id.name);
            permissionView = (TextView) view.findViewById(R.id.network_permission);
            dataUsageView = (TextView) view.findViewById(R.id.data_usage);
            dividerView = view.findViewById(R.id.divider);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AppNetInfoItem item, int position, View view);
    }

    /**
     * The inflater is built from the same context used for colors and size formatting.
     */
    public FirewallAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.listener = onItemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        long usageSize;
        int labelResId;
        final FirewallViewHolder firewallViewHolder = (FirewallViewHolder) viewHolder;
        AppNetInfoItem appNetInfoItem = this.items.get(position);
        // The icon is requested by package name and by the user id derived from the item's uid.
        AppIconLoader.getInstance().loadIcon(new PkgUid(appNetInfoItem.pkgName, UserHandle.getUserId(appNetInfoItem.uid)), firewallViewHolder.iconView);
        // mobileDataOnly is tested first, so it wins even when wlanAllowed is also set. With
        // dataTotal 300 and wlanTotal 200 and both allowed, the row shows 500. An item with
        // dataAllowed true but neither mobileDataOnly nor wlanAllowed falls through to the last
        // branch.
        if (appNetInfoItem.mobileDataOnly) {
            usageSize = appNetInfoItem.dataTotal;
            labelResId = R.string.data_only;
        } else if (appNetInfoItem.dataAllowed && appNetInfoItem.wlanAllowed) {
            usageSize = appNetInfoItem.dataTotal + appNetInfoItem.wlanTotal;
            labelResId = R.string.data_and_waln;
        } else if (appNetInfoItem.wlanAllowed) {
            usageSize = appNetInfoItem.wlanTotal;
            labelResId = R.string.wlan_only;
        } else {
            // -1 marks "no figure", and the usage text is then set to an empty string.
            usageSize = -1;
            labelResId = R.string.data_off;
        }
        firewallViewHolder.permissionView.setText(labelResId);
        firewallViewHolder.dataUsageView.setText(usageSize != -1 ? FormatterWrapper.formatFileSize(this.context, usageSize, 8) : "");
        // Both branches set visibility because recycled rows keep whatever state a previous
        // position left behind.
        if (position == getItemCount() - 1) {
            firewallViewHolder.dividerView.setVisibility(View.GONE);
        } else {
            firewallViewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        if (appNetInfoItem.getHighlightLength() > 0) {
            try {
                SpannableString spannableString = new SpannableString(appNetInfoItem.appName);
                // The span covers [start, start + length) of appName, with SPAN_EXCLUSIVE_INCLUSIVE.
                // A range outside the name throws, and the catch falls back to the plain name.
                spannableString.setSpan(new ForegroundColorSpan(this.context.getColor(R.color.score_detail_fix_now_text_color)), appNetInfoItem.getHighlightStart(), appNetInfoItem.getHighlightStart() + appNetInfoItem.getHighlightLength(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                firewallViewHolder.nameView.setText(spannableString);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("FirewallAdapter", "setSpan failed, PkgName:" + appNetInfoItem.appName);
                firewallViewHolder.nameView.setText(appNetInfoItem.appName);
            }
        } else {
            firewallViewHolder.nameView.setText(appNetInfoItem.appName);
        }
        // The lambda captures the bind-time position, so a click after the list has shrunk can
        // carry an index beyond the list; onItemClick checks the range before using it.
        firewallViewHolder.contentLayout.setOnClickListener(view -> FirewallAdapter.this.onItemClick(position, firewallViewHolder, view));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<AppNetInfoItem> list) {
        // The list is kept by reference, so later changes to it show only after another notify
        // call.
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        List<AppNetInfoItem> list = this.items;
        // A non-null item gives its hashCode as the id; a null list or null entry falls back to
        // the position.
        return (list == null || list.get(i) == null) ? (long) i : (long) this.items.get(i).hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent supplies layout params, while attachToRoot is false so that RecyclerView
        // attaches the row itself.
        return new FirewallViewHolder(this.inflater.inflate(R.layout.manage_app_data_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        List<AppNetInfoItem> list = this.items;
        return list == null ? 0 : list.size();
    }

    private void onItemClick(int i, FirewallViewHolder firewallViewHolder, View view) {
        // A position outside 0 to size minus 1 is ignored, and the listener is not called.
        if (i < this.items.size() && i >= 0) {
            this.listener.onItemClick(this.items.get(i), i, firewallViewHolder.permissionView);
        }
    }
}
