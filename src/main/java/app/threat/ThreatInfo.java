package app.threat;

/**
 * One row of the engine's threat table for a package.
 */
public class ThreatInfo {
    public final String packageName;
    public String threatName;
    public int category;
    public int risk;
    public String url;
    public long time;

    public ThreatInfo(String packageName) {
        this.packageName = packageName;
    }

    public void setDetails(String threatName, int category, int risk, String url, long time) {
        this.threatName = threatName;
        this.category = category;
        this.risk = risk;
        this.url = url;
        this.time = time;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getThreatName() {
        return threatName;
    }

    public String getUrl() {
        return url;
    }
}
