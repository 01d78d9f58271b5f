/*
 * Keeps a single shared instance in a static field, built from the first Context passed in and
 * holding that context's ContentResolver and an empty synchronized list. getInstance uses
 * double-checked locking on a private lock object, then increments a static reference counter on
 * every call.
 */
package pritania.sdk;

import android.content.ContentResolver;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaCacheManager implements CleanService{

    public static final String TAG = "f";

    private static MediaCacheManager instance;
    private static final Object lock = new Object();
    private final Context context;
    private final ContentResolver resolver;
    private final List<Object> items;
    private static volatile int refCount;

    private MediaCacheManager(Context context) {
        this.items = Collections.synchronizedList(new ArrayList());
        this.context = context;
        this.resolver = context.getContentResolver();
        refCount = 0;
    }

    public static MediaCacheManager getInstance(Context context) {
        if(instance == null) {
            synchronized(lock) {
                if(instance == null) {
                    instance = new MediaCacheManager(context);
                }
            }
        }

        // This runs outside the lock, so n sequential calls leave the count at n, because the
        // constructor resets it to zero before the first increment.
        ++refCount;
        return instance;
    }
}
