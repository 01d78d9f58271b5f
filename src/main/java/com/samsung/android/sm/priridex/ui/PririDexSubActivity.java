/*
 * Full-screen power-share status screen that turns the screen on, shows over the lock screen, and
 * finishes at once when PririDexUtils.isFolded2() returns false. onCreate and onNewIntent both
 * pass their intent to handleIntent, which parses the state from the "event" extra, moves the old
 * state into prevTxEvent and hands the new one to showTxEvent. showTxEvent shows either a Lottie
 * animation or a static icon, plus a title. For the sharing, fully-charged and error states it
 * posts a 5-second auto close on the shared Handler, and each branch that shows a state first
 * clears any earlier pending close. Other states finish the activity only when canFinish allows
 * it.
 */
package com.samsung.android.sm.priridex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import app.base.DcAppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.DeviceInfoUtils;

import priridex.PririDexState;
import priridex.PririDexUtils;

public class PririDexSubActivity extends DcAppCompatActivity {

    private static final String TAG = "PririDexSubActivity";
    /**
     * Delay in milliseconds before scheduleAutoClose finishes the activity: 5000 ms, so 5 seconds.
     */
    private static final int DELAY = 5000;

    /**
     * Starts at NONE, so the first handleIntent call stores NONE as the previous state.
     */
    public PririDexState txEvent = PririDexState.NONE;
    /**
     * Written by handleIntent just before each new state is stored; canFinish reads it to keep the
     * activity open after an error state.
     */
    public PririDexState prevTxEvent;

    public Handler handler;
    public LottieAnimationView animationView;
    public TextView titleView;
    public ImageView iconView;

    public LinearLayout rootLayout;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SemLog.d(TAG, "onCreate");

        if (!PririDexUtils.isFolded2()) {
            Log.i(TAG, "current is main display, finish activity");
            finish();
        }

