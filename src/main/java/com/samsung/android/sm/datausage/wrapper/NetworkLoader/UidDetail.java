package com.samsung.android.sm.datausage.wrapper.NetworkLoader;

import android.graphics.drawable.Drawable;

/** Label, icon and spoken description shown for one uid or user key. */
public class UidDetail {
    public CharSequence label;
    public CharSequence contentDescription;
    public Drawable icon;
}
