/*
 * Shows a list of apps with each one's network access mode and traffic, and passes row taps to a
 * listener. setItems replaces the backing list and redraws every row. onBindViewHolder fills a row
 * from one AppNetInfoItem: the icon, a label and traffic total worked out from the item's three
 * access flags, the name with an optional search highlight, and a divider on every row but the
 * last. A tap on a row's content view gives the listener the item, its position and the row's
 * permission label view.
 */
package com.samsung.android.sm.datausage.ui.ManageAppData;

import android.os.UserHandle;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.datausage.entity.AppNetInfoItem;
import com.samsung.android.sm.wrapper.FormatterWrapper;
import com.samsung.android.sm_cn.R;

import java.util.List;

import app.util5.AppIconLoader;


public class AppDataAdapter extends RecyclerView.Adapter {
    /**
     * Raw list that is cast to AppNetInfoItem on every read; it stays null until setItems, and
     * getItemCount treats null as empty.
     */
    public List items;
    public Context context;
    public ItemClickListener listener;
    public LayoutInflater inflater;

    public AppDataAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppDataViewHolder(inflater.inflate(R.layout.manage_app_data_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AppDataViewHolder viewHolder = (AppDataViewHolder) holder;
        final AppNetInfoItem item = (AppNetInfoItem)items.get(position);
        AppIconLoader.getInstance().loadIcon(
                new PkgUid(item.pkgName, UserHandle.getUserId(item.uid)),
                viewHolder.iconView);
        // The value -1 means no traffic is shown. mobileDataOnly is checked first. If dataAllowed
        // is set without wlanAllowed and mobileDataOnly is false, the row keeps the data-off label
        // and a blank usage. For example, with both allowed, wlanTotal 300 and dataTotal 200, the
        // row shows the data_and_waln label and the formatted total of 500.
        long trafficTotal = -1;
        int networkPermissionInt = R.string.data_off;
        if(item.mobileDataOnly) {//for mobile data only
            trafficTotal = item.dataTotal;
            networkPermissionInt = R.string.data_only;
        } else {
            if(item.dataAllowed && item.wlanAllowed) {//for data and wlan
                trafficTotal = item.wlanTotal + item.dataTotal;
                networkPermissionInt = R.string.data_and_waln;
            }else if(item.wlanAllowed) {//for wlan only
                trafficTotal = item.wlanTotal;
                networkPermissionInt = R.string.wlan_only;
            }
        }
        viewHolder.networkPermissionView.setText(networkPermissionInt);
        // An empty string, rather than skipping setText, clears usage text left behind in a
        // recycled holder.
        String usageStr = trafficTotal == -1 ? "" : FormatterWrapper.formatFileSize(context,trafficTotal,8);
        viewHolder.dataUsageView.setText(usageStr);
        // Both branches are needed because a holder that once showed the last row can be reused
        // for a middle row.
        if (position == getItemCount() - 1)
            viewHolder.dividerView.setVisibility(View.GONE);
        else
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        // highlight the matched part of the name
        if (item.getHighlightLength() > 0) {
            // The span covers the range from highlight start up to start plus length. If that
            // range falls outside the name, setSpan throws, so the plain name is shown instead.
            try {
                SpannableString ss = new SpannableString(item.appName);
                ss.setSpan(new ForegroundColorSpan(context.getColor(R.color.score_detail_fix_now_text_color)),
                        item.getHighlightStart(), item.getHighlightStart() + item.getHighlightLength(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.nameView.setText(ss);

            }catch (Exception e){
                e.printStackTrace();
                Log.e("FirewallAdapter","setSpan failed, PkgName:"+item.appName);
                viewHolder.nameView.setText(item.appName);
            }
        } else {
            viewHolder.nameView.setText(item.appName);
        }
        // The lambda keeps the position from bind time, and onRowClicked checks it against the
        // list as it is at tap time.
        viewHolder.contentView.setOnClickListener(view -> onRowClicked(position, viewHolder, view));
    }
    private void onRowClicked(int position, AppDataViewHolder holder, View view) {
        // Ignores a tap whose position is no longer inside the current list, for example after
        // setItems has replaced it with a shorter one.
        if(position >= items.size() || position < 0){
            return;
        }
        // The permission label view is passed as the view argument, so the receiver gets that
        // label rather than the tapped row.
        listener.onItemClick((AppNetInfoItem)items.get(position), position, holder.networkPermissionView);
    }
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Falls back to the position when the list or the entry is null; otherwise the id is the
        // item's hashCode.
        if (items == null || items.get(position) == null) return position;
        return ((AppNetInfoItem)items.get(position)).hashCode();
    }

    public interface ItemClickListener {
        void onItemClick(AppNetInfoItem appDataItem, int position, View view);
    }

    public static class AppDataViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView networkPermissionView;
        public TextView dataUsageView;
        public View dividerView;
        public RelativeLayout contentView;

        /**
         * Each child view is looked up once here, so binding does no view searches.
         */
        public AppDataViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.name);
            networkPermissionView = (TextView) itemView.findViewById(R.id.network_permission);
            dataUsageView = (TextView) itemView.findViewById(R.id.data_usage);
            dividerView = itemView.findViewById(R.id.divider);
            contentView = (RelativeLayout)itemView.findViewById(R.id.content);
        }
    }
}
