/*
 * Drives two sensors, looked up by type number, by registering and unregistering their listeners.
 * The listeners only log, so each state consists of which listener is registered. Red registers
 * its sensor once and puts the service in the foreground with the ongoing notification as id 4000.
 * Blue runs blinkRunnable on a HandlerThread, which toggles the blue listener every 500 ms under a
 * partial wake lock timed at four minutes. Each state change first calls turnOffAllLights, and the
 * all-off action also stops the service. Without a heart rate sensor per PririDexUtils, start
 * commands do nothing.
 */
package com.samsung.android.sm.priridex.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;

import com.samsung.android.sm.priridex.PririDexNotification;
import com.samsung.android.util.SemLog;

import priridex.PririDexUtils;

import notification.NotificationChannels;
import notification.NotificationHelper;

public class PririDexSensorService extends Service {
    private Context context;

    /**
     * True from startRedLight until the next turnOffAllLights. While it is true, blinkRunnable
     * stops rescheduling itself.
     */
    private boolean redLightActive;
    /**
     * startBlueLight sets this to true, and each blink tick flips it. When it is true, the next
     * tick registers the blue listener. turnOffAllLights does not reset it, but removing the
     * pending ticks stops the toggling.
     */
    private boolean blueLightActive;
    private PririDexUtils heartRateHelper;
    private Sensor redSensor = null;
    private Sensor blueSensor = null;
    /**
     * Only initializeSensors sets this, so it stays null on a device without the heart rate
     * sensor.
     */
    private SensorManager sensorManager = null;
    private Handler sensorHandler;
    private HandlerThread sensorThread;
    /**
     * Created in onCreate. startBlueLight acquires it with a timeout, and turnOffAllLights
     * releases it only if it is held.
     */
    private PowerManager.WakeLock wakeLock;
    private SensorEventListener redListener = null;
    private SensorEventListener blueListener = null;

