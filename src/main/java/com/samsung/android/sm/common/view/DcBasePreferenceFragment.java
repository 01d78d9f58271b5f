/*
 * A base preference fragment that removes list dividers. When scrollOnLayout is set before the
 * view is created, it also removes them again after every layout change of the list.
 */
package com.samsung.android.sm.common.view;

import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

public abstract class DcBasePreferenceFragment extends PreferenceFragmentCompat {
    public boolean scrollOnLayout;

    /**
     * A static wrapper so the layout listener can call resetScroll on the fragment it belongs to.
     */
    public static void resetScrollStatic(DcBasePreferenceFragment activity) {
        activity.resetScroll();
    }

    public final void resetScroll() {
        setDivider(null);
        setDividerHeight(0);
    }

    public void setScrollOnLayout(boolean scrollOnLayout) {
        this.scrollOnLayout = scrollOnLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is read only here, so setting it after onViewCreated has no effect.
        if (!scrollOnLayout) {
            return;
        }
        getListView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                resetScrollStatic(DcBasePreferenceFragment.this);
            }
        });
        // Also applied right away, not only on later layout changes.
        resetScroll();
    }
}
