package timestore;

import android.content.Context;

/**
 * Process-wide holder of the context under which update_time.cfg is looked up.
 */
public class UpdateTimeStore {
    public static volatile UpdateTimeStore instance;
    public Context context;
}
