/*
 * Offers the network permission choices for one app as checkable drop-down rows. Binding checks
 * the row whose text equals the label worked out from the item's current flags. A tap maps the
 * row's position to a set of flags, writes them into the shared item, sends all three to
 * ManageAppDataManager for the item's uid, and then calls the optional SelectionListener.
 */
package com.samsung.android.sm.datausage.ui.ManageAppData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SeslDropDownItemTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.datausage.entity.AppNetInfoItem;
import com.samsung.android.sm.datausage.wrapper.ManageAppDataManager;
import com.samsung.android.sm_cn.R;

import java.util.Arrays;
import java.util.List;

public class NetworkPermissionAdapter extends RecyclerView.Adapter {

    public final List options;
    public final AppNetInfoItem item;
    public SelectionListener listener;
    public final Context context;

    public NetworkPermissionAdapter(Context context, AppNetInfoItem item) {
        this.context = context;
        this.item = item;
        // onOptionClicked reads positions 0 to 3 as data off, data and WLAN, mobile data only and
        // WLAN only, so the array must keep that order. Its texts must also equal the four label
        // strings exactly for a check mark to appear.
        this.options = Arrays.asList(context.getResources().getStringArray(R.array.network_permission_desc));
    }
    private void onOptionClicked(int position, View view) {
        int uid = item.uid;
        ManageAppDataManager manager = ManageAppDataManager.getInstance(context.getApplicationContext());
        // A position outside 0 to 3 leaves the flags unchanged, but they are still sent to the
        // manager and the listener is still called.
        switch (position) {
            case 0: {//Data off
                item.dataAllowed = false;
                item.wlanAllowed = false;
                item.mobileDataOnly = false;
                break;
            }
            case 1: {// Data and wlan
                item.dataAllowed = true;
                item.wlanAllowed = true;
                item.mobileDataOnly = false;
                break;
            }
            case 2: {//mobile data only
                item.dataAllowed = true;
                item.wlanAllowed = false;
                item.mobileDataOnly = true;
                break;
            }
            case 3: {//wlan only
                item.dataAllowed = false;
                item.wlanAllowed = true;
                item.mobileDataOnly = false;
                break;
            }
        }
        // All three settings are sent on every tap, not only the ones that changed, using the uid
        // read before the switch.
        manager.setFirewallRuleMobileData(uid, item.dataAllowed);
        manager.setFirewallRuleWifi(uid, item.wlanAllowed);
        manager.setAppMobileDataOnly(uid, item.mobileDataOnly);
        if (listener != null) listener.onSelected();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new NetworkPermissionAdapter.OptionViewHolder(inflater.inflate(R.layout.spinner_dropdown_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder viewHolder = (NetworkPermissionAdapter.OptionViewHolder) holder;
        String option = (String)options.get(position);
        viewHolder.textView.setText(option);
        // Uses the same order as the app list row: mobile-only first, then both, then WLAN, and
        // anything else counts as data off. Data allowed alone therefore checks the data-off row.
        String currentSta = item.mobileDataOnly ? context.getString(R.string.data_only)
                : (item.dataAllowed && item.wlanAllowed ? context.getString(R.string.data_and_waln)
                : (item.wlanAllowed ? context.getString(R.string.wlan_only) : context.getString(R.string.data_off)));
        if (currentSta.equals(option)) {
            viewHolder.textView.setChecked(true);
        } else {
            viewHolder.textView.setChecked(false);
        }
        // The lambda keeps the bind-time position, which is stable here because the options list
        // is final and never changes.
        viewHolder.textView.setOnClickListener(view -> onOptionClicked(position, view));
    }

    @Override
    public int getItemCount() {
        return options == null? 0 : options.size();
    }

    public void setListener(SelectionListener l) {
        listener = l;
    }

    public interface SelectionListener {
        void onSelected();
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public SeslDropDownItemTextView textView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            // The row layout must have a drop-down text view with the platform id text1.
            textView = (SeslDropDownItemTextView) itemView.findViewById(android.R.id.text1);
        }
    }


}
