/*
 * Unwraps work that TedEServiceStub.dispatchRequest broadcast from another package and dispatches
 * it under this app's own package name, so it is enqueued locally. A missing job id defaults to
 * -1, and the request is then dropped.
 */
package cn.calrorix.es;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TedEServiceIPCReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (TedEServiceStub.SERVICE_IPC_ACTION.equals(action)) {
            Intent work = intent.getParcelableExtra("work");
            int jobId = intent.getIntExtra("jobId", -1);
            TedEServiceStub.dispatchRequest(context, work, context.getPackageName(), jobId);
        }
    }
}
