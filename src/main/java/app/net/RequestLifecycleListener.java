/*
 * Declares callbacks for an HTTP request's lifecycle; start and end receive the request, the rest
 * the HttpRequestTask running it.
 */
package app.net;

import app.core.HttpRequestTask;
import request.HttpRequest;

public interface RequestLifecycleListener {
    void onStart(HttpRequest httpRequest);
    void onSuccess(HttpRequestTask call, Object obj);
    void onError(HttpRequestTask call, Throwable error, boolean handled);
    void onCancel(HttpRequestTask call);
    void onFinish(HttpRequestTask call);
    void onEnd(HttpRequest httpRequest);
}
