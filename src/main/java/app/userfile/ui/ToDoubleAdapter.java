/*
 * Maps each MediaItem to its modified date as a double, for example as a sort key.
 */
package app.userfile.ui;

import app.files2.MediaItem;

import java.util.function.ToDoubleFunction;

public final class ToDoubleAdapter implements ToDoubleFunction {
    @Override
    public final double applyAsDouble(Object obj) {
        return ((MediaItem) obj).getDateModified();
    }
}
