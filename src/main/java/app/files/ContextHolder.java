package app.files;

import android.content.Context;

/**
 * The context an update context works in.
 */
public class ContextHolder {
    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
