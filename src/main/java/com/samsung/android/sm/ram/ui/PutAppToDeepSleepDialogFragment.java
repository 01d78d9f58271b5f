/*
 * Dialog that lists BgAppData items for deep sleep, positioned against an anchor through
 * AnchorDialogFragment's updateDialogPosition. setAppList copies the given list and sorts it by
 * duration, longest first, and the list survives recreation through saved state. Each
 * onCreateDialog counts every item as selected. onItemChanged then adds or removes items, enables
 * the positive button only while at least one remains, and forwards the change to
 * selectionListener. The positive button calls putAppsToDeepSleep on the host activity, and a
 * decor layout listener repositions the dialog while it shows.
 */
package com.samsung.android.sm.ram.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.common.dialog.AnchorDialogFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PutAppToDeepSleepDialogFragment extends AnchorDialogFragment implements AllowListAdapter.ItemChangeListener
{
    public AllowListAdapter adapter;
    public AlertDialog dialog;
    public List appList;
    /**
     * Items currently counted as selected; refilled from appList each time the dialog is built.
     */
    public List selectedApps = new ArrayList();

    public AllowListAdapter.ItemChangeListener selectionListener;




    public void setAppList(List appList) {
        // A null argument keeps whatever list was set before.
        if (appList == null) return;
        // Copied, so that sorting does not reorder the caller's list.
        this.appList = new ArrayList(appList);
        if (this.appList.size() > 1) {
            Collections.sort(this.appList, new Comparator() {
                public int compareDuration(BgAppData lhs, BgAppData rhs)
                {
                    // Sorts in descending order: durations 300 and 120 give -1, so 300 comes
                    // first. Equal durations give 0, and the stable Collections.sort keeps their
                    // order.
                    return (lhs.getDuration() > rhs.getDuration()) ? -1 : ((lhs.getDuration() < rhs.getDuration()) ? 1 : 0);
                }

                @Override
                public int compare(Object obj1, Object obj2)
                {
                    return this.compareDuration((BgAppData)obj1, (BgAppData)obj2);
                }
            });
        }
    }

    public void setSelectionListener(AllowListAdapter.ItemChangeListener listener){
        this.selectionListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // After recreation, the saved list replaces any list given through setAppList.
            this.appList = savedInstanceState.getParcelableArrayList("key_put_app_to_deep_sleep_list");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(context.getResources().getString(R.string.dashboard_put_apps_to_deep_sleep_dialog_title));
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.issue_fix_dialog, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        Log.i("DC.PutAppToDeepSleepDialogFragment", "onCreateDialog size" + this.appList.size());
        adapter = new AllowListAdapter(getContext(), true);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setItems(this.appList);
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.sb_bottom_button_deep_sleep, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Dismisses the dialog, then casts the host to ResidentAppListActivity, so the
                // dialog needs that activity as its host.
                dialog.dismiss();
                ((ResidentAppListActivity)getActivity()).putAppsToDeepSleep();
            }
        });

        dialog = builder.create();
        // Placed against the anchor at once; onDecorLayoutChanged repeats this when the window
        // layout changes.
        updateDialogPosition(dialog, anchor);

        // Every listed app starts in selectedApps, so the positive button stays enabled until
        // onItemChanged removes the last one.
        selectedApps.clear();
        selectedApps.addAll(this.appList);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The cast holds because setAppList and the restore path both store an ArrayList.
        outState.putParcelableArrayList("key_put_app_to_deep_sleep_list", (ArrayList<? extends Parcelable>)this.appList);
    }

    public View.OnLayoutChangeListener layoutChangeListener;

    @Override
    public void addLayoutChangeListener() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Built once and reused, so removeLayoutChangeListener detaches the same instance that was
        // added.
        if (layoutChangeListener == null) {
            layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                    -> PutAppToDeepSleepDialogFragment.this.onDecorLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }
        activity.getWindow().getDecorView().addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public void removeLayoutChangeListener() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().removeOnLayoutChangeListener(layoutChangeListener);
        // Cleared so that the next add builds a fresh listener.
        layoutChangeListener = null;
    }

    private void onDecorLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                      int oldRight, int oldBottom) {
        SemLog.d("DC.PutAppToDeepSleepDialogFragment", "onLayoutChange");
        // Repositions only while the dialog is showing; layout changes at other times are ignored.
        if (dialog != null && dialog.isShowing()) {
            updateDialogPosition(dialog, anchor);
        }
    }

    @Override
    public void onItemChanged(BgAppData data) {
        // isSelected already holds the item's new state, so it decides whether the item is added
        // or removed.
        if(data.isSelected()){
            selectedApps.add(data);
        }else {
            selectedApps.remove(data);
        }
        // Reached only through the adapter built in onCreateDialog, so dialog is set here; the
        // button is enabled while the count is above 0.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(selectedApps.size() > 0);

        if(this.selectionListener!=null){
            this.selectionListener.onItemChanged(data);
        }

    }
}
