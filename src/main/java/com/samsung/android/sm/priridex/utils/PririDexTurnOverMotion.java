/*
 * Listens to the context service for position events and, for events that PririDexUtils treats as
 * wireless TX contexts, wakes the screen on position 1 and puts the device to sleep on position 2.
 * Sleeping is skipped while sub display is forced. The constructor fixes mIsEnabled once, from
 * whether the device has a sensor hub and service 22 is available. registerListener,
 * unregisterListener and stopTurnOverMotion attach and detach the listener. mIsScreenOff records
 * the last face-down event, is returned by isTurnOver, and blocks unregisterListener while it is
 * set.
 */
package com.samsung.android.sm.priridex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

import com.samsung.android.hardware.context.SemContextEvent;
import com.samsung.android.hardware.context.SemContextListener;
import com.samsung.android.hardware.context.SemContextManager;
import com.samsung.android.util.SemLog;

import priridex.PririDexUtils;

import app.util6.SepGlobalCompat;

/**
 * Turns the screen off when the device is laid face down and wakes it when turned face up.
 */
public class PririDexTurnOverMotion implements SemContextListener {

    private static final String TAG = "PririDexTurnOverMotion";
    private SemContextManager mSemContextManager = null;
    private final Context mContext;
    private PowerManager mPowerManager = null;
    /**
     * Set only in the constructor; it stays false without a sensor hub or when the service is
     * unavailable, and then register and unregister do nothing.
     */
    private boolean mIsEnabled = false;
    /**
     * Set to true by a position 2 event and back to false by a position 1 event.
     */
    private boolean mIsScreenOff = false;
    /**
     * When true, a face-down event only records mIsScreenOff and leaves the screen on.
     */
    private boolean mForceSubDisplay = false;

    public PririDexTurnOverMotion(Context context) {
        SemLog.i(TAG, "PririDexTurnOverMotion()");
        mContext = context;
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        PririDexUtils mPririDexUtils = new PririDexUtils();

        if (mPririDexUtils.hasSensorHub(context)) {
            mSemContextManager = (SemContextManager) context.getSystemService("scontext");
            if (mSemContextManager != null) {
                mIsEnabled = mSemContextManager.isAvailableService(22);
            }
        }
    }

    public boolean isTurnOver() {
        return mIsScreenOff;
    }

    @Override
    public void onSemContextChanged(SemContextEvent event) {
        PririDexUtils mPririDexUtils = new PririDexUtils();
        // Events that fail isWirelessTxContext are ignored, and so are positions other than 1 and
        // 2.
        if (mPririDexUtils.isWirelessTxContext(event)) {
            int devicePosition = event.getDevicePositionContext().getPosition();
            switch (devicePosition) {
                case 1:
                    SemLog.i(TAG, "SCREEN_UP");
                    mIsScreenOff = false;
                    // Wakes the screen with the current uptime as the event time and "priridex" as
                    // the reason.
                    SepGlobalCompat.wakeUp(mContext, SystemClock.uptimeMillis(), 0, "priridex");
                    break;
                case 2:
                    SemLog.i(TAG, "SCREEN_DOWN mForceSubDisplay " + mForceSubDisplay);
                    mIsScreenOff = true;
                    if (!mForceSubDisplay) {
                        mPowerManager.goToSleep(SystemClock.uptimeMillis());
                    }
                    break;
                default:
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void registerListener() {
        // Clears any earlier registration first, subject to unregisterListener's own conditions.
        unregisterListener();
        SemLog.d(TAG, "registerListener()");
        if (mIsEnabled) {
            // Fetched again because unregisterListener sets mSemContextManager to null after
            // detaching.
            mSemContextManager = (SemContextManager) mContext.getSystemService("scontext");
            mSemContextManager.registerListener(this, 22);
        }
    }

    public void unregisterListener() {
        // While the last event was face down, the listener is kept, so a later position 1 event
        // can still reach onSemContextChanged and wake the screen.
        if ((mSemContextManager != null) && (!mIsScreenOff) && (mIsEnabled)) {
            SemLog.d(TAG, "unregisterListener()");
            PririDexUtils mPririDexUtils = new PririDexUtils();
            mPririDexUtils.setSensorPririDex(mContext, false);
            mSemContextManager.unregisterListener(this, 22);
            mSemContextManager = null;
        }
    }

    public void setForceSubDisplay(boolean forceSubDisplay) {
        mForceSubDisplay = forceSubDisplay;
    }

    /**
     * Does the same teardown as unregisterListener but ignores mIsScreenOff, so it also detaches
     * while the device is face down.
     */
    public void stopTurnOverMotion() {
        if ((mSemContextManager != null) && (mIsEnabled)) {
            SemLog.d(TAG, "stopTurnOverMotion()");
            PririDexUtils mPririDexUtils = new PririDexUtils();
            mPririDexUtils.setSensorPririDex(mContext, false);
            mSemContextManager.unregisterListener(this, 22);
            mSemContextManager = null;
        }
    }
}
