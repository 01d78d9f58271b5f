package app.threat;

/**
 * Both fields are final. Only three of the five stages have named factories; the others must go
 * through create.
 */
public class ThreatEvent {
  public final Object payload;
  public final ThreatLoadStage type;


  public ThreatEvent(ThreatLoadStage type, Object payload) {
    this.type = type;
    this.payload = payload;
  }


  public static ThreatEvent appThreatInfoLoaded(Object o) {
    return create(app.threat.ThreatLoadStage.APP_THREAT_INFO_LOADED, o);
  }


  public static ThreatEvent create(ThreatLoadStage threatLoadStage, Object o) {
    return new ThreatEvent(threatLoadStage, o);
  }


  public static ThreatEvent kapThreatInfoLoaded(Object o) {
    return create(ThreatLoadStage.KAP_THREAT_INFO_LOADED, o);
  }


  public static ThreatEvent loadingCompleted(Object o) {
    return create(ThreatLoadStage.LOADING_COMPLETED, o);
  }
}
