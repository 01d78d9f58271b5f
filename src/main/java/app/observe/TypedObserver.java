/*
 * An Observer that also reports the Type of its values.
 */
package app.observe;

import java.lang.reflect.Type;

public interface TypedObserver<T> extends Observer<T>
{
    public abstract Type getType();
}
