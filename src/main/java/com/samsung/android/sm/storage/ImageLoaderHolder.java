package com.samsung.android.sm.storage;

import android.content.Context;

public final class ImageLoaderHolder {
    public static ImageRequestManager get(Context context) {
        // The cast holds only if the returned object is an ImageRequestManager.
        return (ImageRequestManager) c2.e_2.t(context);
    }

}
