/*
 * Stand-in for the context SDK's SingleCollectionLog (not served by any registry): one collected
 * record for the context engine, the values it is given (collection id, data map, time, time
 * zone), as V30RealtimeCollection writes them to JSON.
 */
package com.samsung.android.rubin.sdk.module.generalcollection.model;

import java.util.HashMap;
import java.util.Map;

public class SingleCollectionLog {
    private final String collectionId;
    private final Map<String, String> cd;
    private final long time;
    private final String timezone;

    public SingleCollectionLog(String collectionId, Map<String, String> cd, long time, String timezone) {
        this.collectionId = collectionId;
        this.cd = new HashMap<>(cd);
        this.time = time;
        this.timezone = timezone;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public Map<String, String> getCd() {
        return cd;
    }

    public long getTime() {
        return time;
    }

    public String getTimezone() {
        return timezone;
    }
}
