package app.observe;

/**
 * Callback set for a stream: values arrive through onNext, and endings through onComplete or
 * onError.
 */
public interface Observer
{
    public abstract void onComplete();

    public abstract void onNext(Object obj);

    public abstract void setCallback(Subscription c);

    public abstract void onError(Throwable e, boolean fatal);
}
