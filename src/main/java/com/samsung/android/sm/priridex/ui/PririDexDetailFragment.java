/*
 * Shows the power share detail screen, where a switch asks for transmit mode to be turned on or
 * off and a row opens a dialog for the battery limit. onCreate builds the helpers and registers
 * the event receiver and the battery-limit observer. onCreateView then inflates the layout, reads
 * the starting tx and rx state, and may scroll to the limit row. Each power share event broadcast
 * updates the shared txConnected, rxConnected and error fields, syncs the switch, and redraws
 * through updateStatusView. The turn-over motion listener runs only while txConnected is true; it
 * is stopped in onPause and onDestroy and registered again in onResume.
 */
package com.samsung.android.sm.priridex.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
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
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.priridex.utils.PririDexTurnOverMotion;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.DeviceInfoUtils;
import app.util5.NumberFormatUtils;
import app.util5.SettingSearchUtils;
import app.util6.DeviceFeatures;
import app.logging4.SaLogger;

import priridex.PririDexBuffer;
import priridex.PririDexMessage;
import priridex.PririDexState;
import priridex.PririDexPrefs;
import priridex.TxConnectionManager;
import priridex.PreconditionManager;
import priridex.PririDexUtils;

public class PririDexDetailFragment extends Fragment implements SeslSwitchBar.OnSwitchChangeListener {
    /**
     * Set from the activity in onCreate and replaced with getContext() in initAllViews; every
     * helper, receiver and resource lookup uses it.
     */
    public Context context;
    public View rootView;

    public ImageView connectionIconView;
    public LinearLayout searchDescListContainer;
    public TextView searchDescTitleView;
    public TextView searchDescCoverView;
    public LottieAnimationView searchAnimationView;
    public TextView chargingStateView;
    public TextView pickerTitleView;
    public TextView emptySpaceView;
    public TextView percentView;
    public TextView childDescView;

    public RoundedCornerLinearLayout pickerContainer;

    public SeslSwitchBar switchBar;

    public TxConnectionManager settingsStore;
    public PreconditionManager blockPolicy;
    public PririDexUtils repository;
    public PririDexPrefs statusStore;
    public PririDexTurnOverMotion turnOverMotion;

    /**
     * Filled by setErrorStatus from a PririDexMessage and shown by updateErrorStatusView.
     */
    public String errorTitle;
    public String errorDescription;

    // status flags
    public boolean txConnected = false;
    /**
     * When true, updateStatusView draws the connected view instead of the searching view.
     */
    public boolean rxConnected = false;
    /**
     * When true, updateStatusView draws the error view over whichever rx or tx view it just drew.
     */
    public boolean errorShown = false;

    // static factory method
    public static PririDexDetailFragment newInstance() {
        return new PririDexDetailFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SemLog.d("PririDexDetailFragment", "onCreate");
        // The context must exist here because the helpers and registerReceivers run before any
        // view is created.
        context = getActivity();
        repository = new PririDexUtils();
        settingsStore = new TxConnectionManager(context);
        blockPolicy = new PreconditionManager(context);
        statusStore = new PririDexPrefs();
        turnOverMotion = new PririDexTurnOverMotion(context);
        // Paired with unregisterReceivers in onDestroy, so the receivers live for the whole
        // fragment lifetime rather than the view lifetime.
        registerReceivers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SemLog.d("PririDexDetailFragment", "onCreateView");
        initAllViews();
        // Runs after initAllViews because handleIntent does nothing unless pickerContainer is
        // already set.
        handleIntent(getActivity().getIntent());
        return rootView;
    }

