/*
 * A screen with one switch bar for the adaptive battery setting held by BatterySettings. The bar
 * starts from the stored value, and each user toggle writes the new value back and logs an
 * analytics event under this screen's id. While the fragment is started, a ContentObserver on the
 * setting's URI re-reads the value on the main thread and re-checks the bar, so changes made
 * elsewhere appear. The observer is registered in onStart and unregistered in onStop. The summary
 * text is chosen for tablet or phone, and it is hidden when PritaRenUtils reports isPritaRen.
 */
package com.samsung.android.sm.battery.ui.setting;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.battery.BatterySettings;

import app.repair.PritaRenUtils;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util6.DeviceFeatures;

import app.logging4.SaLogger;

// 自适应电池设置界面
public class AdaptiveBatteryMenuFragment extends Fragment implements SeslSwitchBar.OnSwitchChangeListener,
        SeslToggleSwitch.OnBeforeCheckedChangeListener {
    public SeslSwitchBar switchBar; //开关栏
    public String screenId; //屏幕id
    /**
     * Non-null only between registerObserver and unregisterObserver.
     */
    public ContentObserver observer; //内容观察器
    public Context context; //上下文

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once so every later event log reuses it.
        screenId = getString(R.string.screenID_AdaptiveBattery); //自适应界面
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.adaptive_battery_menu_fragment, container, false); //加载根视图
        initSwitchBar(root);
        TextView summary = root.findViewById(R.id.adaptive_battery_text_view); //描述文本框
        // Tablet wording is chosen by the screen.res.tablet system property.
        summary.setText(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                R.string.battery_adaptive_battery_summary_tablet : R.string.battery_adaptive_battery_summary); //设置描述文本
        summary.setVisibility(PritaRenUtils.INSTANCE.isPritaRen() ? View.GONE : View.VISIBLE); //设置描述文本框显示
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("AdaptiveBatteryMenuFragment", "onStart");
        // Paired with onStop so the observer is active only while the fragment is started.
        registerObserver();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("AdaptiveBatteryMenuFragment", "onStop");
        unregisterObserver();
    }

    @Override
    public void onSwitchChanged(SwitchCompat switchCompat, boolean isChecked) {
        Log.d("AdaptiveBatteryMenuFragment", "onSwitchChanged isChecked:" + isChecked);
        // The setting is saved first, then the event is logged with 1 for on and 0 for off.
        BatterySettings.setAdaptiveBatteryEnabled(context, isChecked);
        SaLogger.insertEventLog(screenId, getString(R.string.eventID_MoreBatterySetting_AdaptiveBattery),
                isChecked ? 1L : 0L);
    }

    @Override
    public boolean onBeforeCheckedChanged(SeslToggleSwitch toggleSwitch, boolean checked) {
        return false;
    }

    public final void initSwitchBar(View root) {
        SemLog.d("AdaptiveBatteryMenuFragment", "initSwitchBar");
        switchBar = root.findViewById(R.id.adaptive_battery_switch_bar); //开关栏
        switchBar.setEnabled(true);
        // The checked state is set before the listener is added, so the initial value is not
        // written back as a user change.
        switchBar.setChecked(BatterySettings.isAdaptiveBatteryEnabled(context));
        switchBar.show();
        switchBar.addOnSwitchChangeListener(this);
        switchBar.getSwitch().setOnBeforeCheckedChangeListener(this);
    }

    public final void registerObserver() {
        if (observer == null) {
            // The handler uses the main looper, so onChange can touch the switch bar directly.
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    SemLog.d("AdaptiveBatteryMenuFragment", "AdaptiveBatteryObserver onChange:" + selfChange);
                    // Guards against a change arriving before initSwitchBar has found the bar.
                    if (switchBar != null) {
                        switchBar.setChecked(BatterySettings.isAdaptiveBatteryEnabled(context)); //同步开关状态
                    }
                }
            }; //观察者
        }
        try {
            // notifyForDescendants is true, so changes under descendant URIs also trigger
            // onChange. If registering fails, the error is logged and the screen works without
            // live updates.
            context.getContentResolver().registerContentObserver(BatterySettings.getAdaptiveBatteryUri(), true, observer); //注册观察者
        } catch (Exception e) {
            Log.w("AdaptiveBatteryMenuFragment", "adaptive battery err", e);
        }
    }

    public final void unregisterObserver() {
        if (observer != null) {
            try {
                context.getContentResolver().unregisterContentObserver(observer);
            } catch (Exception e) {
                Log.w("AdaptiveBatteryMenuFragment", "adaptive battery err", e);
            }
            // Cleared so the next onStart builds and registers a new observer.
            observer = null;
        }
    }
}
