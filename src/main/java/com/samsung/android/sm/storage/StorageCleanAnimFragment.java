/*
 * Plays the clean animation: it shows the trash items from StorageCleanDataHolder in a list and
 * removes them one at a time on the main thread. startRemoveAnimation posts the first removal;
 * each removal reschedules itself every 500 ms while items remain, and once the list is empty a
 * last message after 1600 ms calls the host activity's onRefresh. The handler, the adapter and the
 * models are the state these steps share, and pending messages are dropped when the fragment
 * detaches.
 */
package com.samsung.android.sm.storage;

import android.annotation.SuppressLint;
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

import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;
import com.samsung.android.util.SemLog;

import java.util.List;

public class StorageCleanAnimFragment extends Fragment {
    private StorageCleanAnimFragmentBinding binding;
    private List<TrashDataModel> models;
    private StorageCleanAdapter adapter;
    private Context context;
    private StorageRefreshListener listener;
    /**
     * Bound to the main looper so adapter changes happen on the UI thread; the isAdded check drops
     * any message that arrives while the fragment is not attached to its activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            SemLog.d("StorageCleanAnimFragment", "handleMessage : " + msg.what);
            if (!isAdded()) {
                SemLog.w("StorageCleanAnimFragment", "Activity is not interactive. Skip UI update : " + msg.what);
                return;
            }
            // 1001: remove the next list item, 1002: list is empty
            switch (msg.what) {
                case 1002:
                    notifyCleanFinished();
                    break;

                case 1001:
                    playRemoveAnimation();
                    break;
            }
        }
    };

    private void setupRecyclerView() {
        adapter = new StorageCleanAdapter(context, models);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Worked example: with three items, startRemoveAnimation posts the first message for 500 ms,
     * removals happen at 500, 1000 and 1500 ms, and onRefresh runs at 3100 ms.
     */
    private void playRemoveAnimation() {
        adapter.removeFirstItem();
        SemLog.i("StorageCleanAnimFragment", "playRemoveListItemAnim");
        if (adapter.getItemCount() > 0) {
            handler.sendEmptyMessageDelayed(1001, 500);
        } else {
            SemLog.d("StorageCleanAnimFragment", "List animationEnd");

            handler.sendEmptyMessageDelayed(1002, 1600);
        }
    }

    private void notifyCleanFinished() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context and listener both come from the host activity, which must implement
        // StorageRefreshListener or the cast in bindRefreshListener throws ClassCastException.
        context = getActivity();
        bindRefreshListener();
        models = loadTrashModels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SemLog.d("StorageCleanAnimFragment", "onCreateView");
        // Clears any views left in the container before inflating; attachToRoot is false because
        // the fragment manager attaches the returned root.
        if (container != null) {
            container.removeAllViewsInLayout();
        }
        binding = StorageCleanAnimFragmentBinding.inflate(LayoutInflater.from(context), container, false);
        setupRecyclerView();
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes every pending 1001 and 1002 message so no removal or onRefresh runs after
        // detach.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the models from the StorageCleanDataHolder singleton rather than from fragment
     * arguments.
     */
    private List<TrashDataModel> loadTrashModels() {
        return StorageCleanDataHolder.getInstance().getModels();
    }

    public static StorageCleanAnimFragment newInstance() {
        return new StorageCleanAnimFragment();
    }

    private void bindRefreshListener() {
        listener = (StorageRefreshListener) getActivity();
    }

    /**
     * Package-private entry point called by the activity's onCleanStarted; the first removal comes
     * 500 ms later.
     */
    void startRemoveAnimation() {
        handler.sendEmptyMessageDelayed(1001, 500);
    }
}