    /**
     * If no SensorManager is returned, both sensors stay null while the listeners are still
     * created.
     */
    private void initializeSensors() {
        SemLog.d("PririDexSensorService", "initializeSensor");
        redListener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
                SemLog.d("PririDexSensorService", "RedSensorEventListener onAccuracyChanged");
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                SemLog.d("PririDexSensorService", "RedSensorEventListener onSensorChanged");
            }
        };

        blueListener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
                SemLog.d("PririDexSensorService", "BlueSensorEventListener onAccuracyChanged");
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                SemLog.d("PririDexSensorService", "BlueSensorEventListener onSensorChanged");
            }
        };

        sensorManager = (SensorManager) context.getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            redSensor = sensorManager.getDefaultSensor(65627);
            blueSensor = sensorManager.getDefaultSensor(65629);
        }
    }

    private void registerRedSensor() {
        SemLog.d("PririDexSensorService", "Red on");
        // The third argument is the sampling period in microseconds, here 10006. No handler is
        // passed, so events arrive on the main thread.
        sensorManager.registerListener(redListener, redSensor, 10006);
    }

    /**
     * This reset is shared by every state change and by onDestroy. It clears pending blink ticks
     * first, so a queued tick cannot re-register the blue listener after the unregister calls
     * below.
     */
    private void turnOffAllLights() {
        SemLog.d("PririDexSensorService", "setAllLightTurnOff()");
        if (sensorHandler != null) {
            sensorHandler.removeCallbacksAndMessages(null);
        }

        redLightActive = false;

        if (sensorManager != null) {
            sensorManager.unregisterListener(redListener, redSensor);
            sensorManager.unregisterListener(blueListener, blueSensor);
        }

        // Releasing a lock that is not held throws, and the four-minute timeout may already have
        // released it.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * With blueLightActive true, the first tick, posted at delay 0, registers the blue listener.
     * The wake lock times out after 4 * 60 * 1000 = 240000 ms.
     */
    private void startBlueLight() {
        turnOffAllLights();
        SemLog.d("PririDexSensorService", "setBlueLight()");

        blueLightActive = true;
        scheduleBlink();
        wakeLock.acquire(4 * 60 * 1000l);
    }

    /**
     * Red is a steady state: one registration, with no blink and no wake lock.
     */
    private void startRedLight() {
        turnOffAllLights();
        SemLog.d("PririDexSensorService", "setRedLight()");

        redLightActive = true;
        registerRedSensor();

        NotificationHelper.NotificationBuilder notificationBuilder = new PririDexNotification().buildOngoingNotification(context);
        Notification notification = notificationBuilder.build2();
        String channelId = notification.getChannelId();
        // If the channel is missing and cannot be created, startForeground is skipped while the
        // red listener stays registered.
        if (NotificationHelper.hasChannel(context, channelId) || NotificationChannels.createChannel(context, channelId)) {
            startForeground(4000, notification);
        }
    }

    /**
     * stopForeground(true) also removes the notification that startRedLight posted as id 4000.
     */
    private void stopService() {
        SemLog.d("PririDexSensorService", "stopService");
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SemLog.d("PririDexSensorService", "onCreate");
        context = this;

        heartRateHelper = new PririDexUtils();

        PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PririDexSensorService:PririDexLock");

        // Blink ticks and the blue sensor's events run on this thread. It is created even on
        // devices without the sensor.
        sensorThread = new HandlerThread("PririDexSensorService", Process.THREAD_PRIORITY_FOREGROUND);
        sensorThread.start();

        sensorHandler = new Handler(sensorThread.getLooper());
        if (heartRateHelper.hasHeartRateSensor(context)) {
            SemLog.d("PririDexSensorService", "Device have HRM Sensor");
            initializeSensors();
        } else {
            SemLog.d("PririDexSensorService", "This Device not supported with HRM Sensor");
        }
    }

    @Override
    public void onDestroy() {
        SemLog.d("PririDexSensorService", "onDestroy");

        if (sensorThread != null) {
            sensorThread.quitSafely();
            sensorThread = null;
        }

        turnOffAllLights();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without the sensor, sensorManager and both listeners are null, so each command is
        // skipped here.
        if (!heartRateHelper.hasHeartRateSensor(context)) {
            SemLog.d("PririDexSensorService", "onStartCommand - This Device not supported with HRM Sensor");
            return super.onStartCommand(intent, flags, startId);
        }

        // A null intent, as delivered on a sticky restart, or a null action throws inside this
        // block, and the exception is only logged.
        try {
            String action = intent.getAction();
            SemLog.d("PririDexSensorService", "onStartCommand action:" + action);
            int i = -1;
            // Matches the action by hash code and then confirms it with equals. A hash match with
            // a different string falls through to later cases that check equals again, so only an
            // exact action sets i: 0 for blue, 1 for red, and 2 for all off.
            switch (action.hashCode()) {
                case -1312259839:
                    if (action.equals("com.samsung.android.sm.ACTION_BLUE_LIGHT_TURN_ON_START_SERVICE")) {
                        i = 0;
                        break;
                    }
                case -398489086:
                    if (action.equals("com.samsung.android.sm.ACTION_ALL_LIGHT_TURN_OFF_START_SERVICE")) {
                        i = 2;
                        break;
                    }
                case -76556402:
                    if (action.equals("com.samsung.android.sm.ACTION_RED_LIGHT_TURN_ON_START_SERVICE")) {
                        i = 1;
                        break;
                    }
                default:
                    break;
            }
            // Only the blue state returns START_STICKY; the other paths return the superclass
            // value.
            if (i == 0) {
                startBlueLight();
                return START_STICKY;
            } else if (i == 1) {
                startRedLight();
            } else if (i != 2) {
                SemLog.e("PririDexSensorService", "onStartCommand Wrong case!!");
            } else {
                turnOffAllLights();
                stopService();
            }
        } catch (NullPointerException e) {
            Log.e("PririDexSensorService", e.getMessage());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each tick flips the blue registration, so the listener is on for one 500 ms period and off
     * for the next. Blue events are delivered on sensorHandler's thread. Rescheduling stops once
     * redLightActive is set, and turnOffAllLights removes any tick already queued.
     */
    Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            if (blueLightActive) {
                blueLightActive = false;
                SemLog.d("PririDexSensorService", "Blue on");
                sensorManager.registerListener(blueListener, blueSensor, 10006, sensorHandler);
            } else {
                blueLightActive = true;
                SemLog.d("PririDexSensorService", "Blue off");
                sensorManager.unregisterListener(blueListener, blueSensor);
            }

            if (redLightActive == false) {
                sensorHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Posts the first tick with no delay on the sensor thread.
     */
    private void scheduleBlink() {
        sensorHandler.postDelayed(blinkRunnable, 0);
    }

    /**
     * The service is only started, never bound, so this returns no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        SemLog.d("PririDexSensorService", "onBind");
        return null;
    }
}