    @Override
    public void onDestroy() {
        SemLog.d("PririDexDetailFragment", "onDestroy");
        unregisterReceivers();
        // The motion is registered only while txConnected is true, so it is stopped only in that
        // case.
        if (turnOverMotion != null && txConnected) {
            turnOverMotion.stopTurnOverMotion();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        SemLog.d("PririDexDetailFragment", "onDestroyView");
        // Pairs with addOnSwitchChangeListener in initAllViews, which runs again on each view
        // creation.
        switchBar.removeOnSwitchChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (turnOverMotion != null && txConnected) {
            turnOverMotion.stopTurnOverMotion();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(context.getString(R.string.screenID_PririDexDetail));
        if (turnOverMotion != null && txConnected) {
            // Registers again the listener that onPause stopped, if transmitting is still active.
            turnOverMotion.registerListener();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SemLog.d("PririDexDetailFragment", "onStart");
        // Records in prefs that the detail screen is visible between onStart and onStop.
        statusStore.setShowingDetailView(context, Boolean.TRUE);
    }

    @Override
    public void onStop() {
        SemLog.d("PririDexDetailFragment", "onStop");
        statusStore.setShowingDetailView(context, Boolean.FALSE);
        super.onStop();
    }

    @Override
    public void onSwitchChanged(SwitchCompat switchCompat, boolean isChecked) {
        SemLog.d("PririDexDetailFragment", "onSwitchChanged isChecked : " + isChecked);
        // While PririDexBuffer reports a buffered state, the toggle is put back to its previous
        // position and no broadcast is sent.
        if (PririDexBuffer.isBufferedNow()) {
            switchBar.setChecked(!isChecked);
            return;
        }

        // Only turning on can be blocked: a non-null block message means a precondition fails, so
        // it is shown as a toast and the switch is forced off. Turning off always goes through.
        if (isChecked && blockPolicy.getBlockMessage() != null) {
            Log.d("PririDexDetailFragment", "Block Message : " + blockPolicy.getBlockMessage());
            Toast.makeText(context, blockPolicy.getBlockMessage(), Toast.LENGTH_SHORT).show();
            switchBar.setChecked(false);
            return;
        }
        // This only asks for the mode change; txConnected and the switch are corrected later by
        // the event receiver if the request does not take effect.
        settingsStore.sendTxModeBroadcast(isChecked);
        // Logged as 1 for on and 0 for off.
        long eventValue = isChecked ? 1L : 0L;
        SaLogger.insertEventLog(context.getString(R.string.screenID_PririDexDetail),
                context.getString(R.string.eventID_PririDex_Switch), eventValue);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Sets the help animation on the search view again after the saved view state is restored.
        searchAnimationView.setAnimation(PririDexUtils.getHelpAnimation(context));
    }

    /**
     * Watches the tx_battery_limit system setting and refreshes the percent text when it changes.
     * The Handler binds callbacks to the thread that builds the fragment.
     */
    public final ContentObserver batteryLimitObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            SemLog.d("PririDexDetailFragment", "BatteryLimitObserver onChange:" + buildBatteryLimitText());
            if (percentView != null) {
                percentView.setText(buildBatteryLimitText());
            }
        }
    };

    public BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.samsung.android.sm.ACTION_POWER_SHARE_EVENT".equals(intent.getAction())) {
                // The state travels as a serializable extra named "event"; a broadcast without it
                // is ignored.
                PririDexState state = (PririDexState) intent.getSerializableExtra("event");
                if (state == null) {
                    return;
                }
                rxConnected = state.isRxConnected();
                // A connected receiver also counts as transmitting: with isTxEnabled false and
                // isRxConnected true, txConnected becomes true and the switch shows on.
                txConnected = state.isTxEnabled() || state.isRxConnected();
                if (txConnected) {
                    if (turnOverMotion != null) {
                        turnOverMotion.registerListener();
                    }
                } else if (turnOverMotion != null) {
                    turnOverMotion.stopTurnOverMotion();
                }

                SemLog.d("PririDexDetailFragment", "event:" + state + ", " + rxConnected + ", " + txConnected);
                // The switch is changed only when it disagrees with the event, and the buffer is
                // reset first so the buffered check in onSwitchChanged no longer applies.
                if (switchBar.isChecked() != txConnected) {
                    PririDexBuffer.resetBuffer();
                    switchBar.setChecked(txConnected);
                }
                // The error state is set before the redraw so that updateStatusView sees the
                // current errorShown flag.
                setErrorStatus(state);
                updateStatusView();
            }
        }
    };

    /**
     * Hides the search animation, the description list and the cover text, and shows the error
     * icon with errorTitle and errorDescription.
     */
    public final void updateErrorStatusView() {
        SemLog.d("PririDexDetailFragment", "updateErrorStatusView");
        searchDescTitleView.setText(errorDescription);
        searchDescListContainer.setVisibility(View.GONE);
        searchAnimationView.setVisibility(View.GONE);
        searchDescCoverView.setVisibility(View.GONE);
        connectionIconView.setVisibility(View.VISIBLE);
        connectionIconView.setImageResource(R.drawable.error_default);
        chargingStateView.setVisibility(View.VISIBLE);
        chargingStateView.setText(errorTitle);
        emptySpaceView.setVisibility(View.VISIBLE);
    }

    public final void updateTxStatusView() {
        SemLog.d("PririDexDetailFragment", "txStatusView:" + txConnected);
        searchDescTitleView.setText(R.string.power_share_search_desc_phone);

        // The foldable text comes first; otherwise the tablet system property picks between the
        // tablet and phone descriptions.
        if (DeviceInfoUtils.isFoldableOrFold()) {
            searchDescTitleView.setText(context.getResources().getText(R.string.power_share_search_desc_foldable_device));
        } else {
            searchDescTitleView.setText(context.getResources().getText(
                DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.power_share_search_desc_tablet : R.string.power_share_search_desc_phone));
        }

        searchDescListContainer.setVisibility(View.VISIBLE);
        searchDescCoverView.setVisibility(View.VISIBLE);
        chargingStateView.setText(R.string.power_share_progress_text);
        searchAnimationView.setVisibility(View.VISIBLE);
        connectionIconView.setVisibility(View.GONE);
        emptySpaceView.setVisibility(View.GONE);

        // While transmitting, the battery-limit row is disabled and dimmed to 0.4 alpha so the
        // limit cannot change mid-share. When not transmitting it is enabled at full alpha and the
        // progress text is hidden.
        if (txConnected) {
            chargingStateView.setVisibility(View.VISIBLE);
            pickerContainer.setEnabled(false);
            pickerTitleView.setAlpha(0.4f);
            percentView.setAlpha(0.4f);
        } else {
            chargingStateView.setVisibility(View.GONE);
            pickerContainer.setEnabled(true);
            pickerTitleView.setAlpha(1.0f);
            percentView.setAlpha(1.0f);
        }
    }

    /**
     * Swaps the search animation for the connected icon and text, and disables and dims the limit
     * row as the transmitting case does.
     */
    public final void updateRxConnectedView() {
        SemLog.d("PririDexDetailFragment", "rxConnectedView:" + rxConnected);
        connectionIconView.setImageResource(PririDexUtils.getConnectedImageRes());
        searchAnimationView.setVisibility(View.GONE);
        connectionIconView.setVisibility(View.VISIBLE);
        emptySpaceView.setVisibility(View.VISIBLE);
        chargingStateView.setVisibility(View.VISIBLE);
        chargingStateView.setText(R.string.power_share_connected);
        searchDescListContainer.setVisibility(View.GONE);
        searchDescTitleView.setText(R.string.power_share_connected_desc);
        searchDescCoverView.setVisibility(View.GONE);
        pickerContainer.setEnabled(false);
        pickerTitleView.setAlpha(0.4f);
        percentView.setAlpha(0.4f);
    }

    public void unregisterReceivers() {
        SemLog.d("PririDexDetailFragment", "unregisterReceiver");
        blockPolicy.unregisterReceivers();
        // eventReceiver is cleared after unregistering, so a second call skips unregisterReceiver
        // for it.
        if (eventReceiver != null) {
            context.unregisterReceiver(eventReceiver);
            eventReceiver = null;
        }
        context.getContentResolver().unregisterContentObserver(batteryLimitObserver);
    }

    public void handleIntent(Intent intent) {
        // Acts only for intents carrying the "setbatterylimit" extra once the picker row exists.
        // It scrolls scroll_view to y 1800 over 500 ms and highlights the limit row when the
        // scroll ends.
        if (intent != null && pickerContainer != null && intent.hasExtra("setbatterylimit")) {
            ObjectAnimator animator = ObjectAnimator.ofInt((NestedScrollView) getActivity()
                    .findViewById(R.id.scroll_view), "scrollY", 1800).setDuration(500L);
            View targetView = pickerContainer;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Bundle markBundle = SettingSearchUtils.markAsSearchedView(new Bundle());
                    SettingSearchUtils.highlightIfSearched(targetView, markBundle);
                }
            });
            animator.start();
        }
    }

    public final void initAllViews() {
        SemLog.d("PririDexDetailFragment", "initAllViews");
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Any views left in the activity's container are cleared before inflating, and the new
        // root is inflated without attaching; onCreateView returns it.
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.power_share_detail_fragment_container);
        if (container != null) {
            container.removeAllViewsInLayout();
        }
        context = getContext();
        rootView = layoutInflater.inflate(R.layout.power_share_detail_fragment, container, false);
        // The starting state is read directly, from the tx mode setting and from the last wireless
        // power event, because no event broadcast may have arrived yet.
        txConnected = settingsStore.queryTxMode();
        rxConnected = getIsRxConnected();

        RoundedCornerLinearLayout cornerLayout = rootView.findViewById(R.id.vi_layout_container);
        cornerLayout.setRoundedCorners(15);

        pickerTitleView = rootView.findViewById(R.id.picker_title_tv);
        percentView = rootView.findViewById(R.id.percent_tv);
        emptySpaceView = rootView.findViewById(R.id.empty_space);
        percentView.setText(buildBatteryLimitText());
        searchAnimationView = rootView.findViewById(R.id.lottie_search);
        connectionIconView = rootView.findViewById(R.id.iv_connection);
        chargingStateView = rootView.findViewById(R.id.tv_charging_state);
        searchDescTitleView = rootView.findViewById(R.id.tv_search_desc_title);
        searchDescCoverView = rootView.findViewById(R.id.tv_search_desc_cover);
        searchDescListContainer = rootView.findViewById(R.id.tv_search_desc_list_container);
        childDescView = rootView.findViewById(R.id.tv_power_share_list_child_desc);

        // Fold-type devices get their own network description text.
        int stringResId = DeviceInfoUtils.isFoldType() ? R.string.power_share_list_child_desc_network_fold : R.string.power_share_list_child_desc_network;
        childDescView.setText(stringResId);

        TextView guideView = rootView.findViewById(R.id.detail_guide_desc_tv);
        guideView.setText(context.getResources().getText(
            DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.power_share_detail_guide_tablet : R.string.power_share_detail_guide_phone));

        pickerContainer = rootView.findViewById(R.id.picker_container);
        pickerContainer.setRoundedCorners(15);
        pickerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PririDexDetailPicker().show(getFragmentManager(), "number picker");
                SaLogger.insertEventLog(
                        context.getString(R.string.screenID_PririDexDetail),
                        context.getString(R.string.eventID_PririDex_Set_battery_limit));
            }
        });

        switchBar = rootView.findViewById(R.id.power_share_switch_bar);
        // The starting state is set before the listener is attached, so this setChecked cannot
        // reach onSwitchChanged and send a mode broadcast.
        switchBar.setChecked(txConnected);
        switchBar.addOnSwitchChangeListener(this);
        switchBar.show();
        updateStatusView();
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            // When the screen is opened with the start-detail action, the "message" extra supplies
            // the starting state, so a pending error is shown at once.
            if ("com.samsung.android.sm.ACTION_POWER_SHARE_START_DETAIL_ACTIVITY".equals(intent.getAction())) {
                setErrorStatus((PririDexState) intent.getSerializableExtra("message"));
            }
        }
    }

    public final String buildBatteryLimitText() {
        // Formats the repository's stored limit as localized percentage text.
        return NumberFormatUtils.getPercentageText(context, repository.getBatteryLimit(context));
    }

    public void registerReceivers() {
        SemLog.d("PririDexDetailFragment", "registerReceiver");
        blockPolicy.registerReceivers();
        ContextCompat.registerReceiver(context, eventReceiver,
                new IntentFilter("com.samsung.android.sm.ACTION_POWER_SHARE_EVENT"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // false for notifyForDescendants: only this exact setting URI triggers the observer.
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("tx_battery_limit"), false, batteryLimitObserver);
    }

    /**
     * Draws either the connected view or the searching view, then the error view on top when
     * errorShown is set. That makes it the single redraw path after any state change.
     */
    public final void updateStatusView() {
        if (rxConnected) {
            updateRxConnectedView();
        } else {
            updateTxStatusView();
        }
        if (errorShown) {
            updateErrorStatusView();
        }
    }

    /**
     * Returns true only when the event's tx_event extra equals 3. A missing intent, or a missing
     * extra (read as -1), gives false.
     */
    public final boolean getIsRxConnected() {
        boolean status = false;
        // Sticky broadcast: passing a null receiver only reads the last event
        Intent intent = context.getApplicationContext().registerReceiver(null,
                new IntentFilter("com.samsung.server.BatteryService.action.WIRELESS_POWER_SHARING_TX_EVENT"));
        if (intent != null) {
            int txEvent = intent.getIntExtra("tx_event", -1);
            status = txEvent == 3;
        }
        Log.d("PririDexDetailFragment", "getIsRxConnected() : " + status);
        return status;
    }

    public void setErrorStatus(PririDexState state) {
        SemLog.d("PririDexDetailFragment", "setErrorStatus : " + state);
        // A null or non-error state clears errorShown. The message lookup below can still set it
        // again if it returns a message.
        if (state == null || !state.isError()) {
            errorShown = false;
        }
        PririDexMessage msg = new PririDexMessage().getErrorMessage(context, state);
        // A non-null message sets the error flag and texts and redraws the error view at once; a
        // null message leaves the current views for the caller's updateStatusView.
        if (msg != null) {
            errorShown = true;
            errorTitle = msg.getTitle();
            errorDescription = msg.getMessage();
            updateErrorStatusView();
        }
    }
}
