/*
 * Background worker that, for the doze allow-list-changed action only, asks the DozeAllowList
 * singleton to preload its list; a null intent or any other action is ignored.
 */
package com.samsung.android.sm.sollatra.service;

import android.content.Intent;

import app.common.WorkerService;
import app.doze.DozeAllowList;

public class DozeAllowListChangeService extends WorkerService {

    public DozeAllowListChangeService() {
        super("TAG");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.samsung.android.sm.ACTION_DOZE_ALLOW_LIST_CHANGED".equals(action)) {
                DozeAllowList.getInstance(this).preloadAllowList();
            }
        }
    }
}
