package app.media;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public abstract class ImageLoaderUtils {
    public static RequestManager getRequestManager(Context context) {
        // Without generated app-module code the library hands out its own RequestManager.
        return Glide.with(context);
    }
}
