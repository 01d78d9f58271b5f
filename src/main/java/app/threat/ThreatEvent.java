/*
 * Immutable pairing of a ThreatLoadStage with any payload. create is the common factory.
 * KAP_THREAT_DETECTED and APP_THREAT_DETECTED have no named factory and must go through create.
 */
package app.threat;

public class ThreatEvent {
  public final Object payload;
  public final ThreatLoadStage type;


  public ThreatEvent(ThreatLoadStage type, Object payload) {
    this.type = type;
    this.payload = payload;
  }


  public static ThreatEvent appThreatInfoLoaded(Object payload) {
    // The fully qualified name refers to the same enum used elsewhere in this class.
    return create(app.threat.ThreatLoadStage.APP_THREAT_INFO_LOADED, payload);
  }


  public static ThreatEvent create(ThreatLoadStage threatLoadStage, Object payload) {
    return new ThreatEvent(threatLoadStage, payload);
  }


  public static ThreatEvent kapThreatInfoLoaded(Object payload) {
    return create(ThreatLoadStage.KAP_THREAT_INFO_LOADED, payload);
  }


  public static ThreatEvent loadingCompleted(Object payload) {
    return create(ThreatLoadStage.LOADING_COMPLETED, payload);
  }
}
