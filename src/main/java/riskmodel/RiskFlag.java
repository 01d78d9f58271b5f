/*
 * A serializable pair of an on/off state and a text label.
 */
package riskmodel;

import java.io.Serializable;

public class RiskFlag implements Serializable {

    public boolean enabled;
    public String label;

    public RiskFlag(boolean enabled, String label) {
        this.enabled = enabled;
        this.label = label;
    }
}
