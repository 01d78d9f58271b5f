/*
 * Background worker that runs one queued request. It reads the action name and ContentValues
 * parameters from the Intent, runs them through a fresh TedEService, and delivers the Response
 * back through whichever reply channel the caller attached. A PendingIntent takes precedence over
 * a Messenger, and with neither the result is discarded. A response is also built when the service
 * cannot be created or when queryData throws.
 */
package cn.calrorix.es;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.core.app.JobIntentService;

import java.util.HashMap;
import java.util.Map;

public class TedEServiceIntentService extends JobIntentService {

    public static final TedEServiceStub.Response.Builder ERROR_BUILDER = new TedEServiceStub.Response.Builder();

    @Override
    public void onHandleWork(Intent intent) {
        final String reqService = intent.getStringExtra(TedEServiceStub.SERVICE_REQ);
        TedEServiceStub.Response response = null;
        // A null action arises when TedEServiceStub.resolveAction found neither a train number nor
        // an IMSI or ICCID key.
        if (reqService == null || reqService.isEmpty()) {
            response = ERROR_BUILDER.setCode(TedEServiceStub.ERROR_SERVICE_REQ).setErrMsg("Service error, req:" + reqService).build();
        } else {
            final TedEService tedEService = TedEServiceHelper.getTedEService(getApplicationContext());
            if (tedEService == null) {
                response = ERROR_BUILDER.setCode(TedEServiceStub.ERROR_SERVICE_REQ).setErrMsg("DynamicProxy has not init").build();
            } else {
                ContentValues values = intent.getParcelableExtra(TedEServiceStub.SERVICE_REQ_DATA);
                Map<String, String> data = null;
                // Empty ContentValues give a null map, which TedEService turns into an empty
                // "data" object. Each value is converted to its string form by getAsString.
                if (values.size() > 0) {
                    data = new HashMap<>(values.size());
                    for (Map.Entry<String, Object> entry : values.valueSet()) {
                        data.put(entry.getKey(), values.getAsString(entry.getKey()));
                    }
                }
                try {
                    response = tedEService.queryData(reqService, data);
                } catch (Throwable throwable) {
                    response = ERROR_BUILDER.setCode(TedEServiceStub.ERROR_OTHER).setErrMsg(throwable.getMessage()).build();
                }
            }
        }
        if (intent.hasExtra(TedEServiceStub.PENDING_INTENT)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(TedEServiceStub.SERVICE_RESP, response);
            PendingIntent callback = intent.getParcelableExtra(TedEServiceStub.PENDING_INTENT);
            try {
                // The response travels as a Serializable extra of the fill-in Intent and is
                // delivered with RESULT_OK whatever the response code.
                callback.send(this, Activity.RESULT_OK, resultIntent);
            } catch (PendingIntent.CanceledException e) {
                // the caller no longer waits for the result
            }
        } else if (intent.hasExtra(TedEServiceStub.MESSENGER)) {
            Messenger messenger = intent.getParcelableExtra(TedEServiceStub.MESSENGER);
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putSerializable(TedEServiceStub.SERVICE_RESP, response);
            msg.setData(bundle);
            // what is always SERVICE_OK; the real outcome is in the Response's code.
            msg.what = TedEServiceStub.SERVICE_OK;
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                // the caller no longer waits for the result
            }
        }
    }
}
