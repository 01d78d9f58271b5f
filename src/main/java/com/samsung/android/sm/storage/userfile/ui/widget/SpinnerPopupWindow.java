/*
 * Wraps a vertical list of selectable entries in a focusable popup window placed over an anchor
 * view. Tapping an entry passes it to the owner's callback and then closes the popup, so each
 * popup handles one choice and a new one is needed for the next. Items and selection set pass
 * through to the list adapter unchanged.
 */
package com.samsung.android.sm.storage.userfile.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.ArraySet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

import java.util.List;

public class SpinnerPopupWindow extends PopupWindow {
    public LayoutInflater inflater;
    public View contentView;
    public SpinnerItemAdapter.OnItemClickListener listener;
    public List items;
    public ArraySet selected;
    public Context context;

    public SpinnerPopupWindow(Context context, List items, ArraySet selected, SpinnerItemAdapter.OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        this.selected = selected;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(R.layout.multi_spinner_popup_window, null);
        setContentView(contentView);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Focusable and outside-touchable so that a tap elsewhere closes the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setupRecyclerView();
    }

    public final void setupRecyclerView() {
        RecyclerView recyclerView = contentView.findViewById(R.id.spinner_menu_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        SpinnerItemAdapter adapter = new SpinnerItemAdapter(this.context, items, selected);
        adapter.setListener(this::onItemChosen);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The callback runs before dismiss, so the owner updates its state while the popup is still
     * showing; without a callback the tap only closes it.
     */
    private void onItemChosen(String uid) {
        if (listener != null) {
            listener.onItemClick(uid);
        }

        dismiss();
    }

    public void showAtAnchor(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);

        // The anchor's top-left corner, in window coordinates, becomes the popup's top-left, so
        // the popup opens over the anchor rather than below it.
        int anchorX = location[0];
        int anchorY = location[1];

        setAnimationStyle(android.R.style.Animation_Dialog);

        showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorX, anchorY);
    }
}
