/*
 * A popup window for one app that shows its mobile and WLAN usage summary above a list of network
 * permission choices supplied by NetworkPermissionAdapter. The constructor inflates the layout,
 * configures the window, and then wires the views. When a choice is selected, the popup notifies
 * the caller's SelectionListener and dismisses itself. showBelow places the popup under an anchor
 * view.
 */
package com.samsung.android.sm.datausage.ui.ManageAppData;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.wrapper.FormatterWrapper;

import com.samsung.android.sm.common.search.SearchableItem;
import com.samsung.android.sm.datausage.entity.AppNetInfoItem;
import com.samsung.android.sm_cn.R;
import android.view.Gravity;

public class FirewallPopupMenu extends PopupWindow {
    Context context;
    private View contentView;
    private AppNetInfoItem item;
    private NetworkPermissionAdapter.SelectionListener listener;
    private LayoutInflater inflater;
    private TextView summaryView;

    public FirewallPopupMenu(Context context, SearchableItem appNetInfoItem, NetworkPermissionAdapter.SelectionListener onPermissionChangedListener) {
        super(context);
        this.context = context;
        // The cast throws ClassCastException if the searchable item is not an AppNetInfoItem.
        this.item = (AppNetInfoItem) appNetInfoItem;
        this.listener = onPermissionChangedListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = this.inflater.inflate(R.layout.manage_app_data_popup_menu, (ViewGroup) null);
        this.contentView = contentView;
        setContentView(contentView);
        // -2 is WRAP_CONTENT, so the popup takes the measured size of its layout.
        setWidth(-2);
        setHeight(-2);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // Color 0 is fully transparent, so only the inflated layout's own background is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setupViews();
    }

    private void setupViews() {
        this.summaryView = (TextView) this.contentView.findViewById(R.id.app_data_tv);
        RecyclerView recyclerView = this.contentView.findViewById(R.id.network_permission_rv);
        // Orientation 1 is vertical, and the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
        NetworkPermissionAdapter networkPermissionAdapter = new NetworkPermissionAdapter(this.context, this.item);
        // A selection in the permission list is routed through onPermissionChanged, which then
        // closes this popup.
        networkPermissionAdapter.setListener(() -> FirewallPopupMenu.this.onPermissionChanged());
        recyclerView.setAdapter(networkPermissionAdapter);
        updateSummary(this.item);
    }

    /**
     * The caller is notified before dismiss, and a null listener only skips the notification.
     */
    private void onPermissionChanged() {
        NetworkPermissionAdapter.SelectionListener onPermissionChangedListener = this.listener;
        if (onPermissionChangedListener != null) {
            onPermissionChangedListener.onSelected();
        }
        dismiss();
    }

    /**
     * Only allowed networks appear in the summary. With both allowed it reads "<data title>:
     * <size> <WLAN title>: <size>", and with neither allowed the summary view is hidden.
     */
    private void updateSummary(AppNetInfoItem appNetInfoItem) {
        String summary;
        if (appNetInfoItem == null) {
            return;
        }
        if (appNetInfoItem.dataAllowed && appNetInfoItem.wlanAllowed) {
            summary = String.format(this.context.getString(R.string.firewall_data_title) + ": %s " + this.context.getString(R.string.firewall_wlan_title) + ": %s", new Object[]{FormatterWrapper.formatFileSize(this.context, appNetInfoItem.dataTotal, 8), FormatterWrapper.formatFileSize(this.context, appNetInfoItem.wlanTotal, 8)});
        } else if (appNetInfoItem.dataAllowed) {
            summary = String.format(this.context.getString(R.string.firewall_data_title) + ": %s ", new Object[]{FormatterWrapper.formatFileSize(this.context, appNetInfoItem.dataTotal, 8)});
        } else if (appNetInfoItem.wlanAllowed) {
            summary = String.format(this.context.getString(R.string.firewall_wlan_title) + ": %s", new Object[]{FormatterWrapper.formatFileSize(this.context, appNetInfoItem.wlanTotal, 8)});
        } else {
            summary = "";
        }
        if (TextUtils.isEmpty(summary)) {
            this.summaryView.setVisibility(View.GONE);
            return;
        }
        this.summaryView.setVisibility(View.VISIBLE);
        this.summaryView.setText(summary);
    }

    public void showBelow(View view) {
        // The array receives the anchor's x then y in window coordinates.
        int[] iArr = new int[2];
        view.getLocationInWindow(iArr);
        // Gravity.NO_GRAVITY places the popup by window coordinates. Its left edge lines up with the anchor
        // and its top sits at the anchor's bottom.
        showAtLocation(view, Gravity.NO_GRAVITY, iArr[0], iArr[1] + view.getHeight());
    }
}
