package app.applist;

import android.os.Bundle;

/**
 * It has a single abstract method, so a lambda can implement it.
 */
public interface BundleResultListener {

    /**
     * Delivers a result bundle for the given request key.
     */
    void onResult(String requestKey, Bundle bundle);
}
