package settings;

/**
 * One power saving sub option (brightness, CPU limit, always on display, 5G, ...) as the checker
 * lists it in getComponents(). The option number is the one the checker's option calls take.
 */
public class PowerModeComponent {
    protected final PowerModeChecker checker;
    protected final int option;

    public PowerModeComponent(PowerModeChecker checker, int option) {
        this.checker = checker;
        this.option = option;
    }

    public int getOption() {
        return option;
    }

    public boolean isSupported() {
        return checker.isOptionSupported(option);
    }

    public boolean isOptionEnabled() {
        return checker.isOptionEnabled(option);
    }
}
