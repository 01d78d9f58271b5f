/*
 * Wraps another RequestLifecycleListener so that anything thrown from any of its six callbacks is
 * logged under a fixed tag and swallowed, instead of reaching the request code that invoked the
 * listener.
 */
package app.core;

import logging.Logger2;
import app.net.RequestLifecycleListener;
import request.HttpRequest;

public final class SafeListener implements RequestLifecycleListener {

    /**
     * Not null-checked. With null, each callback's NullPointerException is caught and logged like
     * any other failure.
     */
    public final RequestLifecycleListener delegate;

    public SafeListener(final RequestLifecycleListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStart(HttpRequest request) {
        try {
            delegate.onStart(request);
        } catch (Throwable e) {
            // Only the throwable's string form is logged, so its stack trace is lost, and the
            // callback returns normally.
            Logger2.error("com.calrorix.scene.z.h", "exception" + e);
        }
    }

    @Override
    public void onSuccess(HttpRequestTask task, Object result) {
        try {
            // Catching Throwable also absorbs Errors raised while the delegate handles a result.
            delegate.onSuccess(task, result);
        } catch (Throwable e) {
            Logger2.error("com.calrorix.scene.z.h", "exception" + e);
        }
    }

    @Override
    public void onError(HttpRequestTask task, Throwable error, boolean isCancel) {
        try {
            delegate.onError(task, error, isCancel);
        } catch (Throwable e) {
            Logger2.error("com.calrorix.scene.z.h", "exception" + e);
        }
    }

    @Override
    public void onCancel(HttpRequestTask task) {
        try {
            delegate.onCancel(task);
        } catch (Throwable e) {
            Logger2.error("com.calrorix.scene.z.h", "exception" + e);
        }
    }

    @Override
    public void onFinish(HttpRequestTask task) {
        try {
            delegate.onFinish(task);
        } catch (Throwable e) {
            Logger2.error("com.calrorix.scene.z.h", "exception" + e);
        }
    }

    @Override
    public void onEnd(HttpRequest request) {
        try {
            delegate.onEnd(request);
        } catch (Throwable e) {
            Logger2.error("com.calrorix.scene.z.h", "exception" + e);
        }
    }
}
