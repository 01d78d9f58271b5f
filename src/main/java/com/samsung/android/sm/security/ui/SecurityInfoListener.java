package com.samsung.android.sm.security.ui;

import scan.StateScanLoaderCompat;

import threat.DetectionInfo;

/**
 * Receives the loaded scan status and the detection results.
 */
public interface SecurityInfoListener {

    void onSecurityStatusLoaded(StateScanLoaderCompat status);

    void onThreatInfoLoaded(DetectionInfo threatInfo);
}
