/*
 * Abstract base for a launchable entry. Subclasses build the Intent, while the base keeps a type,
 * an action and a label, each with a default value. By default an entry counts as available for
 * any context.
 */
package app.context;

import android.content.Context;
import android.content.Intent;

public abstract class LaunchAction {
    public String type;
    public String action;
    public String label;

    public LaunchAction() {
        super();
        type = "activity";
        action = "punchOut";
        label = "undefined";
    }

    public abstract Intent createIntent(Context context);

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isAvailable(Context context) {
        return true;
    }

    public void setType(String type) {
        this.type = type;
    }
}
