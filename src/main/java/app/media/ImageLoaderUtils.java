package app.media;

import android.content.Context;

import w2.e_2;

public abstract class ImageLoaderUtils {
    public static RequestManager getRequestManager(Context context) {
        // The cast throws ClassCastException unless the returned object is a RequestManager.
        return (RequestManager) e_2.t(context);
    }
}
