/*
 * Shows a popup for one app with its traffic for each network above a list of permission choices.
 * The constructor inflates the layout, sizes the window to its content, makes it focusable and
 * closable by an outside touch, and then builds the views. The choices come from a
 * NetworkPermissionAdapter that works on the same item. After a choice, the caller's listener is
 * called and the popup closes. showBelowView places the window just under an anchor view.
 */
package com.samsung.android.sm.datausage.ui.ManageAppData;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.datausage.entity.AppNetInfoItem;
import com.samsung.android.sm.wrapper.FormatterWrapper;
import com.samsung.android.sm_cn.R;

public class NetworkPermissionPopup extends PopupWindow {

    public View contentView;
    public Context context;
    public LayoutInflater inflater;
    public NetworkPermissionAdapter.SelectionListener listener;
    public AppNetInfoItem item;
    public TextView appDataView;


    public NetworkPermissionPopup(final Context context, AppNetInfoItem appDataItem, NetworkPermissionAdapter.SelectionListener listener) {
        super(context);
        this.context = context;
        this.item = appDataItem;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // It is inflated with no parent, so the size comes from the two WRAP_CONTENT calls below.
        contentView = inflater.inflate(R.layout.manage_app_data_popup_menu, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();
    }

    /**
     * The listener runs before dismiss, so it sees the item with the new flags while the popup is
     * still showing.
     */
    private void notifyAndDismiss() {
        if (listener != null) listener.onSelected();
        dismiss();
    }

    /**
     * Depends on contentView, so the constructor calls it only after inflating and setting that
     * view.
     */
    public final void initViews() {
        appDataView = (TextView) contentView.findViewById(R.id.app_data_tv);
        RecyclerView option_rv = (RecyclerView) contentView.findViewById(R.id.network_permission_rv);
        option_rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        NetworkPermissionAdapter adapter = new NetworkPermissionAdapter(context, item);
        // By the time this callback runs, the adapter has already written the new flags into the
        // item and sent them to the manager.
        adapter.setListener(() -> notifyAndDismiss());
        option_rv.setAdapter(adapter);
        // The usage line is built once from the item as it is when the popup is created.
        updateDataUsageText(item);
    }

    /**
     * When both flags are set, it shows the data title with the data total followed by the WLAN
     * title with the WLAN total. Data alone shows only the data part, and WLAN alone shows only
     * the WLAN part. Mobile-only sets dataAllowed, so it shows the data part. With neither flag
     * the text stays empty and the view is hidden.
     */
    public final void updateDataUsageText(AppNetInfoItem appDataItem) {
            if (appDataItem == null) return;
            String dataUsageText = "";
            if (appDataItem.dataAllowed && appDataItem.wlanAllowed) {
                dataUsageText = String.format(context.getString(R.string.firewall_data_title) +
                                ": %s " + context.getString(R.string.firewall_wlan_title) + ": %s",
                        FormatterWrapper.formatFileSize(context, appDataItem.dataTotal, 8),
                        FormatterWrapper.formatFileSize(context, appDataItem.wlanTotal, 8));
            } else if (appDataItem.dataAllowed) {
                dataUsageText = String.format(context.getString(R.string.firewall_data_title) + ": %s ",
                        FormatterWrapper.formatFileSize(context, appDataItem.dataTotal, 8));
            } else if (appDataItem.wlanAllowed) {
                dataUsageText = String.format(context.getString(R.string.firewall_wlan_title) + ": %s",
                        FormatterWrapper.formatFileSize(context, appDataItem.wlanTotal, 8));
            }
            if (TextUtils.isEmpty(dataUsageText)) {
                appDataView.setVisibility(View.GONE);
            } else {
                appDataView.setVisibility(View.VISIBLE);
                appDataView.setText(dataUsageText);
            }
    }

    public void showBelowView(View anchorView) {
        // The location holds window coordinates. With NO_GRAVITY, showAtLocation uses x and y from
        // the window's top-left corner, so adding the anchor's height puts the popup's top edge at
        // the anchor's bottom edge.
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1] + anchorView.getHeight());
    }

}
