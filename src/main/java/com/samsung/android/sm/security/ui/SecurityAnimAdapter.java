/*
 * Feeds the security animation list: new entries are pushed to the top as they are reported and
 * removed from the top during uninstall. Each added entry is first reported to the
 * ThreatUninstallListener. Rows whose PkgUid equals one of the three scan-title entries are drawn
 * as tinted check items showing that title; all other rows show an app label and icon. The
 * RecyclerView reference comes from onAttachedToRecyclerView, so addItem works only after
 * attachment.
 */
package com.samsung.android.sm.security.ui;

import platform.UidUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.device.AppIconLoader;
import app.device.AppStateProvider;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

public class SecurityAnimAdapter extends RecyclerView.Adapter<SecurityViewHolder> {
    public ArrayList<PkgUid> items = new ArrayList<>();
    public AppStateProvider labelProvider;
    /**
     * Entries built from string resources; bindItem compares rows with them through equals to tell
     * check rows from app rows.
     */
    public ArrayList<PkgUid> checkedItems;
    public RecyclerView recyclerView;
    public ThreatUninstallListener listener;
    public Context context;

    public SecurityAnimAdapter(Context context) {
        this.context = context;
        labelProvider = new AppStateProvider(context);

        checkedItems = new ArrayList<>();
        checkedItems.add(new PkgUid(context.getString(R.string.pay_safety_wifi_scan_title)));
        checkedItems.add(new PkgUid(context.getString(R.string.pay_safety_usb_scan_title)));
        checkedItems.add(new PkgUid(context.getString(R.string.pay_safety_root_scan_title)));
    }

    /**
     * Only this constructor sets the listener, and addItem calls it without a null check.
     */
    public SecurityAnimAdapter(Context context,
            ThreatUninstallListener listener) {
        this(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SecurityViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public SecurityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.security_list_item, parent, false);
        return new SecurityViewHolder(view);
    }

    /**
     * Inserts at index 0 so the newest entry appears first, then announces the insertion to the
     * list.
     */
    public void addItem(PkgUid pkgUid) {
        SemLog.d("SecurityAnimAdapter", "handleMessage :" + pkgUid.getPackageName());
        listener.onThreatAdded(pkgUid);
        items.add(0, pkgUid);
        notifyItemInserted(0);
        recyclerView.d3(0);
    }

    /**
     * Removes the top entry; on an empty list ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void removeFirstItem() {
        SemLog.d("SecurityAnimAdapter", "uninstall list data set");
        items.remove(0);
        notifyItemRemoved(0);
    }

    // Replaces the items without notifying the adapter
    public void replaceItems(ArrayList<PkgUid> list) {
        items.clear();
        items.addAll(list);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(SecurityViewHolder holder, int position) {
        PkgUid info = items.get(position);
        if (checkedItems.contains(info)) {
            holder.nameText.setText(info.getPackageName());
            holder.icon.setImageResource(R.drawable.payment_safety_list_checnk);
            holder.icon.getDrawable().setTint(context.getColor(R.color.pay_safety_check_list_color));
        } else {
            // A null label falls back to the package name. The icon is loaded for the package
            // under the current user id rather than the entry's own uid.
            String label = labelProvider.getLabel(info);
            AppIconLoader.getInstance().loadIcon(new PkgUid(info.getPackageName(), UidUtils.getCurrentUserId()), holder.icon);
            holder.nameText.setText(label == null ? info.getPackageName() : replaceLineChange(label));
        }
    }

    /**
     * The line separator is used as a regular expression, so where it is \r\n only that exact pair
     * is replaced; each match becomes one space.
     */
    private String replaceLineChange(String label) {
        return label.replaceAll(System.getProperty("line.separator"), " ");
    }
}
