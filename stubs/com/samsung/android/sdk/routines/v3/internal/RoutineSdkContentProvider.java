/*
 * Stand-in for the routines SDK's internal RoutineSdkContentProvider (not served by any registry):
 * the provider the routines app calls. call(method, arg, extras) runs the handler method of that
 * name on the handler RoutineSdkProvider.getInstance().setHandler(...) registered: arg "action" for
 * the RoutineActionHandler, "condition" for the RoutineConditionHandler. Extras in: ExtraKey TAG,
 * PARAMETER_VALUES (JSON text), INSTANCE_ID (long), ERROR_CODE (int). The answer the handler gives
 * (returned or through its callback, waited for up to RESPONSE_WAIT_MS) comes back in the result
 * Bundle under ExtraKey RESULT / LABEL / PARAMETER_VALUES / ERROR_CODE / ERROR_MESSAGE / TEMPLATE;
 * a handler that gives no answer in time yields a Bundle without them. The manifest declares it
 * with the meta-data "com.samsung.android.sdk.routines.v3.version_code" that
 * RoutineSdkImpl.getSdkVersionCode reads.
 */
package com.samsung.android.sdk.routines.v3.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.sdk.routines.v3.data.ActionResult;
import com.samsung.android.sdk.routines.v3.data.ActionValidity;
import com.samsung.android.sdk.routines.v3.data.ConditionValidity;
import com.samsung.android.sdk.routines.v3.data.ErrorContents;
import com.samsung.android.sdk.routines.v3.data.ParameterValues;
import com.samsung.android.sdk.routines.v3.data.SatisfactionStatus;
import com.samsung.android.sdk.routines.v3.data.SupportStatus;
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback;
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback;
import com.samsung.android.sdk.routines.v3.interfaces.RoutineActionHandler;
import com.samsung.android.sdk.routines.v3.interfaces.RoutineConditionHandler;
import com.samsung.android.sdk.routines.v3.template.UiTemplate;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RoutineSdkContentProvider extends ContentProvider {
    private static final String TAG = "RoutineSdkContentProvider";
    static final long RESPONSE_WAIT_MS = 10_000;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Context context = getContext();
        Bundle in = extras != null ? extras : new Bundle();
        String tag = in.getString(ExtraKey.TAG.getValue(), "");
        ParameterValues values = ParameterValues.fromJsonString(in.getString(ExtraKey.PARAMETER_VALUES.getValue()));
        long instanceId = in.getLong(ExtraKey.INSTANCE_ID.getValue());
        int errorCode = in.getInt(ExtraKey.ERROR_CODE.getValue());
        Answer answer = new Answer();
        if ("action".equals(arg)) {
            RoutineActionHandler handler = RoutineSdkImpl.getSharedInstance().getActionHandler();
            if (handler == null) {
                Log.e(TAG, "call " + method + " - no action handler");
                return null;
            }
            switch (method) {
                case "checkValidity":
                    handler.checkValidity(context, tag, values, instanceId, answer);
                    return answer.await();
                case "getCurrentParameterValues":
                    handler.getCurrentParameterValues(context, tag, values, instanceId, answer);
                    return answer.await();
                case "getParameterLabel":
                    handler.getParameterLabel(context, tag, values, instanceId, answer);
                    return answer.await();
                case "isSupported":
                    return answer.put(handler.isSupported(context, tag));
                case "onPerformAction":
                    handler.onPerformAction(context, tag, values, instanceId, answer);
                    return answer.await();
                case "onPerformReverseAction":
                    handler.onPerformReverseAction(context, tag, values, instanceId);
                    return answer.bundle;
                case "onRequestErrorDialogContents":
                    return answer.put(handler.onRequestErrorDialogContents(context, tag, errorCode, instanceId));
                case "onRequestTemplateContents":
                    return answer.put(handler.onRequestTemplateContents(context, tag));
                default:
                    break;
            }
        } else if ("condition".equals(arg)) {
            RoutineConditionHandler handler = RoutineSdkImpl.getSharedInstance().getConditionHandler();
            if (handler == null) {
                Log.e(TAG, "call " + method + " - no condition handler");
                return null;
            }
            switch (method) {
                case "checkValidity":
                    handler.checkValidity(context, tag, values, instanceId, answer);
                    return answer.await();
                case "getParameterLabel":
                    handler.getParameterLabel(context, tag, values, instanceId, answer);
                    return answer.await();
                case "isSatisfied":
                    handler.isSatisfied(context, tag, values, instanceId, answer);
                    return answer.await();
                case "isSupported":
                    return answer.put(handler.isSupported(context, tag));
                case "onEnabled":
                    handler.onEnabled(context, tag, values, instanceId);
                    return answer.bundle;
                case "onDisabled":
                    handler.onDisabled(context, tag, values, instanceId);
                    return answer.bundle;
                case "onRequestErrorDialogContents":
                    return answer.put(handler.onRequestErrorDialogContents(context, tag, errorCode, instanceId));
                case "onRequestTemplateContents":
                    return answer.put(handler.onRequestTemplateContents(context, tag));
                default:
                    break;
            }
        }
        Log.e(TAG, "call - unknown method " + arg + "/" + method);
        return null;
    }

    /** Collects one answer of a handler into a Bundle; await() waits for a callback answer. */
    static final class Answer implements ResponseCallback, ActionResultCallback {
        final Bundle bundle = new Bundle();
        private final CountDownLatch done = new CountDownLatch(1);

        Bundle await() {
            try {
                if (!done.await(RESPONSE_WAIT_MS, TimeUnit.MILLISECONDS)) {
                    Log.e(TAG, "no response from the handler");
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "await - InterruptedException", e);
                Thread.currentThread().interrupt();
            }
            synchronized (bundle) {
                return new Bundle(bundle);
            }
        }

        private Bundle answered() {
            done.countDown();
            return bundle;
        }

        Bundle put(SupportStatus status) {
            bundle.putString(ExtraKey.RESULT.getValue(), status == null ? null : status.name());
            return answered();
        }

        Bundle put(ErrorContents contents) {
            bundle.putString(ExtraKey.ERROR_MESSAGE.getValue(), contents == null ? null : contents.getMessage());
            return answered();
        }

        Bundle put(UiTemplate template) {
            bundle.putBundle(ExtraKey.TEMPLATE.getValue(), template == null ? null : template.toBundle());
            return answered();
        }

        @Override
        public void setResponse(String label) {
            synchronized (bundle) {
                bundle.putString(ExtraKey.LABEL.getValue(), label);
            }
            answered();
        }

        @Override
        public void setResponse(ParameterValues parameterValues) {
            synchronized (bundle) {
                bundle.putString(ExtraKey.PARAMETER_VALUES.getValue(),
                        parameterValues == null ? null : parameterValues.toJsonString());
            }
            answered();
        }

        @Override
        public void setResponse(ActionValidity validity) {
            synchronized (bundle) {
                bundle.putString(ExtraKey.RESULT.getValue(), validity.getValidity().name());
            }
            answered();
        }

        @Override
        public void setResponse(ConditionValidity validity) {
            synchronized (bundle) {
                bundle.putString(ExtraKey.RESULT.getValue(), validity.getName());
                bundle.putInt(ExtraKey.ERROR_CODE.getValue(), validity.getErrorCode());
            }
            answered();
        }

        @Override
        public void setResponse(SatisfactionStatus status) {
            synchronized (bundle) {
                bundle.putString(ExtraKey.RESULT.getValue(), status.name());
            }
            answered();
        }

        @Override
        public void actionFinished(ActionResult result) {
            synchronized (bundle) {
                bundle.putString(ExtraKey.RESULT.getValue(), result.getName());
                bundle.putInt(ExtraKey.ERROR_CODE.getValue(), result.getErrorCode());
            }
            answered();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
