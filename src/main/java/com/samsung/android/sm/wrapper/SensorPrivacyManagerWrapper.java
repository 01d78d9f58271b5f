/*
 * Passes sensor-privacy changes from the system on to any number of app callbacks, and reads or
 * sets the microphone and camera blocks together. One static framework listener is registered when
 * the first callback is added and removed when the last is gone. It forwards each change to every
 * callback in sCallbacks. Add and remove calls should be paired per callback.
 */
package com.samsung.android.sm.wrapper;

import android.app.AppOpsManager;
import android.content.Context;
import android.hardware.SensorPrivacyManager;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public class SensorPrivacyManagerWrapper {

    private static String TAG = "SensorPrivacyManagerWrapper";
    /**
     * Copy-on-write, so forEach in the listener walks a stable snapshot even if callbacks are
     * added or removed during delivery.
     */
    private static CopyOnWriteArrayList<Callback> sCallbacks = new CopyOnWriteArrayList<>();
    private static SensorPrivacyManager.OnSensorPrivacyChangedListener sListener = new SensorPrivacyManager.OnSensorPrivacyChangedListener() {
        @Override
        public void onSensorPrivacyChanged(int sensor, boolean enabled) {
            sCallbacks.forEach(callback -> callback.onSensorBlockedChanged(sensor, enabled));
        }
    };

    public static void addSensorBlockedListener(Context context, Callback callback) {
        // Only the first callback registers the framework listener; later ones just join the list.
        if (sCallbacks.size() == 0) {
            context.getSystemService(SensorPrivacyManager.class).addSensorPrivacyListener(sListener);
        }
        sCallbacks.add(callback);
    }

    /**
     * True when either the microphone or the camera is blocked for user; the camera is queried
     * only if the microphone is not blocked.
     */
    public static boolean isSensorBlocked(Context context, int user) {
        SensorPrivacyManager mPrivacyManager = context.getSystemService(SensorPrivacyManager.class);
        return mPrivacyManager.isSensorPrivacyEnabled(SensorPrivacyManager.Sensors.MICROPHONE, user)
                || mPrivacyManager.isSensorPrivacyEnabled(SensorPrivacyManager.Sensors.CAMERA, user);
    }

    /**
     * Unregisters the framework listener once no callbacks remain.
     */
    public static void removeSensorBlockedListener(Context context, Callback callback) {
        sCallbacks.remove(callback);
        if (sCallbacks.size() == 0) {
            context.getSystemService(SensorPrivacyManager.class).removeSensorPrivacyListener(sListener);
        }
    }

    public static void requestPermissionAccessInformation(Context context) {
        try {
            final AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // AOSP AppOpsManager has no access-information request: nothing to ask for.
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static void setSensorBlocked(Context context, int user, boolean enabled) {
        // 5 is the source id passed to the framework for this toggle
        context.getSystemService(SensorPrivacyManager.class)
                .setSensorPrivacy(5, SensorPrivacyManager.Sensors.MICROPHONE, enabled, user);
        // The microphone is set first, so if that call throws, the camera state is left unchanged.
        context.getSystemService(SensorPrivacyManager.class)
                .setSensorPrivacy(5, SensorPrivacyManager.Sensors.CAMERA, enabled, user);
    }

    /**
     * toggleType receives the framework's sensor id, e.g. SensorPrivacyManager.Sensors.MICROPHONE.
     */
    public interface Callback {
        void onSensorBlockedChanged(int toggleType, boolean blocked);
    }
}
