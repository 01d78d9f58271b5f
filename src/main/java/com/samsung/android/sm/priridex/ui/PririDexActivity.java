/*
 * Shows the power-share dialog in one of two states: a search view with a looping animation and
 * Cancel, or a connected view with OK that closes itself after three seconds. Events arrive in the
 * launch intent, in onNewIntent, or through the receiver registered in onCreate, and each passes
 * through parseEvent. An error event closes the activity; any other event sets isConnected and
 * runs startCharging, which builds the dialog once, fills its view and shows it. The negative
 * button's label later decides whether closing also turns TX mode off.
 */
package com.samsung.android.sm.priridex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.sm.priridex.utils.PririDexTurnOverMotion;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.lang.ref.WeakReference;

import app.base.DialogAppCompatActivity;
import app.logging4.SaLogger;
import app.util5.DeviceInfoUtils;
import priridex.PririDexState;
import priridex.PririDexUtils;
import priridex.TxConnectionManager;
import app.util6.DeviceFeatures;

public class PririDexActivity extends DialogAppCompatActivity {
    private static final String TAG = "PririDexActivity";
    public AlertDialog dialog = null;
    public Context context;
    public Handler handler;
    public boolean isConnected = false;
    public PririDexTurnOverMotion turnOverMotion;
    public View searchView;
    public View connectedView;
    public LottieAnimationView searchAnimation;
    public ImageView connectionIcon;
    public Button negativeButton;
    /**
     * Handles events broadcast while the activity is open in the same way as handleIntent.
     */
    public final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PririDexState event = PririDexActivity.this.parseIntentEvent(intent);
            if (!event.isError()) {
                PririDexActivity.this.isConnected = event.isRxConnected();
                PririDexActivity.this.startCharging();
                return;
            }
            PririDexActivity.this.dismissFromEvent();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SemLog.d(TAG, "onCreate");
        this.context = this;
        this.handler = new Handler();
        this.turnOverMotion = new PririDexTurnOverMotion(this.context);
        this.context.registerReceiver(this.eventReceiver, new IntentFilter("com.samsung.android.sm.ACTION_POWER_SHARE_EVENT"));
        handleIntent(getIntent());
    }

    /**
     * The dialog is built only while the field is null, so repeated events reuse the same dialog
     * and views. Because it is not cancelable, outside touches are ignored and Back goes through
     * onDialogKey.
     */
    public final void buildDialog() {
        if (this.dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.power_share_title);
            builder.setView(createDialogView()).setCancelable(false);
            // The initial label follows isConnected; updateView relabels the button once its
            // reference has been captured.
            String negativeText = this.isConnected ? this.context.getResources().getString(R.string.ok) : this.context.getResources().getString(R.string.cancel);
            builder.setNegativeButton(negativeText, (dialogInterface, which) -> onDialogButtonClick(dialogInterface, which));
            this.dialog = builder.create();
            // The button exists only after the dialog is shown, so it is captured in onShow. Until
            // then negativeButton is null and the view setters skip relabelling.
            this.dialog.setOnShowListener(new NegativeButtonListener(new WeakReference(this)));
            this.dialog.setOnKeyListener((dialogInterface, keyCode, event) -> onDialogKey(dialogInterface, keyCode, event));
        }
    }

    private void onDialogButtonClick(DialogInterface dialogInterface, int which) {
        onNegativeClick();
    }

    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK
        if (keyCode != 4) {
            return false;
        }
        onNegativeClick();
        return true;
    }

    public final void onNegativeClick() {
        SemLog.d(TAG, "onNegativeClick()");
        if (this.negativeButton == null) {
            SemLog.e(TAG, "onNegativeClick : but the button is null, so we ignore this event.");
            return;
        }
        // The label reveals the state. Cancel means still searching, so TX mode is turned off and
        // the cancel is logged; OK only closes.
        if (this.negativeButton.getText().toString().equals(this.context.getResources().getString(R.string.cancel))) {
            stopCharging();
            SaLogger.insertEventLog(this.context.getString(R.string.screenID_PririDex), this.context.getString(R.string.eventID_PririDex_Cancel));
        }
        dismissDialog();
    }

    public final void startCharging() {
        Log.d(TAG, "wirelessChargingStart");
        // buildDialog creates the views that updateView fills, so it must run first, and showing
        // comes last.
        buildDialog();
        updateView();
        showDialog();
    }

    public final void stopCharging() {
        Log.d(TAG, "wirelessChargingStop");
        new TxConnectionManager(this.context).sendTxModeBroadcast(false);
        dismissDialog();
    }

    public final void handleIntent(Intent intent) {
        PririDexState event = parseIntentEvent(intent);
        // Error events close the activity through dismissDialog, which calls finish.
        if (event.isError()) {
            dismissDialog();
        } else {
            this.isConnected = event.isRxConnected();
            startCharging();
        }
    }

    private PririDexState parseIntentEvent(Intent intent) {
        return parseEvent(intent);
    }

    private void dismissFromEvent() {
        dismissDialog();
    }

    public final void dismissDialog() {
        SemLog.d(TAG, "dialogDismiss");
        // finish runs even when no dialog is showing, so every call ends the activity.
        if (!isDestroyed() && this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        finish();
    }

    public final void showDialog() {
        SemLog.d(TAG, "Dialog show");
        // Skips showing once the activity is destroyed, when there is no dialog, or when it is
        // already visible.
        if (!isDestroyed() && this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    public final View createDialogView() {
        View contentLayout = View.inflate(this, R.layout.power_share_activity, null);
        this.searchView = contentLayout.findViewById(R.id.power_share_search_view);
        this.searchAnimation = contentLayout.findViewById(R.id.lottie_search);
        TextView tvSearchDesc = contentLayout.findViewById(R.id.tv_search_desc);
        // Foldables get their own hint text. Other devices get the tablet text when the
        // screen.res.tablet property is set, and the phone text otherwise.
        if (DeviceInfoUtils.isFoldableOrFold()) {
            tvSearchDesc.setText(this.context.getResources().getText(R.string.power_share_search_desc_foldable_device));
        } else {
            Resources resources = this.context.getResources();
            int i = R.string.power_share_search_desc_phone;
            if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
                i = R.string.power_share_search_desc_tablet;
            }
            tvSearchDesc.setText(resources.getText(i));
        }
        this.connectedView = contentLayout.findViewById(R.id.power_share_connected_view);
        this.connectionIcon = contentLayout.findViewById(R.id.iv_connection);
        return contentLayout;
    }

    public final PririDexState parseEvent(Intent intent) {
        if (intent == null) {
            return PririDexState.NONE;
        }
        // Only these two actions carry an event. A null intent, any other action or a missing
        // extra yields NONE.
        if (!"com.samsung.android.sm.ACTION_POWER_SHARE_EVENT".equals(intent.getAction()) && !"com.samsung.android.sm.ACTION_POWER_SHARE_START_DIALOG".equals(intent.getAction())) {
            return PririDexState.NONE;
        }
        PririDexState event = (PririDexState) intent.getSerializableExtra("event");
        if (event == null) {
            event = PririDexState.NONE;
        }
        return event;
    }

    /**
     * Holds the activity through a WeakReference so the dialog's show listener does not keep it
     * alive. If the activity is gone, the button is not captured.
     */
    public static class NegativeButtonListener implements DialogInterface.OnShowListener {
        public WeakReference activityRef;

        public NegativeButtonListener(WeakReference wf) {
            this.activityRef = wf;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            PririDexActivity activity = (PririDexActivity) this.activityRef.get();
            if (activity != null) {
                SemLog.d(PririDexActivity.TAG, "get negative button");
                // -2 is DialogInterface.BUTTON_NEGATIVE.
                activity.setNegativeButton(((AlertDialog) dialog).getButton(-2));
            }
        }
    }

    public final void setNegativeButton(Button negativeButton) {
        this.negativeButton = negativeButton;
    }

    public final void setSearchView() {
        SemLog.d(TAG, "setSearchView");
        this.searchView.setVisibility(View.VISIBLE);
        this.connectedView.setVisibility(View.GONE);
        this.searchAnimation.setAnimation(PririDexUtils.getHelpAnimation(this.context));
        // -1 makes Lottie repeat the search animation endlessly until onDestroy cancels it.
        this.searchAnimation.setRepeatCount(-1);
        this.searchAnimation.playAnimation();
        if (this.negativeButton != null) {
            this.negativeButton.setText(this.context.getResources().getString(R.string.cancel));
        }
    }

    private void dismissAfterDelay() {
        dismissDialog();
    }

    public final void scheduleDismiss() {
        // Posted on the activity's handler so that a later updateView can cancel it. After 3000
        // ms, the connected dialog closes and the activity finishes.
        this.handler.postDelayed(new Runnable() {
            public final void run() {
                PririDexActivity.this.dismissAfterDelay();
            }
        }, 3000);
    }

    public final void setConnectedView() {
        SemLog.d(TAG, "setConnectedView");
        this.searchView.setVisibility(View.GONE);
        this.connectedView.setVisibility(View.VISIBLE);
        this.connectionIcon.setImageResource(PririDexUtils.getConnectedImageRes());
        if (this.negativeButton != null) {
            this.negativeButton.setText(this.context.getResources().getString(R.string.ok));
        }
    }

    public final void updateView() {
        if (this.isConnected) {
            setConnectedView();
            scheduleDismiss();
            return;
        }
        setSearchView();
        // Removes every pending callback on the handler. A disconnect within three seconds of
        // connecting therefore cancels the scheduled dismiss, and the search view stays up.
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.turnOverMotion != null) {
            this.turnOverMotion.registerListener();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog is dismissed but not set to null, so buildDialog keeps it, updateView
        // refreshes it and showDialog shows it again.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        startCharging();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.turnOverMotion != null) {
            this.turnOverMotion.unregisterListener();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the looping animation and resets it to its first frame before teardown.
        if (this.searchAnimation != null) {
            this.searchAnimation.cancelAnimation();
            this.searchAnimation.setProgress(0.0f);
        }
        if (this.turnOverMotion != null) {
            this.turnOverMotion.stopTurnOverMotion();
        }
        if (this.eventReceiver != null) {
            // Pairs with the registration in onCreate.
            this.context.unregisterReceiver(this.eventReceiver);
        }
        super.onDestroy();
    }
}
