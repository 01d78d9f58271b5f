package welvolio;

/**
 * When beforeReboot or afterReboot returns false, WelvoLioManager skips the remaining items.
 */
public interface WelvoLioItem {
    boolean afterReboot();

    default void cancel() {
    }

    boolean beforeReboot();
}
