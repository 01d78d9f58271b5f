package app.dashboard;

/**
 * Optional hooks. The defaults report no support and ignore activation.
 */
public interface CategoryCallbacks {
    default boolean isSupported() {
        return false;
    }

    default void setActive(boolean active) {
    }
}
