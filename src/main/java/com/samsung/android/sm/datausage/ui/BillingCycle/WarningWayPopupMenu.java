/*
 * Shows the choice list in a focusable popup window that closes on an outside touch. The
 * constructor inflates the layout and sizes the window to its content, then wires a vertical
 * RecyclerView whose adapter reports taps to dispatchSelection. That method forwards the chosen
 * value to the listener given at construction and closes the popup. showAtView places the window
 * next to an anchor view.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

public class WarningWayPopupMenu extends PopupWindow {

    public Context context;
    public String selectedValue;

    public LayoutInflater inflater;

    public View contentView;

    public WarningWayAdapter.OnWayChosenListener listener;

    public WarningWayPopupMenu(Context context, String selectedValue, WarningWayAdapter.OnWayChosenListener listener) {
        super(context);
        this.context = context;
        this.selectedValue = selectedValue;
        this.listener = listener;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.warning_way_popup_menu, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // A transparent background is set along with outside-touchable so outside touches can
        // close the popup without drawing a visible frame.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Runs last because it looks up the RecyclerView inside contentView, which setContentView
        // has just installed.
        setupRecyclerView();
    }

    public final void setupRecyclerView() {

        RecyclerView rv = contentView.findViewById(R.id.warning_way_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);

        WarningWayAdapter adapter = new WarningWayAdapter(context, selectedValue);
        adapter.setSelectListener(wayTag -> dispatchSelection(wayTag));
        rv.setAdapter(adapter);
    }

    private void dispatchSelection(String wayTag) {

        // The listener from the constructor is called directly, so it must be non-null; the popup
        // is dismissed only after the listener returns.
        listener.onWaySelected(wayTag);
        dismiss();
    }


    public void showAtView(View anchorView) {
        int[] loc = new int[2];
        anchorView.getLocationInWindow(loc);

        // Example: an anchor at window position (300, 500) with height 40 puts the popup's
        // top-left at (260, 460), shifted left and up by the anchor's height.
        int relativeOffsetX = -anchorView.getHeight();

        int relativeY = loc[1] - anchorView.getHeight();
        showAtLocation(anchorView, Gravity.NO_GRAVITY, loc[0] + relativeOffsetX, relativeY);
    }
}
