/*
 * Runs HttpClientProvider requests synchronously. Each call forces GET, wraps the request in an
 * HttpRequestTask with a TypeCallback that carries the target class, and returns whatever the
 * shared dispatcher's runTask yields, cast to T.
 */
package app.core;

import app.observe.Subscription;
import app.observe.TypedObserver;
import net.jalvovia.HttpMethod;
import request.HttpRequest;

import java.lang.reflect.Type;

public final class RequestLoader implements HttpClientProvider {

    public static final Object lock = new Object();
    public static volatile RequestLoader instance;

    @Override
    public <T> T request(HttpRequest req, final Class<T> type) {
        final TypedObserver<T> callback = new TypeCallback<T>(type);
        // Replaces any method the caller set, so every request sent this way is a GET.
        req.setMethod(HttpMethod.GET);
        HttpRequestTask task = new HttpRequestTask(req, null, callback);
        // Reading ContextHolder.instance runs ContextHolder's static initializer on first use, and
        // that initializer installs the dispatcher. The cast is unchecked, so a result of the
        // wrong type fails only where the caller stores it.
        return (T) ContextHolder.instance.runTask(task);
    }


    public class TypeCallback<T> implements TypedObserver<T> {
        public final Class<T> type;

        public TypeCallback(Class<T> type) {
            this.type = type;
        }

        @Override
        public void onNext(T t) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable e, boolean cancel) {
        }

        @Override
        public void onCancel(Subscription cancel) {
        }

        @Override
        public Type getType() {
            return type;
        }

        @Override
        public void setCallback(Subscription spt) {
        }
    }
}
