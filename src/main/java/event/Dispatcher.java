package event;

import app.version.VersionStore;

/**
 * Hands a version check's outcome to its callback. VersionStore.Callback declares no method yet,
 * so there is nothing to call on it.
 */
public abstract class Dispatcher {
    public static void dispatch(VersionStore.Callback callback) {
    }
}
