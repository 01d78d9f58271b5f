/*
 * Callbacks that deliver the loaded anti-malware status and threat information.
 */
package com.samsung.android.sm.security.ui;

import app.security.AntiMalwareStatus;
import app.threat.ThreatInfo;

public interface SecurityInfoListener {

    void onSecurityStatusLoaded(AntiMalwareStatus status);

    void onThreatInfoLoaded(ThreatInfo threatInfo);
}
