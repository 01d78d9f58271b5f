/*
 * Client-side API and shared constants for the request service: result codes, action names, Intent
 * extra keys and the Response value type. Each request method tags an Intent's ContentValues with
 * an action via resolveAction, attaches a reply channel, then hands the Intent to dispatchRequest.
 * When the target package is the caller's own, dispatchRequest enqueues the work to
 * TedEServiceIntentService directly; otherwise it broadcasts it to that package's
 * TedEServiceIPCReceiver.
 */
package cn.calrorix.es;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import androidx.core.app.JobIntentService;

import java.io.Serializable;

public class TedEServiceStub {
    /**
     * Zero means success and every failure code is negative, so callers can test code < 0.
     */
    public static final int SERVICE_OK = 0;
    public static final int ERROR_SERVICE_REQ = -1;
    public static final int ERROR_OTHER = -2;
    public static final int ERROR_TIMEOUT = -3;
    public static final int ERROR_NETWORK = -4;
    public static final int ERROR_DATA = -5;
    public static final int ERROR_HTTP = -6;


    /**
     * Action names double as the keys of the action-to-URL and interceptor maps.
     */
    public static final String REQ_TRAIN_SCHEDULE = "trainSchedule";
    public static final String REQ_TELECOM_QUERY = "telecomQuery";

    public static final String SERVICE_REQ = "service_req";
    public static final String SERVICE_REQ_DATA = "service_req_data";
    public static final String PARAM_TRAIN_NUMBER = "trainNo";
    public static final String PARAM_DEP_DATE = "depDate";
    public static final String PARAM_DEP_NAME = "depName";

    public static final String PARAM_TELECOM_IMSI = "imsi";
    public static final String PARAM_TELECOM_ICCID = "iccid";

    public static final String SERVICE_RESP = "service_resp";

    /**
     * Must match the fully qualified name of TedEServiceIntentService, since dispatchRequest
     * builds its ComponentName from this string.
     */
    public static final String SERVICE_CLS_NAME = "cn.calrorix.es.TedEServiceIntentService";
    public static final String SERVICE_IPC_ACTION = "cn.calrorix.es.ipc.action";


    public static final String MESSENGER = "ted_messenger";
    public static final String PENDING_INTENT = "ted_pending_intent";

    public static final int JOB_ID = 1000;

    /**
     * Immutable snapshot of a Builder's fields at build time. It is Serializable so it can ride in
     * an Intent or Bundle extra.
     */
    public static class Response implements Serializable {

        public static final long serialVersionUID = 4362031860403889553L;
        public final int code;
        public final String data;
        public final String errMsg;

        public Response(Builder builder) {
            this.code = builder.code;
            this.data = builder.data;
            this.errMsg = builder.errMsg;
        }

        /**
         * Builder fields start with code 0 (SERVICE_OK) and null data and message, so any field
         * left unset keeps those defaults.
         */
        public static class Builder {
            public int code;
            public String data;
            public String errMsg;

            public Builder setCode(int code) {
                this.code = code;
                return this;
            }

            public Builder setErrMsg(String errMsg) {
                this.errMsg = errMsg;
                return this;
            }

            public Builder setData(String data) {
                this.data = data;
                return this;
            }

            public String getData() {
                return data;
            }

            public Response build() {
                return new Response(this);
            }
        }

        public int getCode() {
            return code;
        }

        public String getData() {
            return data;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }

    /**
     * Picks the action from the parameter keys present: a train number wins over IMSI or ICCID,
     * and with none of them the action extra is set to null. Always returns JOB_ID, so all
     * requests share one job id.
     */
    public static int resolveAction(Intent intent) {
        ContentValues contentValues = intent.getParcelableExtra(SERVICE_REQ_DATA);
        String action = null;
        if (contentValues.containsKey(TedEServiceStub.PARAM_TRAIN_NUMBER)) {
            action = TedEServiceStub.REQ_TRAIN_SCHEDULE;
        } else if (contentValues.containsKey(TedEServiceStub.PARAM_TELECOM_IMSI)
                || contentValues.containsKey(TedEServiceStub.PARAM_TELECOM_ICCID)) {
            action = TedEServiceStub.REQ_TELECOM_QUERY;
        }
        intent.putExtra(TedEServiceStub.SERVICE_REQ, action);
        return TedEServiceStub.JOB_ID;
    }

    /**
     * The Intent is changed in place, gaining the action and Messenger extras before dispatch.
     */
    public static void reqEServiceByMessenger(Context context, Messenger messenger, Intent content, String pkgName) {
        final int code = resolveAction(content);
        content.putExtra(TedEServiceStub.MESSENGER, messenger);
        context = context.getApplicationContext();
        TedEServiceStub.dispatchRequest(context, content, pkgName, code);
    }

    public static void reqEServiceByPendingIntent(Context context, PendingIntent pendingIntent, Intent content, String pkgName) {
        final int code = resolveAction(content);
        content.putExtra(TedEServiceStub.PENDING_INTENT, pendingIntent);
        context = context.getApplicationContext();
        TedEServiceStub.dispatchRequest(context, content, pkgName, code);
    }

    /**
     * FLAG_UPDATE_CURRENT lets a repeated requestCode reuse one PendingIntent with refreshed
     * extras. The result arrives through the activity's onActivityResult with this requestCode.
     */
    public static PendingIntent reqEServiceForResult(Activity activity, Intent content, int requestCode, String pkgName) {
        final Intent callback = new Intent();
        PendingIntent pendingResult = activity.createPendingResult(requestCode, callback, PendingIntent.FLAG_UPDATE_CURRENT);
        TedEServiceStub.reqEServiceByPendingIntent(activity.getApplicationContext(), pendingResult, content, pkgName);
        return pendingResult;
    }

    public static void dispatchRequest(Context context, Intent content, String pkgName, int jobId) {
        // A negative job id, such as the -1 default from TedEServiceIPCReceiver, drops the request
        // silently.
        if (jobId < 0) {
            return;
        }
        if (context.getPackageName().equals(pkgName)) {
            context = context.getApplicationContext();
            if (pkgName == null) {
                pkgName = context.getPackageName();
            }
            final ComponentName componentName = new ComponentName(pkgName, TedEServiceStub.SERVICE_CLS_NAME);
            // enqueueWork runs onHandleWork off the main thread in the service named by
            // componentName.
            JobIntentService.enqueueWork(context, componentName, jobId, content);
        } else {
            // the service lives in another package; hand the work over by broadcast
            final Intent intent = new Intent(TedEServiceStub.SERVICE_IPC_ACTION);
            intent.putExtra("work", content);
            intent.putExtra("jobId", jobId);
            // setPackage limits delivery to receivers in the target package.
            intent.setPackage(pkgName);
            context.sendBroadcast(intent);
        }
    }
}
