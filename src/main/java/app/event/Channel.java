/*
 * Two event channels, each carrying a short code string returned by getCode.
 */
package app.event;

public enum Channel {
    DEVICE("dvc"),
    UIX("uix");

    public String code;

    Channel(String _code) {
        this.code = _code;
    }

    public String getCode() {
        return this.code;
    }
}
