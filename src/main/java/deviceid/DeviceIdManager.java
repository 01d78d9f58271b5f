/*
 * Resolves a device id once and hands it to waiting callbacks. requestDeviceId answers at once
 * from the static cached id, and otherwise queues the callback and binds the id service. The
 * connection reads the id, reports it and unbinds; a failed bind, an exception or an empty result
 * also ends in onDeviceIdReady, which fills in the hashed fallback before calling and then
 * clearing every queued callback. The single instance is created when InstanceHolder loads.
 */
package deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import app.context.AppContextHolder;
import deviceidservice.IDeviceIdService;

/**
 * 设备ID管理器
 * 优先从系统设备ID服务获取设备ID，失败后使用MD5哈希后的AndroidId
 */
public class DeviceIdManager {

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * Static, so the id is shared across instances and survives for the life of the process once
     * set.
     */
    public static String deviceId;
    public List callbacks = new ArrayList<DeviceIdManager.Callback>();

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null interface leaves deviceId unchanged, and onDeviceIdReady then falls back if
            // it is still empty.
            IDeviceIdService idService = IDeviceIdService.Stub.asInterface(service);
            try {
                if (idService != null) {
                    deviceId = idService.getDeviceId();
                }
                onDeviceIdReady(deviceId);
                AppContextHolder.getAppContext().unbindService(connection);
            } catch (RemoteException e) {
                e.printStackTrace();
                onDeviceIdReady(null);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public static DeviceIdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public final void bindDeviceIdService() {
        try {
            Intent intent = new Intent("com.samsung.android.deviceidservice.IDeviceIdService");
            intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
            if (!AppContextHolder.getAppContext().bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                onDeviceIdReady(null);
            }
        } catch (Exception e) {
            onDeviceIdReady(null);
            Log.e("DC.DeviceIdManager", e.getMessage());
        }
    }

    public final String computeHashedAndroidId() {
        String androidId = Settings.Secure.getString(AppContextHolder.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // ISO-8859-1 encodes one byte per character, so length() equals the byte count. The
            // 16-byte digest Base64-encodes to 24 characters. A null ANDROID_ID throws inside the
            // try and null is returned.
            md5.update(androidId.getBytes(StandardCharsets.ISO_8859_1), 0, androidId.length());
            androidId = Base64.encodeToString(md5.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * Each call made while the id is still empty queues its callback and starts another bind.
     */
    public void requestDeviceId(Callback cb) {
        if (TextUtils.isEmpty(deviceId)) {
            callbacks.add(cb);
            bindDeviceIdService();
        } else {
            cb.onResult(deviceId);
        }
    }

    public final void onDeviceIdReady(String id) {
        // A non-empty id is not stored here, because the connection has already written it to
        // deviceId.
        if (TextUtils.isEmpty(id)) {
            deviceId = computeHashedAndroidId();
        }
        for (int i = 0; i < callbacks.size(); i++) {
            Callback cb = (Callback) callbacks.get(i);
            cb.onResult(deviceId);
        }
        callbacks.clear();
    }

    /**
     * 结果回调
     */
    public interface Callback {
        void onResult(String deviceId);
    }

    public static abstract class InstanceHolder {
        public static DeviceIdManager instance = new DeviceIdManager();

        public static DeviceIdManager getInstance() {
            return instance;
        }
    }
}
