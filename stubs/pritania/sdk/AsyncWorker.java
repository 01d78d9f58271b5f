/*
 * Stand-in for the photo SDK's background-task helper (not served by any registry), as
 * pritania.sdk.PictureCleaner calls it: a() runs first on the caller's thread, a(params) on a
 * background thread, a(result) on the main thread; c(params) starts it.
 */
package pritania.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncWorker<P, G, R> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public void a() {
    }

    @SuppressWarnings("unchecked")
    public abstract R a(P... params);

    public void a(R result) {
    }

    @SafeVarargs
    public final void c(P... params) {
        a();
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            R result = a(params);
            main.post(() -> a(result));
        });
    }
}
