package app.threat;

// ThreatEventHolder 类用于持有主要和次要威胁事件对象。
public class ThreatEventHolder {

    // 主要威胁事件对象，初始值为 null
    public ThreatEvent primaryEvent = null;
    // 次要威胁事件对象，初始值为 null
    public ThreatEvent secondaryEvent = null;

    // 获取主要威胁事件对象。
    //
    // :return: 主要威胁事件对象。
    public ThreatEvent getPrimaryEvent() {
        // Returns null until setPrimaryEvent is called. Nothing here ties the primary event to the
        // secondary one.
        return primaryEvent;
    }

    // 获取次要威胁事件对象。
    //
    // :return: 次要威胁事件对象。
    public ThreatEvent getSecondaryEvent() {
        return secondaryEvent;
    }

    // 设置主要威胁事件对象。
    //
    // :param event: 新的主要威胁事件对象。
    public void setPrimaryEvent(ThreatEvent event) {
        // Replaces any earlier event; passing null clears it.
        this.primaryEvent = event;
    }

    // 设置次要威胁事件对象。
    //
    // :param event: 新的次要威胁事件对象。
    public void setSecondaryEvent(ThreatEvent event) {
        this.secondaryEvent = event;
    }
}
