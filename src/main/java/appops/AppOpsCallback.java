package appops;

/**
 * Told by AppOpsController when its connection comes up or goes down; a screen registers its
 * access permissions on the first and drops them on the second. Each screen overrides the pair it
 * uses.
 */
public interface AppOpsCallback {
    default void onConnected() {
    }

    default void onDisconnected() {
    }

    default void onAccessGranted() {
    }

    default void onAccessRevoked() {
    }
}
