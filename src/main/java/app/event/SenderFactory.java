/*
 * Hands out one shared sender and reuses it until the config changes. On a change it first tries
 * SenderCache for that config, and only then builds a new sender from the version number.
 */
package app.event;

import android.content.Context;

import device.DeviceSender;
import logging.LogInfo;
import log.upload.UixSender;
import util.Logger2;
import util.MapUtils;

public abstract class SenderFactory {
    public static Prioritizer sharedSender;
    public static LogInfo sharedConfig;

    public static Prioritizer getSender(Context context, int version, LogInfo config) {
        // The unlocked fast path returns the current sender; the lock is taken only when no sender
        // exists or the config differs.
        if (sharedSender == null || MapUtils.isConfigChanged(context, sharedConfig, config)) {
            synchronized (SenderFactory.class) {
                if (MapUtils.isConfigChanged(context, sharedConfig, config)) {
                    sharedSender = SenderCache.getSender(config);
                    sharedConfig = config;
                }
                if (sharedSender == null) {
                    if (version == 0) {
                        sharedSender = new DeviceSender(context, config);
                    } else if (version == 2 || version == 3) {
                        sharedSender = new UixSender(context, config);
                    } else {
                        // Any other version, such as 1, leaves the sender null, and that null is
                        // stored in SenderCache and returned.
                        Logger2.warn("Sender type is invalid : " + version);
                    }
                    SenderCache.setSender(sharedSender, config);
                    sharedConfig = config;
                    return sharedSender;
                }
            }
        }
        return sharedSender;
    }
}
