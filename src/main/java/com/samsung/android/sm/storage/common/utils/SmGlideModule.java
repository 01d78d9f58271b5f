package com.samsung.android.sm.storage.common.utils;

import glidebase.BaseGlideModule;

/**
 * Empty subclass; all Glide module behaviour comes from BaseGlideModule.
 */
public class SmGlideModule extends BaseGlideModule {
}
