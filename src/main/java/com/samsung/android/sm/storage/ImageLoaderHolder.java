package com.samsung.android.sm.storage;

import android.content.Context;

public final class ImageLoaderHolder {
    public static com.bumptech.glide.RequestManager get(Context context) {
        // Without generated app-module code the library hands out its own RequestManager.
        return com.bumptech.glide.Glide.with(context);
    }

}
