/*
 * Shows one category of app behavior items for a single package in a list and acts on taps. The
 * host supplies type, items, package name and uid through setData before the view is built.
 * onCreateView hands these to an AppBehaviorAdapter, which reports taps back through onItemClick.
 * A tap either opens the app update flow, restores the ringer mode and drops the row, or opens an
 * uninstall confirmation dialog. That dialog's positive button starts removal and sends the
 * outcome to a main-thread handler.
 */
package com.samsung.android.sm.appmanagement.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.AppBehaviorAdapter;
import app.context.AppContextHolder;
import app.databinding.AppBehaviorTypeBinding2;
import app.util5.AppLabelCache;
import app.util5.AppManagerUtils;
import app.util6.SepGlobalCompat;

import com.samsung.android.sm.appmanagement.data.entity.AppBehaviorItem;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.wrapper.FWApiWrapper;
import com.samsung.android.sm_cn.R;

import java.util.List;

public class AppBehaviorTypeFragment extends Fragment implements AppBehaviorAdapter.OnBehaviorClickListener {

    public AppBehaviorTypeBinding2 binding;
    public AppBehaviorAdapter adapter;
    public int type;
    /**
     * Raw list passed unchanged to the adapter in onCreateView.
     */
    public List items;

    public String packageName;
    public int uid;

    /**
     * Goes through the adapter so the visible list updates along with its data.
     */
    private void removeItemAt(int position) {
        adapter.removeItemAt(position);
    }

    @Override
    public void onItemClick(AppBehaviorItem item, int position) {
        // The item's hits value holds a string resource id, and the matching id picks the action;
        // any other value, including -1, does nothing.
        if (item.getHits() == R.string.try_updating_app_in_galaxy_store) {
            // 办法去更新应用
            AppManagerUtils.goToUpdate(packageName);
        } else if (item.getHits() == R.string.tap_here_to_change_it_back_to_ps) {
            if (getActivity() != null) {
                // The item's limit value is passed as the ringer mode to restore.
                FWApiWrapper.setRingerModeInternal(getContext(), item.getLimit());
                // Setting hits to -1 makes a repeated tap on the same item match no branch, so the
                // mode is not set twice.
                item.setHits(-1);
                // The row is removed on the activity's UI thread, where adapter changes belong.
                getActivity().runOnUiThread(() -> {
                    removeItemAt(position);
                });
            }
        } else if (item.getHits() == R.string.rcc_uninstall_the_app) {
            showUninstallDialog();
        }
    }

    public int getType() {
        return type;
    }

    /**
     * A new handler is made for each uninstall request; because it is bound to the main looper,
     * finishing the activity and showing the toast run on the UI thread whichever thread posts the
     * result.
     */
    public final Handler createResultHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Starts as the "uninstalled" text. Only -2 replaces it, and an unknown code
                // (a failed removal) shows no toast.
                String message = String.format(AppContextHolder.getAppContext().getString(R.string.uninstalled_ps),
                        AppLabelCache.getInstance().getAppLabel(packageName, uid));
                // 1: uninstall succeeded, -2: app not found
                switch (msg.what) {
                    case 1:
                        if (getActivity() != null) {
                            // On success the hosting activity closes, and the "uninstalled" toast
                            // is still shown after the break.
                            getActivity().finish();
                        }
                        break;
                    case -2:
                        message = AppContextHolder.getAppContext().getString(R.string.uninstall_no_app_message);
                        break;
                    default:
                        return;
                }
                Toast.makeText(AppContextHolder.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Must run before onCreateView, which reads these fields to build the adapter; nothing here
     * refreshes an adapter that already exists.
     */
    public void setData(int type, List items, String packageName, int uid){
        this.type = type;
        this.items = items;
        this.packageName = packageName;
        this.uid = uid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fields set by setData across configuration changes,
        // since they are never saved to the Bundle.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AppBehaviorTypeBinding2.inflate(inflater, container, false);

        adapter = new AppBehaviorAdapter(getContext(), packageName, uid, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setAdapter(adapter);
        // The adapter then receives the items with a flag that is true only when type is 0.
        binding.recyclerView.setLayoutManager(layoutManager);
        // vendor-only RecyclerView k3(true) on binding.recyclerView dropped (no AOSP counterpart)
        // vendor-only RecyclerView l3(true) on binding.recyclerView dropped (no AOSP counterpart)

        adapter.setItems(items, type == 0);
        return binding.getRoot();
    }

    public final void showUninstallDialog() {
        // 设置卸载对话框的属性：类型、消息文本和按钮文本
        Bundle args = new Bundle();
        // These Bundle keys are read by SimpleDialogFragment to build its body text and its two
        // buttons.
        args.putInt("itemType", 0);
        String stopString = String.format(getResources().getString(R.string.uninstall_single_app_message),
                AppLabelCache.getInstance().getAppLabel(packageName, uid));
        args.putString("bodystr", stopString);
        args.putInt("negativeResId", R.string.cancel);
        args.putInt("positiveResId", R.string.app_uninstall);

        SimpleDialogFragment dialogFragment = new SimpleDialogFragment();
        dialogFragment.setArguments(args);
        // 为模式对话框设置监听器
        dialogFragment.setDialogActionListener(new SimpleDialogFragment.DialogActionListener() {
            @Override
            public void onPositiveClick(int id, PkgUid pkgUid) {
                // The package name fills both name arguments, and the user id is derived from the
                // uid so removal targets that user's install; the result comes back through the
                // handler.
                AppManagerUtils.deletePackageAsUser(getContext(), createResultHandler(), packageName, packageName, SepGlobalCompat.getUserIdOf(uid));
            }

            @Override
            public void onNegativeClick(int id, PkgUid pkgUid) {
            }
        });
        // Without an attached activity the dialog is not shown, so no removal can start.
        if (getActivity() != null) {
            dialogFragment.show(getActivity().getSupportFragmentManager(), null);
        }
    }
}
