/*
 * Stand-in for the context SDK's GeneralLRLog (not served by any registry): one learning-rights log for the
 * context engine, the values it is given; toOriginalModel() is the Parcelable sent to the engine's
 * provider under "extra_labels".
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr.model;

import android.os.Bundle;

public class GeneralLRLog {
    private final Bundle values;

    public GeneralLRLog(Bundle values) {
        this.values = new Bundle(values);
    }

    public Bundle toOriginalModel() {
        return new Bundle(values);
    }
}
