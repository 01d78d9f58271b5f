/*
 * Keeps one sender per config kind in two static slots, chosen by config.isAlternate(); with a
 * null config, getSender returns null and setSender does nothing.
 */
package app.event;

import logging.LogInfo;

public abstract class SenderCache {
    public static Prioritizer defaultSender;
    public static Prioritizer alternateSender;

    public static Prioritizer getSender(LogInfo config) {
        if (config == null) {
            return null;
        }
        return config.isAlternate() ? alternateSender : defaultSender;
    }

    public static void setSender(Prioritizer sender, LogInfo config) {
        if (config != null) {
            if (config.isAlternate()) {
                alternateSender = sender;
            } else {
                defaultSender = sender;
            }
        }
    }
}