        // Hides the action bar and sets the fullscreen flag so the layout fills the whole display.
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.power_share_sub_display_layout);
        // Kept for the resource and drawable lookups in initViews and showTxEvent.
        context = this;

        // Created in onCreate, so it posts to the main thread; it holds only the auto-close
        // callbacks, which cancelPendingClose clears all at once.
        handler = new Handler();

        // Views must be found before handleIntent, because showTxEvent writes to them straight
        // away.
        initViews();
        handleIntent(getIntent());
    }

    public final void initViews() {
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title_desc);
        animationView = findViewById(R.id.lottie_anim);
        rootLayout = findViewById(R.id.sub_display_layout);
        setupWindowFlags();

        int iconSizeResId;
        int textSizeResId;

        // Each device group picks its own icon and text dimension resources; the B5/B6 and E5/E6
        // group also stacks the icon above the title.
        if (DeviceInfoUtils.isF2qDevice() || DeviceInfoUtils.isB4qDevice() || DeviceInfoUtils.isE4qDevice()) {
            iconSizeResId = R.dimen.power_share_sub_display_b2_icon_size;
            textSizeResId = R.dimen.power_share_sub_display_b2_text_size;
        } else if (DeviceInfoUtils.isB5OrB6Device() || DeviceInfoUtils.isE5OrE6Device()) {
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            titleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // LinearLayout margins are in pixels, so this is 8 px, not 8 dp.
            titleLayoutParams.topMargin = 8;
            titleView.setLayoutParams(titleLayoutParams);

            iconSizeResId = R.dimen.power_share_sub_display_b5_icon_size;
            textSizeResId = R.dimen.power_share_sub_display_b5_text_size;
        } else {
            iconSizeResId = R.dimen.power_share_sub_display_icon_size;
            textSizeResId = R.dimen.power_share_sub_display_text_size;
        }

        // The same LayoutParams object is given to both the icon and the animation view, so both
        // become one square of iconSizeResId pixels.
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        layoutParams.width = context.getResources().getDimensionPixelSize(iconSizeResId);
        layoutParams.height = context.getResources().getDimensionPixelSize(iconSizeResId);
        iconView.setLayoutParams(layoutParams);
        animationView.setLayoutParams(layoutParams);
        // getDimensionPixelSize has already converted the value to pixels, so COMPLEX_UNIT_PX
        // keeps it from being scaled a second time as sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(textSizeResId));
    }

    /**
     * Uses both the window flags and the activity-level setShowWhenLocked/setTurnScreenOn calls,
     * so the screen lights up and the activity shows above the keyguard.
     */
    public final void setupWindowFlags() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setShowWhenLocked(true);
        setTurnScreenOn(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        PririDexState txEventId = parseTxEvent(intent);
        SemLog.d(TAG, "setTxEvent:" + txEventId);
        // The old state must be saved before txEvent is overwritten, because canFinish compares
        // the two.
        prevTxEvent = txEvent;
        txEvent = txEventId;
        showTxEvent(txEvent);
    }

    /**
     * Returns NONE for a null intent, for any other action, or when the "event" extra is missing.
     */
    public final PririDexState parseTxEvent(Intent intent) {
        if (intent == null) {
            return PririDexState.NONE;
        }

        if ("com.samsung.android.sm.ACTION_POWER_SHARE_START_COVER_SCREEN".equals(intent.getAction())) {
            PririDexState txEvent = (PririDexState) intent.getSerializableExtra("event");
            if (txEvent != null) {
                return txEvent;
            }
        }
        return PririDexState.NONE;
    }

    public final void showTxEvent(final PririDexState txEvent) {
        Log.i(TAG, "show:" + txEvent);
        // Both TX states load the animation but stop it at progress 0.1, a still frame. No auto
        // close is posted, so the screen stays until the next event.
        if ((PririDexState.TX_ENABLED == txEvent) || PririDexState.TX_RETRY == txEvent) {
            cancelPendingClose();
            animationView.setVisibility(View.VISIBLE);
            animationView.setAnimation("power_sharing_icon_VI.json");
            animationView.cancelAnimation();
            animationView.setProgress(0.1f);
            iconView.setVisibility(View.GONE);
            titleView.setText(context.getResources().getString(R.string.power_share_progress_text));
        } else if (PririDexState.RX_CONNECTED == txEvent) {
            cancelPendingClose();
            animationView.setVisibility(View.VISIBLE);
            animationView.setAnimation("power_sharing_icon_VI.json");
            // A repeat count of -1 loops the animation until another state replaces it or the auto
            // close fires.
            animationView.setRepeatCount(-1);
            animationView.playAnimation();
            titleView.setText(context.getResources().getString(R.string.power_share_sub_display_msg_sharing));
            scheduleAutoClose();
        } else if (PririDexState.ERROR_RX_CS100 == txEvent) {
            showIconHideAnimation();
            cancelPendingClose();
            iconView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_notification_sys_battery_full));
            titleView.setText(context.getResources().getString(R.string.power_share_sub_display_msg_fully_charged));
            scheduleAutoClose();
        } else if (txEvent.isError()) {
            cancelPendingClose();
            animationView.setVisibility(View.VISIBLE);
            animationView.setAnimation("power_sharing_disconnected.json");
            animationView.setRepeatCount(-1);
            animationView.playAnimation();
            iconView.setVisibility(View.GONE);
            titleView.setText(context.getResources().getString(R.string.power_share_sub_display_msg_disconnected));
            scheduleAutoClose();
        } else {
            if (canFinish()) {
                finish();
                Log.e(TAG, "wrong TxEventId : " + txEvent);
            }
        }
    }

    public final void showIconHideAnimation() {
        iconView.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.GONE);
        animationView.cancelAnimation();
    }

    /**
     * Every call adds another delayed callback; only cancelPendingClose removes the earlier ones.
     */
    public final void scheduleAutoClose() {
        handler.postDelayed(() -> {
            closeActivity();
        }, DELAY);
    }

    public final void cancelPendingClose() {
        if (handler != null) {
            SemLog.i(TAG, "show : removeCallbacksAndMessages");
            // A null token removes every pending callback and message on this handler, not only
            // the last auto close.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * True when the current state is TX disabled or NONE and the previous state is not an error.
     * Example: previous RX_CONNECTED, current NONE gives true.
     */
    public final boolean canFinish() {
        return (txEvent.isTxDisabled() || txEvent == PririDexState.NONE) && !prevTxEvent.isError();
    }
}
