/*
 * Forwards the type string from start intents with the tile-service action to
 * TileUtils.requestListening, on the IntentService worker thread. Any other action is only logged
 * as an error.
 */
package com.samsung.android.sm.common.tile;

import android.app.IntentService;
import android.content.Intent;

import com.samsung.android.util.SemLog;

import qstile.TileUtils;

public class DcActiveTileService extends IntentService {
    public static String logTag = "DcActiveTileIntentService";

    public DcActiveTileService() {
        super("DcActiveTileIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        SemLog.d(logTag, "onHandleIntent");
        // A null intent and an intent without an action both end here, with no work done.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        if ("com.samsung.android.sm.action.ACTION_ACTIVE_TILE_SERVICE".equals(action)) {
            // The extra may be absent, and then the null type is logged and passed on unchanged.
            String type = intent.getStringExtra("extra_type");
            SemLog.d(logTag, "type:" + type);
            TileUtils.requestListening(this, type);
            return;
        }
        SemLog.e(logTag, "onHandleIntent Wrong case!!");
    }
}
