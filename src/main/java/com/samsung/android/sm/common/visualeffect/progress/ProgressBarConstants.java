/*
 * Numeric animation modes shared within the package: idle, search sweep and progress fill.
 */
package com.samsung.android.sm.common.visualeffect.progress;

public class ProgressBarConstants {
    protected static final int ANIM_TYPE_NONE = 0;
    protected static final int ANIM_TYPE_PROGRESS = 2;
    protected static final int ANIM_TYPE_SEARCH = 1;
}
