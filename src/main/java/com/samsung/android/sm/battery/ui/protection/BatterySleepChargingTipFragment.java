/*
 * Shows a tip card while sleep charging is active and lets the user end it early. On view creation
 * it inflates the card, then observes the activity-scoped BatterySleepChargingViewModel. Each
 * Boolean it emits either refreshes the description with the finish time and shows this fragment,
 * or removes the fragment from the activity's fragment manager. Tapping the charge-now button
 * broadcasts a dismissal action to the system user and writes 0 through
 * BatteryProtectUtils.setSleepCharging. Inflation, text building and the broadcast all use the
 * context captured in onAttach.
 */
package com.samsung.android.sm.battery.ui.protection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.battery.BatteryProtectUtils;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.battery.ui2.BatterySleepChargingViewModel;

import app.util5.LogUtils;

// 用于显示睡眠充电提示
public class BatterySleepChargingTipFragment extends Fragment {
    public Context context; //上下文
    public View rootView; //根视图
    public TextView description; //顶部描述
    public TextView chargeNowButton; //立即充电

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflation, string lookup and the broadcast in chargeNow; it stays null before
        // attach.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are created before observing, because the observer writes into description.
        initViews(container);
        observeVisibility();
        return rootView;
    }

    public final void observeVisibility() {
        // Scoped to the activity, so any other component of that activity that asks for this class
        // gets the same instance.
        BatterySleepChargingViewModel batterySleepChargingViewModel = new ViewModelProvider(requireActivity()).get(BatterySleepChargingViewModel.class); //初始化视图模型
        // Tied to the view lifecycle, so updates stop when the view is destroyed and a recreated
        // view registers a fresh observer.
        batterySleepChargingViewModel.getLiveData().observe(getViewLifecycleOwner(), v -> updateVisibility((Boolean) v));
    }

    public final void initViews(ViewGroup container) {
        // attachToRoot is false because the view is returned from onCreateView and added by the
        // fragment manager.
        rootView = LayoutInflater.from(context).inflate(R.layout.battery_sleep_charging_tip_view, container, false);
        description = rootView.findViewById(R.id.sleep_charging_description);
        chargeNowButton = rootView.findViewById(R.id.sleep_charging_now_btn);
        chargeNowButton.setOnClickListener(this::onChargeNowClick);
    }

    private void onChargeNowClick(View v) {
        chargeNow();
    }

    public final void updateVisibility(boolean visible) {
        SemLog.d("DC.BatterySleepChargingTipFragment", "isVisible : " + visible);
        // A new transaction is made on the activity's manager for each update; after remove, the
        // view lifecycle ends and this observer stops receiving values.
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        if (visible) {
            // Rebuilt on each visible update so the text shows the current finish time.
            description.setText(buildDescription());
            fragmentTransaction.show(this);
        } else
            fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    public final String buildDescription() {
        // The finish time string is passed into the format resource as its argument.
        String sleepChargingFinishTime = BatteryProtectUtils.getSleepChargingFinishTime(context);
        return context.getString(R.string.battery_sleep_charging_description, sleepChargingFinishTime);
    }

    // 立即充电
    public final void chargeNow() {
        String tag = "DC.BatterySleepChargingTipFragment"; //标签
        // 发送广播关闭通知
        Intent i = new Intent("com.samsung.android.sm.ACTION_OPTIMIZED_CHARGING_NOTI_DISMISSED");
        // Sent as the system user rather than the calling user.
        context.sendBroadcastAsUser(i, UserHandle.SYSTEM);
        BatteryProtectUtils.setSleepCharging(context, 0);
        // 输出日志
        String msg = "Clicked ChargeNow Btn";
        SemLog.d(tag, msg);
        // Logged twice: to the device log, and asynchronously with a timestamp through LogUtils.
        LogUtils.logAsync(tag, msg, System.currentTimeMillis());
    }
}
