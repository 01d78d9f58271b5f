/*
 * Receives a stream of T values, then completion, an error with a fatal flag, or cancellation.
 */
package app.observe;

public interface Observer<T>
{
    public abstract void onComplete();

    public abstract void onNext(T obj);

    public abstract void setCallback(Subscription c);

    public abstract void onError(Throwable e, boolean fatal);

    public abstract void onCancel(Subscription cancel);
}
