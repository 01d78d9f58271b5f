package com.samsung.android.sm.storage.common.utils;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Empty subclass; all Glide module behaviour comes from AppGlideModule.
 */
public class SmGlideModule extends AppGlideModule {
}
