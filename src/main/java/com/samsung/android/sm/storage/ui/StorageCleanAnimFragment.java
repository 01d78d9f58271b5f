/*
 * Lists the junk items held by JunkDataHolder and, once scheduleRemoveAnim is called, removes them
 * one at a time on the main thread. Message 1001 removes the first item and reschedules itself
 * every 500 ms while items remain. When the list is empty, message 1002 follows 1600 ms later and
 * calls onDone on the hosting activity. For example, with 3 items the removals happen at 500, 1000
 * and 1500 ms and onDone at 3100 ms.
 */
package com.samsung.android.sm.storage.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.StorageCleanAnimFragmentBinding;
import app.category.ActionListener;
import app.category.StorageCleanAdapter;
import app.fenlarel.JunkDataHolder;

import com.samsung.android.util.SemLog;

import java.util.List;

public class StorageCleanAnimFragment extends Fragment {
    /**
     * Taken from the host activity, which must implement ActionListener or the cast in
     * bindListener throws ClassCastException.
     */
    public ActionListener listener;
    public StorageCleanAdapter adapter;
    public Context activity;
    public List items;
    public StorageCleanAnimFragmentBinding binding;

    /**
     * Bound to the main looper so adapter changes run on the UI thread.
     */
    public Handler handler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {

                    SemLog.d("StorageCleanAnimFragment", "handleMessage : " + msg.what);

                    // Messages that arrive after the fragment has left its activity are dropped
                    // instead of touching the adapter.
                    if (!isAdded()) {
                        SemLog.w("StorageCleanAnimFragment", "Activity is not interactive. Skip UI update : " + msg.what);
                        return;
                    }

                    switch (msg.what) {
                        case 1001:
                            adapter.removeFirstItem();
                            SemLog.i("StorageCleanAnimFragment","playRemoveListItemAnim");

                            if (adapter.getItemCount() > 0) {
                                // Each removal schedules the next one, so only one 1001 message is
                                // pending at a time.
                                handler.sendEmptyMessageDelayed(1001, 500);
                            } else {
                                SemLog.d("StorageCleanAnimFragment","List animationEnd");
                                handler.sendEmptyMessageDelayed(1002, 1600);
                            }
                            break;
                        case 1002:
                            notifyAnimationEnd();
                            break;
                    }
                }
            };

    public final void setupList() {
        adapter = new StorageCleanAdapter(activity, items);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(adapter);
    }

    public final List loadItems() {
        JunkDataHolder dataHolder = JunkDataHolder.getInstance();
        return dataHolder.getModels();
    }

    public static StorageCleanAnimFragment newInstance() {
        return new StorageCleanAnimFragment();
    }

    public final void playRemoveListItemAnim() {
        adapter.removeFirstItem();
        SemLog.i("StorageCleanAnimFragment","playRemoveListItemAnim");

        if (adapter.getItemCount() > 0) {
            handler.sendEmptyMessageDelayed(1001, 500);
        } else {
            SemLog.d("StorageCleanAnimFragment","List animationEnd");
            handler.sendEmptyMessageDelayed(1002, 1600);
        }
    }

    public final void bindListener() {
        listener = (ActionListener) getActivity();
    }

    public final void notifyAnimationEnd() {
        if (null != listener) {
            listener.onDone();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        bindListener();
        items = loadItems();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        SemLog.d("StorageCleanAnimFragment", "onCreateView");
        // Clears any views already in the container, without requesting a layout pass, before this
        // fragment's view is added.
        if (container != null) {
            container.removeAllViewsInLayout();
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        binding = StorageCleanAnimFragmentBinding.inflate(LayoutInflater.from(activity),
                container,
                false);
        // setupList uses binding, so it must run after inflation.
        setupList();
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping all pending 1001 and 1002 messages stops removals and onDone after detach.
        handler.removeCallbacksAndMessages(null);
    }

    public void scheduleRemoveAnim() {
        // The first removal happens 500 ms after this call.
        handler.sendEmptyMessageDelayed(1001,500);
    }

}
