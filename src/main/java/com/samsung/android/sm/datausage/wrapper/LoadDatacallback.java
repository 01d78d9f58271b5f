/*
 * Single-method callback that receives the list of loaded AppNetInfo items in onLoadFinished.
 */
package com.samsung.android.sm.datausage.wrapper;

import java.util.ArrayList;

public interface LoadDatacallback {
    void onLoadFinished(ArrayList<AppNetInfo> appAllItems);
}
