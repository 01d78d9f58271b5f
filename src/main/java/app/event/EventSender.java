/*
 * Base for senders that turn a raw string map into a stored Event. Subclasses choose which
 * parameters to keep and supply the priority. This class derives the type, timestamp and channel
 * and hands the event to Storage.
 */
package app.event;

import android.content.Context;

import java.util.Map;

import logging.LogInfo;
import app.callback3.Policy;
import app.callback3.Settings2;
import storage.Storage;
import util.MapUtils;

public abstract class EventSender implements Prioritizer {
    public Context appContext;
    public LogInfo config;
    public Policy settings;
    public Storage store;

    public abstract Map<String, String> extractParams(Map<String, String> data);

    public EventSender(Context context, LogInfo info) {
        this.appContext = context.getApplicationContext();
        this.config = info;
        this.settings = Settings2.getPolicy();
        this.store = Storage.getInstance(context, info);
    }

    public String encodeParams(Map<String, String> params) {
        return MapUtils.serialize(params, MapUtils.Depth.ONE_DEPTH);
    }

    public Channel parseChannel(Map<String, String> data) {
        return MapUtils.toChannel(data.get("t"));
    }

    public void enqueue(Map<String, String> data) {
        // Key "t" supplies both the type and the channel, and "ts" must hold a decimal long,
        // otherwise Long.parseLong throws NumberFormatException; only the extracted parameters are
        // serialized into the data field.
        Event event = new Event(data.get("t"), Long.parseLong(data.get("ts")), encodeParams(extractParams(data)), parseChannel(data));
        this.store.add(event);
    }
}
