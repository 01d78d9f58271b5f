/*
 * Shows a detail screen with three parts: a switch that enables or disables PririDexController, a
 * picker row showing the battery limit from PririDexUtils, and a status area that shows a
 * searching, receiver-connected or error state. The state those views read is kept in three flags:
 * txConnected, rxConnected and errorShown. updateStatusView redraws the status area from them.
 * onCreate must run before onCreateView, because it builds the controller and monitor and
 * registers the receivers that initAllViews and onSwitchChanged rely on. onDestroy undoes that
 * registration.
 */
package com.samsung.android.sm.priridex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.sm.common.util.ContextFeatureUtils;
import com.samsung.android.sm.common.util.StorageAnimUtils;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import app.util6.DeviceFeatures;
import app.logging4.SaLogger;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class PririDexDetailFragment extends Fragment
        implements SeslSwitchBar.OnSwitchChangeListener {
    Context context;
    /**
     * txConnected is copied from controller.isEnabled() when the views are built; it sets the
     * switch's starting state and whether the picker is dimmed. rxConnected comes from the sticky
     * transmit-event broadcast. errorShown makes every status refresh overlay the stored error.
     */
    boolean txConnected = false;
    boolean rxConnected = false;
    boolean errorShown = false;
    private PririDexController controller;
    private PririDexUtils helper;
    private TextView pickerTitle;
    private RoundedCornerLinearLayout pickerContainer;
    private TextView searchTitle;
    private TextView searchCover;
    private View rootView;
    private LinearLayout searchDescList;
    private TextView chargingStateText;
    private ImageView connectionIcon;
    private LottieAnimationView searchAnimation;
    /**
     * The observer, both receivers and the listener are built with this fragment during
     * construction, so they already exist when onCreate registers them.
     */
    private final ContentObserver settingsObserver = new TxBatteryLimitObserver(this, new Handler());
    private BroadcastReceiver errorReceiver = new ErrorEventReceiver(this);
    private String errorMessage;
    private String errorTitle;
    private PririDexController.Listener controllerListener = new ControllerListener(this);
    private PririDexMonitor2 monitor;
    private BroadcastReceiver connectionReceiver = new ConnectionReceiver(this);
    TextView percentText;
    SeslSwitchBar switchBar;

    public static PririDexDetailFragment newInstance() {
        return new PririDexDetailFragment();
    }

    /**
     * Sends the given action to PririDexTimerService through startService. onSwitchChanged uses it
     * with the start and cancel actions.
     */
    private void startTimerService(String action) {
        Intent counterIntent = new Intent(context, PririDexTimerService.class);
        counterIntent.setAction(action);
        context.startService(counterIntent);
    }

    private void initAllViews() {
        SemLog.d("PririDexDetailFragment", "initAllViews");
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);

        // Views left in the activity's container are removed before the new root is inflated. The
        // root is inflated unattached because onCreateView returns it for the fragment manager to
        // attach.
        ViewGroup rootViewGroup =
                (ViewGroup) activity.findViewById(R.id.power_share_detail_fragment_container);
        if (rootViewGroup != null) {
            rootViewGroup.removeAllViewsInLayout();
        }

        context = getContext();
        rootView = inflater.inflate(R.layout.power_share_detail_fragment, rootViewGroup, false);
        // Both flags are read here, before the switch and the status views use them. The switch
        // starts from the controller's state, and the status area follows rxConnected.
        txConnected = controller.isEnabled();
        rxConnected = isRxConnected();

        RoundedCornerLinearLayout container =
                rootView.findViewById(R.id.vi_layout_container);
        container.setRoundedCorners(15);

        pickerTitle = (TextView) rootView.findViewById(R.id.picker_title_tv);
        percentText = (TextView) rootView.findViewById(R.id.percent_tv);
        percentText.setText(getPercentText());

        searchAnimation = (LottieAnimationView) rootView.findViewById(R.id.lottie_search);
        searchAnimation.setAnimation(PririDexUtils.getSearchAnimation(context));

        connectionIcon = (ImageView) rootView.findViewById(R.id.iv_connection);
        chargingStateText = (TextView) rootView.findViewById(R.id.tv_charging_state);

        searchTitle = (TextView) rootView.findViewById(R.id.tv_search_desc_title);
        searchCover = (TextView) rootView.findViewById(R.id.tv_search_desc_cover);
        searchDescList = (LinearLayout) rootView.findViewById(R.id.tv_search_desc_list_container);

        TextView guideDescText = (TextView) rootView.findViewById(R.id.detail_guide_desc_tv);
        // When the tablet property is set, the guide text uses the tablet string; otherwise it
        // uses the phone string.
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            guideDescText.setText(context.getResources()
                    .getText(R.string.power_share_detail_guide_tablet));
        } else {
            guideDescText.setText(context.getResources()
                    .getText(R.string.power_share_detail_guide_phone));
        }

        pickerContainer = (RoundedCornerLinearLayout) rootView.findViewById(R.id.picker_container);
        pickerContainer.setRoundedCorners(15);
        pickerContainer.setOnClickListener(new PickerClickListener(this));

        switchBar = (SeslSwitchBar) rootView.findViewById(R.id.power_share_switch_bar);
        // The initial setChecked runs before this fragment is added as a listener, so restoring
        // the state does not reach onSwitchChanged or resend an enable request.
        switchBar.setChecked(txConnected);
        switchBar.addOnSwitchChangeListener(this);
        switchBar.show();

        updateStatusView();

        // Handles an activity first launched from the error notification, which carries the action
        // and message code in its starting intent. A launch into the already running activity goes
        // through the activity's onNewIntent instead.
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            String action = intent.getAction();
            if ("com.samsung.android.sm.ACTION_POWER_SHARE_DETAIL_ERROR_NOTIFICATION".equals(
                    action)) {
                int message = intent.getIntExtra("message", -1);
                setErrorStatus(message);
            }
        }
    }

    /**
     * Registering a null receiver only reads the last sticky transmit-event broadcast, without
     * subscribing. With no sticky broadcast, or a tx_event other than 3 (a missing extra reads as
     * -1), the result is false.
     */
    private boolean isRxConnected() {
        Context appContext = context.getApplicationContext();
        Intent stickyIntent = appContext.registerReceiver(null,
                new IntentFilter("com.samsung.server.BatteryService.action.WIRELESS_POWER_SHARING_TX_EVENT"));
        boolean isRxConnected = false;
        if (stickyIntent != null) {
            int txPririDexStatus = stickyIntent.getIntExtra("tx_event", -1);
            isRxConnected = txPririDexStatus == 3;
        }

        Log.d("PririDexDetailFragment", "getIsRxConnected() : " + isRxConnected);
        return isRxConnected;
    }

    /**
     * Chooses the connected view when rxConnected is set and the transmit-status view otherwise.
     * If errorShown is set, the title, icon and state text are then overwritten with the stored
     * error. The error therefore survives later refreshes until onSwitchChanged clears the flag
     * when the switch turns on.
     */
    final void updateStatusView() {
        if (rxConnected) {
            showRxConnectedView();
        } else {
            showTxStatusView();
        }
        if (errorShown) {
            updateErrorStatusView();
        }
    }

    /**
     * Hides the search hints, animation and cover, and shows the error icon with errorMessage as
     * the state text. It touches the view fields, so it needs initAllViews to have run first.
     */
    private void updateErrorStatusView() {
        SemLog.d("PririDexDetailFragment", "updateErrorStatusView");
        searchTitle.setText(errorTitle);
        searchDescList.setVisibility(View.GONE);
        searchAnimation.setVisibility(View.GONE);
        searchCover.setVisibility(View.GONE);

        connectionIcon.setVisibility(View.VISIBLE);
        connectionIcon.setImageResource(R.drawable.error_default);
        chargingStateText.setVisibility(View.VISIBLE);
        chargingStateText.setText(errorMessage);
    }

    /**
     * The title defaults to the phone string. It is replaced by the foldable string, or else by
     * the tablet string when that property is set. While transmit is on, the progress text shows
     * and the picker is disabled and dimmed to 0.4 alpha, so the limit can't be changed. When
     * transmit is off, the text is hidden and the picker is enabled at full alpha.
     */
    private void showTxStatusView() {
        SemLog.d("PririDexDetailFragment", "txStatusView:" + txConnected);
        searchTitle.setText(R.string.power_share_search_desc_phone);

        if (ContextFeatureUtils.isFoldableDevice()) {
            searchTitle.setText(context.getResources()
                    .getText(R.string.power_share_search_desc_foldable_device));
        } else if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            searchTitle.setText(context.getResources()
                    .getText(R.string.power_share_search_desc_tablet));
        }

        searchDescList.setVisibility(View.VISIBLE);
        searchCover.setVisibility(View.VISIBLE);
        chargingStateText.setText(R.string.power_share_progress_text);
        searchAnimation.setVisibility(View.VISIBLE);
        connectionIcon.setVisibility(View.GONE);
        if (txConnected) {
            chargingStateText.setVisibility(View.VISIBLE);
            pickerContainer.setEnabled(false);
            pickerTitle.setAlpha(0.4f);
            percentText.setAlpha(0.4f);
        } else {
            chargingStateText.setVisibility(View.GONE);
            pickerContainer.setEnabled(true);
            pickerTitle.setAlpha(1f);
            percentText.setAlpha(1f);
        }
    }

    /**
     * Swaps the search animation and hints for the connected icon and text. It disables and dims
     * the picker here regardless of txConnected.
     */
    private void showRxConnectedView() {
        SemLog.d("PririDexDetailFragment", "rxConnectedView:" + rxConnected);
        connectionIcon.setImageResource(PririDexUtils.getConnectedIcon());
        searchAnimation.setVisibility(View.GONE);
        connectionIcon.setVisibility(View.VISIBLE);
        chargingStateText.setVisibility(View.VISIBLE);
        chargingStateText.setText(R.string.power_share_connected);

        searchDescList.setVisibility(View.GONE);
        searchTitle.setText(R.string.power_share_connected_desc);
        searchCover.setVisibility(View.GONE);
        pickerContainer.setEnabled(false);
        pickerTitle.setAlpha(0.4f);
        percentText.setAlpha(0.4f);
    }

    /**
     * Reads the stored limit through PririDexUtils and formats it as a percent with
     * StorageAnimUtils; the picker dialog's confirm listener is the expected way this value
     * changes.
     */
    final String getPercentText() {
        int value = helper.getBatteryLimit(context);
        return StorageAnimUtils.formatPercent(context, value);
    }

    /**
     * Builds error info from the message code. A code of -1, or a null result from create, leaves
     * errorShown and the current view untouched. Otherwise the texts are stored so
     * updateStatusView can redraw them later, and the error view is shown at once.
     */
    public void setErrorStatus(int message) {
        SemLog.d("PririDexDetailFragment", "setErrorStatus");
        PririDexErrorInfo errorInfo = new PririDexErrorInfo().create(context, message);

        if (errorInfo != null && message != -1) {
            errorShown = true;
            errorMessage = errorInfo.getTitle();
            errorTitle = errorInfo.getMessage();
            updateErrorStatusView();
        }
    }

    /**
     * Starts the controller and the monitor, then subscribes to three sources: the connected
     * broadcast, the error-event broadcast, and changes to the tx_battery_limit system setting.
     * unregisterReceivers, called from onDestroy, reverses each of these.
     */
    public void registerReceivers() {
        SemLog.d("PririDexDetailFragment", "registerReceiver");
        controller.register();
        monitor.register();

        context.registerReceiver(connectionReceiver,
                new IntentFilter("com.samsung.server.BatteryService.action.WIRELESS_POWER_SHARING_CONNECTED"));

        context.registerReceiver(errorReceiver,
                new IntentFilter("com.samsung.android.sm.ACTION_POWER_SHARE_DETAIL_ERROR_EVENT"));

        ContentResolver resolver = context.getContentResolver();
        resolver.registerContentObserver(
                Settings.System.getUriFor("tx_battery_limit"), false, settingsObserver);
    }

    /**
     * Each receiver is set to null after it is unregistered, so a second call skips it instead of
     * unregistering it again.
     */
    public void unregisterReceivers() {
        SemLog.d("PririDexDetailFragment", "unregisterReceiver");
        controller.unregister();
        monitor.unregister();

        if (connectionReceiver != null) {
            context.unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }

        if (errorReceiver != null) {
            context.unregisterReceiver(errorReceiver);
            errorReceiver = null;
        }

        ContentResolver resolver = context.getContentResolver();
        resolver.unregisterContentObserver(settingsObserver);

        if (controllerListener != null) {
            controllerListener = null;
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * context is taken from the activity here, before the controller and monitor are built with it
     * and the receivers are registered. initAllViews later depends on controller being set.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SemLog.d("PririDexDetailFragment", "onCreate");
        context = getActivity();
        helper = new PririDexUtils();
        controller = new PririDexController(context, controllerListener);
        monitor = new PririDexMonitor2(context);

        registerReceivers();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        SemLog.d("PririDexDetailFragment", "onCreateView");
        initAllViews();
        return rootView;
    }

    @Override public void onDestroy() {
        SemLog.d("PririDexDetailFragment", "onDestroy");
        unregisterReceivers();

        super.onDestroy();
    }

    /**
     * Removes this fragment as the switch listener, so a destroyed view's switch no longer calls
     * back. The receivers stay registered until onDestroy.
     */
    @Override public void onDestroyView() {
        SemLog.d("PririDexDetailFragment", "onDestroyView");
        switchBar.removeOnSwitchChangeListener(this);

        super.onDestroyView();
    }

    @Override public void onResume() {
        super.onResume();
        // Logs a screen-flow entry with this screen's id each time the fragment resumes.
        SaLogger.insertScreenFlowLog(context.getString(R.string.screenID_PririDexDetail));
    }

    @Override public void onSwitchChanged(SwitchCompat switchView, boolean isChecked) {
        SemLog.d("PririDexDetailFragment", "onSwitchChanged isChecked : " + isChecked);
        // Under PririDexRestriction, a change that differs from txConnected is undone by setting
        // the switch back, and nothing else runs. For example, with txConnected false, turning the
        // switch on calls setChecked(false) and returns.
        if (PririDexRestriction.isRestricted()) {
            if (this.txConnected != isChecked) {
                this.switchBar.setChecked(!isChecked);
                return;
            }
        }
        // Turning on while the monitor has a block message shows that message as a short toast and
        // unchecks the switch instead of enabling.
        if (isChecked && monitor.getBlockMessage() != null) {
            Log.d("PririDexDetailFragment", "Block Message : " + monitor.getBlockMessage());
            Toast.makeText(context, monitor.getBlockMessage(), Toast.LENGTH_SHORT).show();
            switchBar.setChecked(false);
        } else {
            // Turning on clears errorShown, so the next refresh drops the error view. It starts
            // the timer only when no receiver is connected. Turning off cancels the timer in every
            // case.
            if (isChecked) {
                errorShown = false;
                if (!rxConnected) {
                    startTimerService("com.samsung.android.sm.ACTION_SERVICE_TIMER_START");
                }
            } else {
                startTimerService("com.samsung.android.sm.ACTION_SERVICE_TIMER_CANCEL");
            }

            // The controller receives the new state in both directions, and the switch event is
            // logged with 1 for on and 0 for off.
            controller.setEnabled(isChecked);
            SaLogger.insertEventLog(context.getString(R.string.screenID_PririDexDetail),
                    context.getString(R.string.eventID_PririDex_Switch),
                    isChecked ? 1L : 0L);
        }
    }
}
