/*
 * Stages of loading threat information.
 */
package app.threat;

public enum ThreatLoadStage {
    LOADING_COMPLETED,
    KAP_THREAT_INFO_LOADED,
    KAP_THREAT_DETECTED,
    APP_THREAT_INFO_LOADED,
    APP_THREAT_DETECTED;

    /**
     * Returns a new array in declaration order. LOADING_COMPLETED has ordinal 0, so ordinal order
     * is not the order in which stages are reached.
     */
    public static ThreatLoadStage[] copyValues() {
        ThreatLoadStage arrayOfThreatLoadStage[] = new ThreatLoadStage[5];
        arrayOfThreatLoadStage[0] = LOADING_COMPLETED;
        arrayOfThreatLoadStage[1] = KAP_THREAT_INFO_LOADED;
        arrayOfThreatLoadStage[2] = KAP_THREAT_DETECTED;
        arrayOfThreatLoadStage[3] = APP_THREAT_INFO_LOADED;
        arrayOfThreatLoadStage[4] = APP_THREAT_DETECTED;
        return arrayOfThreatLoadStage;
    }
}
