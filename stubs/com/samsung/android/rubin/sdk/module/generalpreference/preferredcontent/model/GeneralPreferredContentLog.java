/*
 * Stand-in for the context SDK's GeneralPreferredContentLog (not served by any registry): one preferred-content log for the
 * context engine, the values it is given; toOriginalModel() is the Parcelable sent to the engine's
 * provider under "extra_labels".
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.model;

import android.os.Bundle;

public class GeneralPreferredContentLog {
    private final Bundle values;

    public GeneralPreferredContentLog(Bundle values) {
        this.values = new Bundle(values);
    }

    public Bundle toOriginalModel() {
        return new Bundle(values);
    }
}
