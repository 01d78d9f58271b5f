/*
 * Stand-in for the context SDK's StateListener (not served by any registry): told by
 * V15StateObserver when the context engine is switched on or off.
 */
package com.samsung.android.rubin.sdk.module.state.observer;

public interface StateListener {
    void onChange(boolean enabled);
}
