package app.net;

import call.HttpCall;
import http.HttpRequest;

/**
 * Callbacks over one request. onStart and onEnd receive the request, the others the call.
 */
public interface RequestLifecycleListener {
    void onStart(HttpRequest httpRequest);
    void onSuccess(HttpCall call, Object obj);
    void onError(HttpCall call, Throwable error, boolean handled);
    void onCancel(HttpCall call);
    void onFinish(HttpCall call);
    void onEnd(HttpRequest httpRequest);
}
