/*
 * Stand-in for the routines SDK's ActionValidity (not served by any registry): an action's answer
 * to checkValidity.
 */
package com.samsung.android.sdk.routines.v3.data;

public abstract class ActionValidity {
    private final Validity validity;

    ActionValidity(Validity validity) {
        this.validity = validity;
    }

    public Validity getValidity() {
        return validity;
    }

    public enum Validity {
        VALID,
        NOT_SUPPORTED
    }

    public static class Default extends ActionValidity {
        public Default(Validity validity) {
            super(validity);
        }
    }
}
